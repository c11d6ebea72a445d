/*
 * Renders one car-wash voucher card in a multi-type list. The provider inflates the card layout,
 * and each bind hands the model to the holder. setData fills the title and logo and styles the
 * card and its action label from colour strings in the model. It also installs a click handler
 * that opens the button link and records an analytics event. Both styling helpers apply a colour
 * only when the string is non-empty and parses, and otherwise leave the view unchanged.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.analytics.Analytics
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.model.UserAssetsCarInfoModel
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil
import com.dratetia.libraries.clui.annotation.BindViewId
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 用户资产页 -- 洗车券
 */
class UserAssetsCarProvider : ItemProvider<UserAssetsCarInfoModel, UserAssetsCarProvider.UserAssetsCarHolder>() {

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): UserAssetsCarHolder {
        return UserAssetsCarHolder(layoutInflater.inflate(R.layout.user_assets_washcar_view, parent, false))
    }

    override fun onBindViewHolder(holder: UserAssetsCarHolder, it: UserAssetsCarInfoModel) {
        holder.setData(it)
    }

    class UserAssetsCarHolder(itemView: View) : BaseHolder(itemView) {
        @BindViewId(id = R.id.icon)
        lateinit var mIcon: ImageView

        @BindViewId(id = R.id.title)
        lateinit var mTitle: TextView
        @BindViewId(id = R.id.action)
        lateinit var mAction: TextView


        fun setData(info: UserAssetsCarInfoModel) {
            mTitle.text = ValidateUtil.strAvoidNull(info.title)
            ImageLoader.display(mIcon.context, ImageRequest.ImageRequestBuilder().defaultOptions().url(info.logo).into(mIcon).build())

            // Card corners use 8 dp and the action label uses 10 dp. bg_img is applied as a colour
            // string, not as an image.
            val radius = DensityUtils.dpToPxFloat(8f)
            setViewStyle(itemView, info.bg_img, radius)
            setTextColor(mTitle, info.color)

            // A missing button or an empty button text hides the label with INVISIBLE, which keeps
            // its layout space. The elvis branch runs only for a null button, since the inner
            // block yields Unit.
            info.button?.run {
                if (TextUtils.isEmpty(info.button?.text)) {
                    mAction.visibility = View.INVISIBLE
                } else {
                    mAction.visibility = View.VISIBLE
                    mAction.text = info.button?.text
                    setViewStyle(mAction, info.button?.bg_color, DensityUtils.dpToPxFloat(10f))
                    setTextColor(mAction, info.button?.color)
                }
            } ?: run {
                mAction.visibility = View.INVISIBLE
            }

            itemView.setOnClickListener {
                // Navigation needs a non-null, non-blank link, but the event below is logged on
                // every tap, tagged with the card title.
                if (info.button?.link?.isNullOrBlank() == false) {
                    CommonBrowserActivity.startWithUrl(itemView.context, info.button?.link)
                }
                Analytics.onEvent(itemView.context, info.title, "648_my")
            }
        }

        private fun setViewStyle(view: View, color: String? = null, radius: Float) {
            // A null or empty colour returns early and leaves the current background in place.
            if (TextUtils.isEmpty(color)) {
                return
            }
            try {
                val drawable = GradientDrawable()
                drawable.setShape(GradientDrawable.RECTANGLE)
                drawable.setCornerRadius(radius)
                // Trimming lets " #FF8800 " parse. A string that parseColor rejects throws, the
                // exception is swallowed, and the background is not replaced.
                color?.trim()?.let { drawable.setColor(Color.parseColor(it)) }
                view.background = drawable
            } catch (e: Exception) {
            }
        }

        private fun setTextColor(view: TextView, color: String? = null) {
            // These are the same rules as setViewStyle: empty or unparseable colours leave the
            // text colour untouched.
            if (TextUtils.isEmpty(color)) {
                return
            }
            try {
                color?.trim()?.let { view.setTextColor(Color.parseColor(it)) }
            } catch (e: Exception) {
            }
        }
    }
}
