/*
 * Binds one reply of a question thread to a row that shows the replier's header, the text, answer
 * badges and an optional first image. RecyclerView calls onCreateViewHolder to inflate the row and
 * onBindViewHolder to fill it from a FloorReply. Every bind sets each view's visibility, text,
 * colour and listener explicitly, because a recycled holder still carries the previous reply's
 * state. Tapping the row goes to ReplyClickListener, and tapping the image opens the photo viewer
 * through the optional courier module.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.question

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply
import com.dratetia.libraries.clcommunity.utils.ImageSizeLimiter
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyString
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson

class QuestionPostProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagGood: ImageView = itemView.findViewById(R.id.ivTagGood)
        val tagPublic: ImageView = itemView.findViewById(R.id.ivTagPublic)
        val tagRecommend: ImageView = itemView.findViewById(R.id.ivTagRecommend)
        val contentView: RichTextView = itemView.findViewById(R.id.content)
        val contentImage: SimpleDraweeView = itemView.findViewById(R.id.ivContent)
        val replyUserHead: ReplyUserHeadView = itemView.findViewById(R.id.replyUserHead)
    }

    /**
     * The lookup may return null, and then tapping the image does nothing because the call below
     * goes through a safe call.
     */
    val courierClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
        // Both casts assume this provider is only given holders it created and FloorReply models;
        // any other type throws ClassCastException.
        bindHolder(holder as Holder, model as FloorReply)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself; the
        // inflater argument is not used.
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_question_post, parent, false)
        )
    }

    protected fun bindHolder(holder: Holder, model: FloorReply) {
        // Without a user the header is hidden rather than left showing the previous reply's user.
        if (model.user != null) {
            holder.replyUserHead.visibility = View.VISIBLE
            holder.replyUserHead.bindUser(model.user, model.model, model.isAuth)
        } else {
            holder.replyUserHead.visibility = View.GONE
        }
        holder.contentView.text =
            if (TextUtils.isEmpty(model.model.content)) {
                "不支持的展示类型"
            } else {
                model.model.content
            }
        // Setting the flag on every bind, both true and false, keeps a recycled view from keeping
        // the deleted-reply state.
        holder.contentView.isSelected = model.model.type == "1"  // 视作删除的回复或已经被删除的内容

        holder.itemView.setOnClickListener(ReplyClickListener(model))
        // Quoted replies get the quote background, and all others are reset to white so recycled
        // rows do not keep the highlight.
        holder.itemView.setBackgroundColor(
            holder.itemView.context.resources.getColor(
                if (model.isMyQuote) {
                    R.color.clcom_quote_bg
                } else {
                    R.color.clcom_white
                }
            )
        )

        // content
        val reply = model.model

        // Each badge is shown only when its flag equals exactly 1, and any other value hides it.
        if (reply.good_answer == 1) { // 最佳回答
            holder.tagGood.visibility = View.VISIBLE
        } else {
            holder.tagGood.visibility = View.GONE
        }

        if (reply.public_answer == 1) { // 公开回答
            holder.tagPublic.visibility = View.VISIBLE
        } else {
            holder.tagPublic.visibility = View.GONE
        }

        if (reply.official_answer == 1) { // 推荐
            holder.tagRecommend.visibility = View.VISIBLE
        } else {
            holder.tagRecommend.visibility = View.GONE
        }

        // 图片
        ifNotEmptyString(reply.img?.let {
            it.firstOrNull()?.url
        }, {
            // The display size is derived from the URL and capped by ImageSizeLimiter. The layout
            // params are applied before the URI is set, so the view has its final size before the
            // image loads.
            val size = ImageUrlUtils.parseSize(it)
            val limitSize = ImageSizeLimiter.INSTANCE.limitSize(size.width.toDouble(), size.height.toDouble())
            val layoutParams = holder.contentImage.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = limitSize.first.toInt()
            layoutParams.height = limitSize.second.toInt()
            holder.contentImage.layoutParams = layoutParams
            holder.contentImage.setImageURI(it)
            holder.contentImage.visibility = View.VISIBLE
            // The whole image list is passed as JSON with start index 0, which matches the first
            // image shown here.
            holder.contentImage.setOnClickListener { view ->
                courierClient?.enterForumShowPhotoActivity(
                    view.context,
                    Gson().toJson(reply.img),
                    0
                )
            }
        }, {
            // The image is hidden when there is no first URL, so a recycled row does not show an
            // old picture.
            holder.contentImage.visibility = View.GONE
        })
    }

}
