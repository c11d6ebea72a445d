/*
 * Builds and binds reply rows for a RecyclerView list, and sends row taps to view models shared
 * with the hosting activity. onCreateViewHolder inflates a PostViewHolder; a full bind goes
 * through bindPost, which sets the content, the action label, the answer tags, the adopt button,
 * the admire count and the user header. A bind with payloads only redraws the content text. Row
 * taps never change the views themselves: they call deleteOwnPost, deletePost, requestFloor,
 * requestPage or requestReply on the view models and leave any visible change to whatever observes
 * them.
 */
package com.dratetia.libraries.clcommunity.ui.provider

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.ui.detail.provider.question.QuestionBinder
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyListViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.PermissionUtils
import com.dratetia.libraries.clcommunity.utils.PostMenus
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.reply.ReplyUserHeadView
import com.dratetia.libraries.clui.annotation.BindViewName
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.dialog.ListDialog
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager

class ReplyListProvider(fragment: FragmentActivity) : ItemProvider<Any, RecyclerView.ViewHolder>() {
    /**
     * These view models are scoped to the activity passed in, so every user of these classes in
     * that activity gets the same instances and sees the same request and state.
     */
    private val listViewModel: ReplyListViewModel =
        ViewModelProviders.of(fragment).get(ReplyListViewModel::class.java)
    private val replyViewModel: ReplyViewModel =
        ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
    private val managerViewModel: ManagerViewModel =
        ViewModelProviders.of(fragment).get(ManagerViewModel::class.java)
    private var courierClient: AppCourierClient? = null

    init {
        courierClient = CourierManager.getInstance().getModule(AppCourierClient::class.java)
    }

    /**
     * Both casts throw ClassCastException if this provider is registered for an item that is not a
     * ReplyUserPair.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindPost(holder as PostViewHolder, item as ReplyUserPair)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any,
        payloads: List<Any>
    ) {
        bindPayloads(holder as PostViewHolder, item as ReplyUserPair, payloads)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return createPostViewHolder(inflater, parent)
    }

    /**
     * Inflating with attachToRoot false leaves adding the view to the RecyclerView.
     */
    protected fun createPostViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PostViewHolder {
        val view = inflater.inflate(R.layout.clcom_reply_list_item_layout, parent, false)
        return PostViewHolder(view)
    }

    protected fun bindPost(holder: PostViewHolder, c: ReplyUserPair) {
        bindContent(c, holder)
        holder.itemView.setOnClickListener(ReplyClickListener(c))

        // The label is picked in order: a deleted reply (type "1") hides it, the author of the
        // reply sees the delete label, a moderator sees the manage label, and everyone else has it
        // hidden.
        var action = ""
        holder.actionView.text = if (c.model.type == "1") {
            holder.actionView.visibility = View.GONE
            action
        } else {
            action = if (c.model.uid == AccountManager.getUid(holder.itemView.context)) {
                holder.actionView.visibility = View.VISIBLE
                "删除"
            } else if (PermissionUtils.isModerator(holder.itemView.context)) {
                holder.actionView.visibility = View.VISIBLE
                "管理"
            } else {
                holder.actionView.visibility = View.GONE
                ""
            }
            action
        }
        // The click handler is attached even when the label is hidden. Once logged in, it opens
        // the delete menu; picking the item with value 1 leads to a confirmation for the author,
        // or to a reason menu for anyone else.
        holder.actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginHelper.checkLogin(v.context, object : LoginHelper.LoginCallback {
                    override fun loginSuccess() {
                        val dialog = PostMenus.buildDeleteMenu(v.context, 0)
                        dialog.setOnItemClickListener(object : ListDialog.OnItemClickListener {
                            override fun onClickPb(i: Int) {
                                if (dialog.getItemValue(i) == 1) {
                                    // This compares against the uid from UserInfoPrefs, whereas
                                    // the label above was chosen using AccountManager.
                                    if (c.model.uid == UserInfoPrefs.getUid(v.context)) {
                                        AlertDialogFactory.create(v.context)
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton(
                                                "确定",
                                                object : DialogInterface.OnClickListener {
                                                    override fun onClick(
                                                        dialog: DialogInterface,
                                                        which: Int
                                                    ) {
                                                        // Only the positive button deletes; the negative
                                                        // button has no listener and just closes the alert.
                                                        managerViewModel.deleteOwnPost(
                                                            c.model.tid,
                                                            c.model.pid
                                                        )
                                                    }
                                                }).show()
                                    } else {
                                        // This local dialog shadows the outer menu, so the handler
                                        // inside refers to the reason menu.
                                        val dialog = PostMenus.buildReportMenu(v.context)
                                        dialog.setOnItemClickListener(object :
                                            ListDialog.OnItemClickListener {
                                            override fun onClickPb(i: Int) {
                                                // The chosen reason's display text is what gets sent
                                                // to deletePost as the code.
                                                val code = dialog.getItemText(i)
                                                managerViewModel.deletePost(
                                                    c.model.tid,
                                                    c.model.pid,
                                                    0,
                                                    code
                                                )
                                                dialog.dismiss()
                                            }
                                        })
                                        dialog.setHeaderText("请选择删除的原因")
                                        dialog.show()
                                    }
                                }
                                // The outer menu closes after any pick, while the confirmation or
                                // reason dialog opened above stays on screen.
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }
                })

            }
        })

        // The reply request is read once per bind, so rows that are already bound keep their tag
        // and adopt state until they are bound again.
        val value = listViewModel.getReplyRequest().value
        // Answer tags and adoption only apply to forums carrying this type flag
        if (value != null && (value.forumType and 0x100) == 0x100) {
            val replyRequest = listViewModel.getReplyRequest().value
            val forumInfo = listViewModel.getReplyRequest().value
            // The adopt button shows only when the current uid matches the request's forumUid and
            // the request is not yet marked isGoodAnswer. A null request also hides it.
            if (replyRequest?.forumUid == AccountManager.getUid(holder.getViewHolderContext()) &&
                forumInfo != null && !forumInfo.isGoodAnswer
            ) {
                holder.adoptView.visibility = View.VISIBLE
            } else {
                holder.adoptView.visibility = View.GONE
            }
            // An adopt tap calls requestFloor with the reply's tid and pid; this row does not
            // change its own visibility.
            holder.adoptView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    replyViewModel.requestFloor(c.model.tid, c.model.pid)
                }
            })
            // Each tag shows only when its field equals 1; every other value hides it. For
            // example, good_answer 0 or 2 hides the good tag.
            if (c.model.good_answer == 1) {
                holder.tagGoodView.visibility = View.VISIBLE
            } else {
                holder.tagGoodView.visibility = View.GONE
            }
            if (c.model.public_answer == 1) {
                holder.tagPublicView.visibility = View.VISIBLE
            } else {
                holder.tagPublicView.visibility = View.GONE
            }
            if (c.model.official_answer == 1) {
                holder.tagRecommendView.visibility = View.VISIBLE
            } else {
                holder.tagRecommendView.visibility = View.GONE
            }
        } else {
            // For forums without the flag, all tags and the adopt button are hidden explicitly,
            // because a recycled holder may still show them from an earlier row.
            holder.tagGoodView.visibility = View.GONE
            holder.tagPublicView.visibility = View.GONE
            holder.tagRecommendView.visibility = View.GONE

            holder.adoptView.visibility = View.GONE
        }
        holder.admireView.text = c.model.admires
        // Selected state follows admired == 1, so the admire view can show the reply as already
        // admired.
        holder.admireView.isSelected = c.model.admired == 1
        holder.admireView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An admired value of 0 calls requestPage, and any other value calls requestReply.
                // The count and selection stay unchanged until the row is bound again with new
                // data.
                if (c.model.admired == 0) {
                    replyViewModel.requestPage(c.model.tid, c.model.pid)
                } else {
                    replyViewModel.requestReply(c.model.tid, c.model.pid)
                }
            }
        })

        holder.replyUserHead.bindUser(c.user, c.model, c.isAuth)
    }

    /**
     * A null or empty content shows the fallback text instead of calling the quote binder.
     */
    private fun bindContent(c: ReplyUserPair, holder: PostViewHolder) {
        if (c.model.content.isNullOrEmpty()) {
            holder.content.text = "不支持的展示类型"
        } else {
            QuestionBinder.bindTextQuote(holder, holder.content, c)
        }
    }

    /**
     * The "nick" and "delete" payloads both just rebind the content, and unknown payloads are
     * skipped. An empty payload list does nothing in this method.
     */
    protected fun bindPayloads(holder: PostViewHolder, c: ReplyUserPair, payloads: List<Any>) {
        for (o in payloads) {
            if ("nick" == o) {
                bindContent(c, holder)
            } else if ("delete" == o) {
                bindContent(c, holder)
            }
        }
    }

    /**
     * content and actionView are filled by the BindViewName annotation; the other views are looked
     * up by id when the holder is constructed.
     */
    inner class PostViewHolder(view: View) : BaseHolder(view) {
        @BindViewName(value = "content")
        lateinit var content: RichTextView

        @BindViewName(value = "action")
        lateinit var actionView: TextView
        val tagGoodView = itemView.findViewById<ImageView>(R.id.ivTagGood)
        val tagPublicView = itemView.findViewById<ImageView>(R.id.ivTagPublic)
        val tagRecommendView = itemView.findViewById<ImageView>(R.id.ivTagRecommend)
        val replyUserHead = itemView.findViewById<ReplyUserHeadView>(R.id.replyUserHead)
        val adoptView = itemView.findViewById<TextView>(R.id.tvAdopt)
        val admireView = itemView.findViewById<TextView>(R.id.tvAdmire)

        /**
         * This block reads actionView, so BaseHolder's constructor must already have bound it; if
         * it has not, the lateinit access throws.
         */
        init {
            // Enlarges the tap area around the action label by 10, 5, 10 and 10 dp, each converted
            // to pixels.
            ViewUtils.expandTouchArea(
                actionView,
                DensityUtils.dpToPx(10f), DensityUtils.dpToPx(5f),
                DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f)
            )
        }
    }
}
