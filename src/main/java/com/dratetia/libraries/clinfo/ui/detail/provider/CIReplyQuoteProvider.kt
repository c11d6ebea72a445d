/*
 * Renders one quoted reply row in a reply list and wires its taps: tapping the row opens the reply
 * composer quoting that reply, and the action label opens a delete or manage menu. Both view
 * models come from the activity's ViewModelProviders scope, so their state is shared with anything
 * else in that activity that asks for the same classes. Full binds go through bindPost, while
 * partial binds with payloads only refresh the admire view in the header.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHolder
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CIReplyListViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyListHeadView
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker
import com.dratetia.libraries.clcommunity.utils.PostMenus
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.dialog.ListDialog
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

/**
 * Items handed to this provider must be ReplyHolder instances; the casts in the bind methods throw
 * ClassCastException on anything else.
 */
class CIReplyQuoteProvider(fragment: FragmentActivity) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    private val replyListViewModel = ViewModelProviders.of(fragment).get(CIReplyListViewModel::class.java)
    private val managerViewModel = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // A full bind redraws the header, content, click listeners and the action label.
        bindPost(holder as PostViewHolder, item as ReplyHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any, payloads: MutableList<Any>) {
        bindPostPayloads(holder as PostViewHolder, item as ReplyHolder, payloads)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createPostViewHolder(inflater, parent)
    }

    internal class ReplyClickListener(private val reply: ReplyHolder) : View.OnClickListener {

        override fun onClick(v: View) {
            // The body runs only once the user is logged in; a deleted reply or a shown blocked
            // dialog stops it before the composer opens.
            LoginUtils.loginWithAction(v.context) {
                // type "1" marks a reply that has been deleted
                if (reply.model!!.type == "1") {
                    Tips.show(v.context, "此回复已被删除")
                    return@loginWithAction
                }
                // A true result means the blocked dialog was shown, so the composer is not
                // launched.
                if (CommunityBlockedDialog.showIfConnected(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                    return@loginWithAction
                }
                // The reply's tid and pid become the target topic and the quoted reply, and the
                // hint names the replying user's nick, or is empty when there is no user.
                SendTopicDialogActivity.Launcher
                        .startDefault(
                                v.context as FragmentActivity,
                                reply.model.tid,
                                quoteId = reply.model.pid,
                                tipsMsg = "回复${reply.user?.nick ?: ""}",
                                sendTopicType = 7)
            }
        }
    }

    protected fun createPostViewHolder(inflater: LayoutInflater, parent: ViewGroup): CIReplyQuoteProvider.PostViewHolder {
        val view = inflater.inflate(R.layout.clinfo_reply_list_quote_item_layout, parent, false)
        return PostViewHolder(view)
    }

    protected fun bindPost(holder: CIReplyQuoteProvider.PostViewHolder, reply: ReplyHolder) {
        holder.headViewReplyListHeadView.bindUser(reply.user, reply.model, replyListViewModel)
        // reply.model must be non-null here; empty or null content shows a fixed placeholder text
        // instead of rendered content.
        if (TextUtils.isEmpty(reply.model!!.content)) {
            holder.content.text = "不支持的展示类型"
        } else {
            TopicReplyProvider.renderPostContent(holder, holder.content, reply)
        }
        holder.itemView.setOnClickListener(CIReplyQuoteProvider.ReplyClickListener(reply))
        // The label is chosen in order: a deleted reply (type "1") hides it; otherwise the owner
        // gets the delete label; an admin gets the manage label; anyone else gets no label. For
        // example, an admin viewing their own reply sees the delete label, because the owner check
        // comes first.
        holder.action.text = if (reply.model!!.type == "1") {
            holder.action.visibility = View.GONE
            ""
        } else {
            if (reply.model!!.uid == AccountManager.getUid(holder.itemView.context)) {
                holder.action.visibility = View.VISIBLE
                "删除"
            } else {
                if (AdminPermissionChecker.isAdmin(holder.itemView.context)) {
                    holder.action.visibility = View.VISIBLE
                    "管理"
                } else {
                    holder.action.visibility = View.GONE
                    ""
                }
            }
        }
        // The action listener is set even when the label is hidden; a GONE view does not receive
        // taps.
        holder.action.setOnClickListener {
            LoginUtils.loginWithAction(it.context) {
                val listDialog = PostMenus.buildDeleteMenu(it.context, 0)
                listDialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                    override fun onClickPb(position: Int) {
                        // item value 1 is the delete action
                        when (listDialog.getItemValue(position)) {
                            // On the owner's own reply, a confirm dialog calls deleteReply with a
                            // null reason. On anyone else's reply, a second menu asks for a reason
                            // and passes the chosen item's text as the reason.
                            1 -> {
                                if (reply.model.uid == AccountManager.getUid(it.context)) {
                                    AlertDialogFactory.create(it.context)
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定") { dialog, which ->
                                                managerViewModel.deleteReply(reply.model.tid, reply.model.pid, 0, null)
                                            }.show()
                                } else {
                                    // This local shadows the outer menu, so the dismiss at 124
                                    // closes only the reason menu.
                                    val listDialog = PostMenus.buildReportMenu(it.context)
                                    listDialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                                        override fun onClickPb(position: Int) {
                                            val reason = listDialog.getItemText(position)
                                            managerViewModel.deleteReply(reply.model.tid, reply.model.pid, 0, reason)
                                            listDialog.dismiss()
                                        }
                                    })
                                    listDialog.setHeaderText("请选择删除的原因")
                                    listDialog.show()
                                }
                            }
                        }
                        // The outer menu closes after any item is picked, including items other
                        // than 1.
                        listDialog.dismiss()
                    }
                })
                listDialog.show()
            }
        }
    }

    protected fun bindPostPayloads(holder: PostViewHolder, reply: ReplyHolder, payloads: List<Any>) {
        // Only the "admire" payload is handled; other payloads are ignored and leave the row as it
        // was.
        payloads.forEach {
            when (it) {
                "admire" -> holder.headViewReplyListHeadView.updateAdmireView(reply.model)
            }
        }
    }

    /**
     * Inner class, so each holder keeps a reference to its provider.
     */
    inner class PostViewHolder(view: View) : BaseHolder(view) {

        @BindViewName("reply_head_view")
        lateinit var headViewReplyListHeadView: CIReplyListHeadView
        @BindViewName("content")
        lateinit var content: RichTextView
        @BindViewName("action")
        lateinit var action: TextView

        init {
            // Accessing the lateinit action here requires it to have been assigned by the time the
            // superclass constructor finishes; otherwise an UninitializedPropertyAccessException
            // is thrown.
            ViewUtils.expandTouchArea(action, DensityUtils.dpToPx(10f), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f))
        }
    }
}
