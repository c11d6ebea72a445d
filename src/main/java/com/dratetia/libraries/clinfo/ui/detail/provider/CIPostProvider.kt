/*
 * Shows reply rows (PostModel) in a topic detail list and handles partial refreshes and taps on
 * them. A CITopicReplyViewModel taken from either a fragment or an activity scope is passed to the
 * header view on each full bind. A full bind sets the header user, the content text and a selected
 * state for type "1" posts. Payload binds with "admire" or "del" refresh only the admire state or
 * only the content. A tap requires login and then shows a deleted tip, the blocked dialog or the
 * reply dialog quoting the post.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyHeadView
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

/**
 * 资讯 - CIPost 列表 Item
 */
class CIPostProvider : ItemProvider<Any, RecyclerView.ViewHolder> {

    private var courierClient: AppCourierClient? = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    /**
     * Set by whichever constructor is used; ViewModelProviders returns the same instance for the
     * same scope, so rows share state with other users of that scope.
     */
    private val viewModel: CITopicReplyViewModel

    constructor(fragment: Fragment) {
        // Fragment scope: the view model lives as long as the fragment does.
        viewModel = ViewModelProviders.of(fragment).get(CITopicReplyViewModel::class.java)
    }

    constructor(fragmentActivity: FragmentActivity) {
        // Activity scope: the view model is shared with every fragment that asks the same activity
        // for it.
        viewModel = ViewModelProviders.of(fragmentActivity).get(CITopicReplyViewModel::class.java)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any) {
        bindPost(holder as PostViewHolder, model as PostModel)
    }

    /**
     * With an empty payload list the loop below does nothing, so nothing is redrawn by this
     * method.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, model: Any, payloads: MutableList<Any>) {
        bindPostPayloads(holder as PostViewHolder, model as PostModel, payloads)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder {
        val itemView = inflater.inflate(R.layout.clinfo_topic_post_layout, parent, false)
        return PostViewHolder(itemView)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun bindPost(holder: PostViewHolder, c: PostModel) {
        holder.headViewReplyHeadView.bindUser(c.user, c.model, viewModel)

        // Null or empty content shows the fixed placeholder text instead.
        holder.content.text = if (TextUtils.isEmpty(c.model.content)) "不支持的展示类型" else c.model.content
        // isSelected marks type "1" posts, the same type the click listener treats as deleted, so
        // the layout can style them differently.
        holder.content.isSelected = c.model.type == "1"

        holder.itemView.setOnClickListener(PostClickListener(c))
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected fun bindPostPayloads(holder: PostViewHolder, c: PostModel, payloads: MutableList<Any>) {
        // Payloads other than "admire" and "del" are ignored, and both can apply in a single pass.
        for (payload in payloads) {
            if (payload == "admire") {
                holder.headViewReplyHeadView.refreshAdmire(c.model)
            }
            if (payload == "del") {
                // This repeats the content logic in bindPost, so the two must change together.
                holder.content.text = if (TextUtils.isEmpty(c.model.content)) "不支持的展示类型" else c.model.content
                holder.content.isSelected = c.model.type == "1"
            }
        }
    }

    /**
     * 列表Item ViewHolder
     */
    inner class PostViewHolder(view: View) : BaseHolder(view) {

        /**
         * The view is named by the annotation; as lateinit fields, both must be filled before the
         * first bind or access throws.
         */
        @BindViewName(name = "reply_head_view")
        lateinit var headViewReplyHeadView: CIReplyHeadView

        @BindViewName(name = "content")
        lateinit var content: RichTextView

    }

    /**
     * 点击事件
     */
    private class PostClickListener(val c: PostModel) : View.OnClickListener {

        override fun onClick(v: View?) {
            // All the reply logic is handed to LoginUtils.ensureLogin as a block.
            LoginUtils.ensureLogin(v!!.context) {
                if (c.model.type == "1") {
                    //已删除
                    Tips.show(v.context, "此评论已被删除")
                } else {
                    // A reply is offered only when showIfConnected returns false; the context must
                    // be a FragmentActivity for the fragment manager and for the reply dialog.
                    if (!CommunityBlockedDialog.showIfConnected(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                        //回复对话框
                        SendTopicDialogActivity.startDefault(
                                v.context as FragmentActivity, c.model.tid,
                                quoteId = c.model.pid,
                                tipsMsg = "回复${c.user?.nick ?: ""}",
                                sendTopicType = 7)
                    }
                }
            }
        }

    }

}
