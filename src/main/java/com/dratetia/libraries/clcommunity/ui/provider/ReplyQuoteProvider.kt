/*
 * Renders one quoted reply as a RecyclerView row and connects its buttons to activity-scoped view
 * models. onCreateViewHolder inflates a PostViewHolder. The full bind fills the content, the
 * action button, the admire count and the user header. The payload bind only redraws the content.
 * Row and action taps first pass through LoginHelper.checkLogin. Deletion runs through ListDialog
 * menus into ManagerViewModel, and admire taps go to ReplyViewModel. Both view models are taken
 * from the hosting activity, so this provider shares them with anything else bound to that
 * activity.
 */
package com.dratetia.libraries.clcommunity.ui.provider

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair
import com.dratetia.libraries.clcommunity.ui.detail.provider.question.QuestionBinder
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.PermissionUtils
import com.dratetia.libraries.clcommunity.utils.PostMenus
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.dialog.ListDialog
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

class ReplyQuoteProvider(fragment: FragmentActivity) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    /**
     * ViewModelProviders.of on the activity returns the same ManagerViewModel instance to every
     * caller that uses that activity.
     */
    private val manageViewModel = ViewModelProviders
            .of(fragment)
            .get(ManagerViewModel::class.java)

    private val replyViewModel = ViewModelProviders
            .of(fragment)
            .get(ReplyViewModel::class.java)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflatePostViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The casts are unchecked, so an item that is not a ReplyUserPair, or a holder from
        // another provider, throws ClassCastException.
        bindPost(holder as PostViewHolder, item as ReplyUserPair)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any, payloads: MutableList<Any>) {
        bindPostWithPayloads(holder as PostViewHolder, item as ReplyUserPair, payloads)
    }

    protected fun inflatePostViewHolder(inflater: LayoutInflater, parent: ViewGroup): PostViewHolder {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        val itemView = inflater.inflate(R.layout.clcom_reply_list_quote_item_layout, parent, false)
        return PostViewHolder(itemView)
    }

    protected fun bindPost(holder: PostViewHolder, c: ReplyUserPair) {

        renderContent(holder, c)

        // Tapping the row opens the reply composer, quoting this reply through quoteId = pid. This
        // happens only after login, only when the reply is not deleted, and only when the blocked
        // dialog was not shown.
        holder.itemView.setOnClickListener { v ->
            LoginHelper.checkLogin(v.context) {
                // Type "1" marks a deleted reply throughout this provider. It also hides the
                // action button.
                if (c.model.type == "1") {
                    Tips.show(v.context, "此回复已被删除")
                    return@checkLogin
                }
                // blocked users get a dialog instead of the reply screen
                if (CommunityBlockedDialog.showIfAllowed(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                    return@checkLogin
                }
                SendTopicDialogActivity.startDefault(
                        v.context as FragmentActivity,
                        c.model.tid, quoteId = c.model.pid, tipsMsg = "回复" + c.user?.nick.orEmpty(),
                        clickType = 0, sendTopicType = 2)
            }
        }

        // Each branch sets the button's visibility as a side effect while the when picks its
        // label. The order of the branches matters. A deleted reply hides the button even from its
        // own author, and the author check runs before the moderator check, so an author who is
        // also a moderator sees "删除".
        holder.action.text = when {
            c.model.type == "1" -> {
                holder.action.visibility = View.GONE
                ""
            }
            c.model.uid == AccountManager.getUid(holder.itemView.context) -> {
                holder.action.visibility = View.VISIBLE
                "删除"
            }
            PermissionUtils.isModerator(holder.itemView.context) -> {
                holder.action.visibility = View.VISIBLE
                "管理"
            }
            else -> {
                holder.action.visibility = View.GONE
                ""
            }
        }

        // This listener is attached even when the button is GONE. At click time it re-tests
        // ownership against the uid for the view's context.
        holder.action.setOnClickListener { v ->
            LoginHelper.checkLogin(v.context) {
                val listDialog = PostMenus.buildDeleteMenu(v.context, 0)
                listDialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                    override fun onClickPb(position: Int) {

                        // Only the menu item whose value is 1 acts. Any other item just closes the
                        // menu below.
                        if (listDialog.getItemValue(position) == 1) {

                            // The author gets a confirm dialog and then deleteOwnPost. Anyone else
                            // must choose a reason from a second menu before deletePost runs.
                            if (c.model.uid == AccountManager.getUid(v.context)) {
                                //删除帖子
                                AlertDialogFactory.create(v.context)
                                        .setTitle("确定删除吗？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", { di, i ->
                                            this@ReplyQuoteProvider.manageViewModel.deleteOwnPost(c.model.tid, c.model.pid)
                                        })
                                        .show()
                            } else {
                                // managers pick a reason before deleting someone else's reply
                                val reportDialog = PostMenus.buildReportMenu(v.context)
                                reportDialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                                    override fun onClickPb(position: Int) {
                                        val reason = reportDialog.getItemText(position)
                                        // The chosen item's display text is sent as the reason.
                                        this@ReplyQuoteProvider.manageViewModel.deletePost(c.model.tid, c.model.pid, 0, reason)
                                        reportDialog.dismiss()
                                    }
                                })
                                reportDialog.setHeaderText("请选择删除的原因")
                                reportDialog.show()
                            }
                        }

                        // This closes the first menu in every case, including after the confirm or
                        // reason dialog has been opened.
                        listDialog.dismiss()
                    }
                })
                listDialog.show()
            }
        }

        holder.admireView.text = c.model.admires
        // Only admired == 1 shows as selected; any other value leaves the view unselected.
        holder.admireView.isSelected = c.model.admired == 1
        holder.admireView.setOnClickListener {
            // Only admired == 0 calls requestPage. A value of 1, or any other value, calls
            // requestReply.
            if (c.model.admired == 0) {
                replyViewModel.requestPage(c.model.tid, c.model.pid)
            } else {
                replyViewModel.requestReply(c.model.tid, c.model.pid)
            }
        }

        holder.userHead.bindUser(c.user, c.model, c.isAuth)
    }

    private fun renderContent(holder: PostViewHolder, c: ReplyUserPair) {
        // Null or empty content shows a fallback message instead of calling QuestionBinder.
        if (TextUtils.isEmpty(c.model.content)) {
            holder.content.setText("不支持的展示类型")
        } else {
            QuestionBinder.bindTextQuote(holder, holder.content, c)
        }
    }

    protected fun bindPostWithPayloads(holder: ReplyQuoteProvider.PostViewHolder, c: ReplyUserPair, payloads: MutableList<Any>) {

        // Only "delete" payloads re-render the content. Any other payload, or an empty list,
        // leaves the row unchanged.
        payloads.forEach { payload ->
            if (payload == "delete") {
                renderContent(holder, c)
            }
        }
    }

    /**
     * As an inner class, each holder keeps a reference to its ReplyQuoteProvider.
     */
    inner class PostViewHolder(itemView: View) : BaseHolder(itemView) {

        @BindViewName(name = "content")
        lateinit var content: RichTextView

        val userHead: ReplyUserHeadView
        val admireView: TextView

        @BindViewName(name = "action")
        lateinit var action: TextView

        init {
            userHead = itemView.findViewById(R.id.replyUserHead)
            admireView = itemView.findViewById(R.id.tvAdmire)
            // This block reads the lateinit action property, which must already be assigned when
            // it runs. Kotlin runs the BaseHolder constructor before this init block. If action is
            // still unset here, the access throws UninitializedPropertyAccessException. The touch
            // area is enlarged by 10, 5, 10 and 10 dp, each converted to pixels.
            ViewUtils.expandTouchArea(action,
                    DensityUtils.dpToPx(10f),
                    DensityUtils.dpToPx(5f),
                    DensityUtils.dpToPx(10f),
                    DensityUtils.dpToPx(10f))
        }
    }

}
