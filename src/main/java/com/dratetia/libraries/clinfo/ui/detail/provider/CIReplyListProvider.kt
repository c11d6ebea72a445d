/*
 * Binds reply rows of a detail list. Each item, cast to ReplyHolder, gets a head view, rendered
 * content, a row tap handler and an action label whose dialogs end in
 * CIBaseManagerViewModel.deleteReply. Both view models come from the activity's ViewModelProviders
 * scope, so they are the instances other code in that activity also gets. A payload bind only
 * refreshes the admire count rather than rebinding the row.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.content.DialogInterface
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
import com.dratetia.libraries.clinfo.ui.detail.widget.CIReplyHeadView
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker
import com.dratetia.libraries.clcommunity.utils.PostMenus
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.dialog.ListDialog
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

class CIReplyListProvider(fragment: FragmentActivity) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * Scoped to the activity passed in, so the head view shares this state with other code in that
     * activity.
     */
    private val replyListViewModel: CIReplyListViewModel = ViewModelProviders.of(fragment).get(CIReplyListViewModel::class.java)
    private val managerViewModel: CIBaseManagerViewModel = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createPostViewHolder(inflater, group)
    }

    protected fun createPostViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder {
        val root = inflater.inflate(R.layout.clinfo_reply_list_item_layout, parent, false)
        return PostViewHolder(root)
    }

    /**
     * The casts are unchecked: an item that is not a ReplyHolder, or a holder not made by
     * createPostViewHolder, throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        bindPost(holder as PostViewHolder, o as ReplyHolder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any, payloads: MutableList<Any>) {
        bindPostPayloads(holder as PostViewHolder, o as ReplyHolder, payloads)
    }

    protected fun bindPost(holder: PostViewHolder, c: ReplyHolder) {
        holder.headViewReplyHeadView.bindUser(c.user, c.model, replyListViewModel)

        // Empty or null content shows a fixed placeholder text and skips the renderer.
        if (TextUtils.isEmpty(c.model.content)) {
            holder.content.text = "不支持的展示类型"
        } else {
            TopicReplyProvider.renderPostContent(holder, holder.content, c)
        }

        holder.itemView.setOnClickListener(ReplyClickListener(c))

        // The checks run in order and set visibility as a side effect. A deleted reply (type "1")
        // stays hidden even for its author or an admin, and an author who is also an admin sees
        // "删除", not "管理".
        holder.action.text = if (c.model.type == "1") {
            // 此回复已删除
            holder.action.visibility = View.GONE
            ""
        } else if (c.model.uid == AccountManager.getUserId(holder.itemView.context)) {
            holder.action.visibility = View.VISIBLE
            "删除"
        } else if (AdminPermissionChecker.isAdmin(holder.itemView.context)) {
            holder.action.visibility = View.VISIBLE
            "管理"
        } else {
            holder.action.visibility = View.GONE
            ""
        }
        // The listener is set in every case but can only be tapped when the label is visible, and
        // the body runs only once LoginUtils.loginWithAction lets it through.
        holder.action.setOnClickListener { v ->
            LoginUtils.loginWithAction(v.context) {
                val dialog = PostMenus.buildDeleteMenu(v.context, 0)
                dialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                    override fun onClickPb(position: Int) {
                        // Only the item with value 1 acts. The author confirms first and passes a
                        // null reason; anyone else must pick from the report menu, whose item text
                        // becomes the reason.
                        if (dialog.getItemValue(position) == 1) {//删除按钮
                            if (c.model.uid == AccountManager.getUserId(v.context)) {
                                AlertDialogFactory.create(v.context)
                                        .setTitle("确定删除吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                                            managerViewModel.deleteReply(c.model.tid, c.model.pid, 0, null)
                                        })
                                        .show()
                            } else {
                                // This local shadows the outer dialog, so the dismiss inside this
                                // listener closes only the report menu.
                                val dialog = PostMenus.buildReportMenu(v.context)
                                dialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                                    override fun onClickPb(position: Int) {
                                        val text = dialog.getItemText(position)
                                        managerViewModel.deleteReply(c.model.tid, c.model.pid, 0, text)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.setHeaderText("请选择删除的原因")
                                dialog.show()
                            }
                        }
                        // Runs for every item clicked, so the delete menu closes whether or not
                        // anything was chosen, while a confirm or report dialog opened above stays
                        // up.
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Only the "admire" payload is handled; any other payload value is ignored here.
     */
    protected fun bindPostPayloads(holder: PostViewHolder, c: ReplyHolder, payloads: List<Any>) {
        payloads.forEach {
            if (it == "admire") {// 刷新点赞数量
                holder.headViewReplyHeadView.updateAdmireView(c.model)
            }
        }
    }

    inner class PostViewHolder(view: View) : BaseHolder(view){

        @BindViewName("reply_head_view")
        lateinit var headViewReplyHeadView: CIReplyHeadView
        @BindViewName("content")
        lateinit var content: RichTextView
        @BindViewName("action")
        lateinit var action: TextView

        /**
         * Reads the lateinit action field, so it must already be assigned when this init block
         * runs, or Kotlin throws UninitializedPropertyAccessException.
         */
        init {
            ViewUtils.expandTouchArea(action, DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(5.0f),
                    DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f))
        }
    }

}
