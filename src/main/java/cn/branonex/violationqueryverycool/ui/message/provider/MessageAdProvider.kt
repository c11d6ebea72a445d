/*
 * Shows ads of the CLAdData type as rows of the message list. It uses the row layout of a system
 * message. accepts limits the template to that type, and bind fills the icon, name, content and
 * time views from the ad. The sender name falls back in steps, and the avatar is either loaded
 * from a URL or set to a local default image.
 */
package cn.branonex.violationqueryverycool.ui.message.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.ad.AdHelper
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.CLAdData
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.ad.view.presenter.AdTemplate

/**
 * 消息列表中的广告条目，样式按照系统消息列表项来定制。
 */
class MessageAdProvider : AdTemplate() {

    override fun getLayoutId(): Int = R.layout.msg_ad_item_wrapper

    /**
     * Only CLAdData ads qualify, which is what lets bind cast the data without checking.
     */
    override fun accepts(data: AdData): Boolean {
        return data is CLAdData
    }

    override fun bind(container: DisplayAdView, data: AdData) {
        val icon = container.findViewById<View>(R.id.msg_icon) as ImageView
        val name = container.findViewById<View>(R.id.msg_name) as RichTextView
        val content = container.findViewById<View>(R.id.msg_content) as RichTextView
        val time = container.findViewById<View>(R.id.msg_time) as TextView

        // This is an unchecked cast, so bind assumes it is only given data that accepts approved.
        val op = data as CLAdData

        // 内容
        content.text = data.text

        // 发送者名称
        val caption = if (op.nickname.isNullOrBlank()) {

            // With no nickname, the name comes from the config value stored under the key held in
            // online_ad_helper_name.
            ConfigManager.getInstance().getValue(
                container.context.getString(R.string.online_ad_helper_name)
            )

        } else {
            op.nickname
        }
        // If the nickname and the config value are both null or blank, for example a nickname of "
        // " and no config entry, the row shows the default helper name.
        name.text = if (caption.isNullOrBlank()) {
            container.context.getString(R.string.ad_helper_default_name)
        } else {
            caption
        }

        // 时间
        time.text = AdHelper.getAdLabel(data)

        // 发送者头像
        val avatarUrl = op.avatar
        // A blank or null avatar URL skips network loading and shows the bundled default user
        // image.
        if (avatarUrl.isNullOrBlank()) {
            icon.setImageResource(R.drawable.cl_user_default_image)
        } else {

            // The avatar is loaded as a circle, with a placeholder shown until the image arrives.
            ImageLoader.display(
                container.context,
                ImageRequest.ImageRequestBuilder()
                    .setUrl(avatarUrl)
                    .setTarget(icon)
                    .circle()
                    .placeholder(R.drawable.profile_icon_defalut_avatar)
                    .build()
            )
        }
    }

}
