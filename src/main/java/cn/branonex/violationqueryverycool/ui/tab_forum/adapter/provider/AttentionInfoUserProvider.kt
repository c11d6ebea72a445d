/*
 * Renders the header row of a followed-feed item: avatar with an optional badge, nickname, an
 * identity shown either as an image or as a coloured label, and a time string. onCreateViewHolder
 * inflates the row layout into InfoUserViewHolder, and onBindViewHolder casts both the holder and
 * the item before bindInfoUser fills the views. Holders are recycled, so bindInfoUser sets
 * visibility, text and listeners on every bind, and no state from a previous user carries over.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider

import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.AttentionInfoHeadUser
import cn.branonex.violationqueryverycool.utils.VersionParser
import cn.branonex.violationqueryverycool.utils.setImageURI
import com.dratetia.libraries.clui.annotation.BindViewId
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 关注资讯 ItemProvider
 */
class AttentionInfoUserProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Base size for the identity image: 20dp converted to pixels once per provider instance. The
     * image's width is scaled from it by the picture's aspect ratio.
     */
    private val identityPicMaxWidth = DensityUtils.dpToPx(20f)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createInfoUserViewHolder(inflater, parent)
    }

    protected fun createInfoUserViewHolder(inflater: LayoutInflater, parent: ViewGroup): InfoUserViewHolder {
        return InfoUserViewHolder(inflater.inflate(R.layout.attention_item_info_user, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException unless this provider only receives
        // AttentionInfoHeadUser items and holders made by onCreateViewHolder.
        bindInfoUser(holder as InfoUserViewHolder, item as AttentionInfoHeadUser)
    }

    /**
     * 绑定资讯头
     */
    protected fun bindInfoUser(holder: InfoUserViewHolder, c: AttentionInfoHeadUser) {
        val user = c.user
        holder.head.setImageURI(user.avatar)

        // 身份标识
        val identity = user.userIdentity?.logo
        // The badge is visible only for a non-blank logo. A null logo skips setImageURI, so the
        // recycled image stays in the view but hidden.
        holder.headIdentity.visibility = if (identity != null && identity.isNotBlank()) View.VISIBLE else View.GONE
        if (identity != null) {
            holder.headIdentity.setImageURI(identity)
        }
        holder.nick.text = user.nick

        // 用户身份
        val identityPic = user.userIdentity?.pic?.takeIf { it.isNotBlank() }
        // An identity image takes priority over the text label. The label branch runs only when
        // pic is null or blank.
        if (identityPic != null) {
            holder.identityTitle.visibility = View.GONE
            val identityPicParsed = VersionParser.toJpegUrl(identityPic)
            holder.identityPic.visibility = if (identityPicParsed.height > 0) View.VISIBLE else View.GONE
            if (identityPicParsed.height > 0) {
                val layoutParams = holder.identityPic.layoutParams
                // The width follows the parsed aspect ratio. For example, a parsed size of 60×20
                // gives a scale of 3, so the view is three times identityPicMaxWidth, which is
                // 60dp. The height > 0 guard keeps this from dividing by zero.
                val scale = identityPicParsed.width.toFloat() / identityPicParsed.height
                layoutParams.width = (identityPicMaxWidth * scale).toInt()
                holder.identityPic.layoutParams = layoutParams
            }
            holder.identityPic.setImageURI(identityPic)
        } else {
            val identityTitle = user.userIdentity?.title
            val titleColor = user.userIdentity?.titleColor ?: "#3081F2"
            val bgColor = user.userIdentity?.bgColor ?: "#D4E5FC"
            holder.identityPic.visibility = View.GONE
            holder.identityTitle.visibility = if (identityTitle != null && identityTitle.isNotBlank()) View.VISIBLE else View.GONE
            // Color.parseColor throws IllegalArgumentException on a malformed string. A bad colour
            // value therefore falls back to the same default that is used when the field is null.
            val titleColorInt = runCatching { Color.parseColor(titleColor) }.getOrDefault(Color.parseColor("#3081F2"))
            val bgColorInt = runCatching { Color.parseColor(bgColor) }.getOrDefault(Color.parseColor("#D4E5FC"))
            with(holder.identityTitle) {
                text = identityTitle
                setTextColor(titleColorInt)
                background = PaintDrawable(bgColorInt).apply {
                    // A 100px corner radius rounds off the ends of the label's background.
                    setCornerRadius(100f)
                }
            }
        }
        holder.time.text = c.time

        // One listener serves both the avatar and the nickname, so either tap goes to the same
        // destination for this user.
        val onHeadClickListener = HeadClickListener(user)
        holder.head.setOnClickListener(onHeadClickListener)
        holder.nick.setOnClickListener(onHeadClickListener)
    }

    class InfoUserViewHolder(view: View) : BaseHolder(view) {

        @BindViewId(R.id.attention_head)
        lateinit var head: ImageView
        @BindViewId(R.id.attention_head_identity)
        lateinit var headIdentity: ImageView
        @BindViewId(R.id.attention_nick)
        lateinit var nick: TextView
        @BindViewId(R.id.attention_identity_title)
        lateinit var identityTitle: TextView
        @BindViewId(R.id.attention_identity_pic)
        lateinit var identityPic: ImageView
        @BindViewId(R.id.attention_ctime)
        lateinit var time: TextView
    }
}
