/*
 * Holds the mixed rows of a topic detail screen (recommendations, ads, reply titles, floor replies
 * with their sub-replies, reply action rows, bottom placeholders and empty rows) and maps each row
 * class to the provider registered in the init block. The init block also subscribes to three view
 * models scoped to the fragment: reply status errors become tips, and a successful topic-state
 * action marks the matching reply as deleted. Every mutating method edits `items` directly and
 * then fires the matching notify call, using positions from positionOf. The LoadState markers
 * Loading and Idle split the list: setHeaderItems manages the rows at or before Loading, while
 * setReplies and indexOfReply work on the rows after Idle, so addHeaders must have placed both
 * markers first.
 */
package com.dratetia.libraries.clcommunity.ui.detail.adapter

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.extra.ViewState
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.dratetia.AdmirePostModel
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReplyItem
import com.dratetia.libraries.clcommunity.model.dratetia.NoExtra
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatusModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.model.base.UserKey
import com.dratetia.libraries.clcommunity.ui.adapter.ItemId
import com.dratetia.libraries.clcommunity.ui.adapter.LoadState
import com.dratetia.libraries.clcommunity.ui.adapter.Placeholder
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState
import com.dratetia.libraries.clcommunity.ui.detail.provider.QuotePostProvider
import com.dratetia.libraries.clcommunity.ui.detail.provider.ReplyBottomProvider
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdmireResult
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicReplyViewModel
import com.dratetia.libraries.clcommunity.ui.provider.HotCommentTitleProvider
import com.dratetia.libraries.clcommunity.ui.provider.MixedSingleAdProvider
import com.dratetia.libraries.clcommunity.ui.provider.ReplyActionProvider
import com.dratetia.libraries.clcommunity.ui.provider.SingleAdProvider
import com.dratetia.libraries.clcommunity.ui.provider.TopicRecommendProvider
import com.dratetia.libraries.clcommunity.utils.PermissionUtils
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem
import com.dratetia.libraries.clui.multitype.list.provider.EmptyProvider
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

/**
 * The fragment is both the lifecycle owner for every observer below and the ViewModelProviders
 * scope, so each view model here is the same instance any other caller gets from this fragment.
 */
open class TopicReplyAdapter(fragment: Fragment) : BaseMultiAdapter<Any>() {

    private val replyViewModel = ViewModelProviders.of(fragment).get(ReplyViewModel::class.java)
    protected fun getReplyViewModel(): ReplyViewModel {
        return replyViewModel
    }

    /**
     * Read only by addReply, which uses its topic live data to decide whether a new reply can be
     * admired.
     */
    private val topicReplyViewModel = ViewModelProviders.of(fragment).get(TopicReplyViewModel::class.java)

    private val fragment: Fragment
    private val managerViewModel: ManagerViewModel
    private var tips: TipDialog

    init {
        this.fragment = fragment
        managerViewModel = ViewModelProviders.of(fragment).get(ManagerViewModel::class.java)
        tips = TipDialog(fragment.context)

        // Each key is compared against the class that onFlattenClass returns for a row, not only
        // against the row's own class.
        register(BaseMainModel::class.java, TopicRecommendProvider())
        register(ItemId::class.java, SingleAdProvider(fragment))
        register(ItemState::class.java, MixedSingleAdProvider(fragment))
        register(ReplyTitle::class.java, HotCommentTitleProvider())
        register(FloorReplyItem::class.java, QuotePostProvider())
        register(ReplyToMeQuote::class.java, ReplyActionProvider(fragment))
        register(Placeholder::class.java, ReplyBottomProvider(fragment))
        register(EmptyItem::class.java, EmptyProvider())

        // Error states show their own message; Empty shows a fixed tip; every other state is
        // ignored.
        replyViewModel.observeReplyStatus().observe(fragment, OffNullObserver<ViewState> { viewState ->
            if (viewState is ViewState.Error) {
                Tips.show(fragment.context, viewState.message)
            } else if (viewState is ViewState.Empty) {
                Tips.show(fragment.context, "")
            }
        })

        replyViewModel.observeReply().observe(fragment, OffNullObserver<AdmireResult> {  })

        // Only a SUCCESS network status acts; the pid and tid carried by the action select the
        // reply to mark deleted.
        managerViewModel.getTopicState().observe(fragment, Observer { action ->
            if (action != null && action.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                val tid = action.tid
                val pid = action.pid
                onReplyDeleted(pid, tid)
            }
        })
    }

    /**
     * A FloorReplyItem flagged bottom is drawn by the Placeholder provider instead of
     * QuotePostProvider, and both LoadState markers are drawn by EmptyProvider.
     */
    override fun onFlattenClass(item: Any): Class<*> {
        return when {
            (item is FloorReplyItem && item.bottom) -> {
                Placeholder::class.java
            }
            (item is LoadState) -> {
                EmptyItem::class.java
            }
            else -> {
                super.onFlattenClass(item)
            }
        }
    }

    override fun onFlattenItem(item: Any): Any {
        // The load-state markers bind as the empty row they are drawn as.
        return if (item is LoadState) EmptyItem() else super.onFlattenItem(item)
    }

    /**
     * Marks the first reply matching both pid and tid as deleted in place (type "1", empty
     * content) instead of removing it, so no positions shift. It iterates a copy of items so the
     * list can be changed while searching.
     */
    fun onReplyDeleted(pid: String, tid: String) {
        for (i in items.toList()) {
            if (i is FloorReply) {
                val mm = i.model
                if (mm.pid == pid && mm.tid == tid) {
                    val position = positionOf(i)
                    i.model.type = "1"
                    i.model.content = ""
                    notifyItemChanged(position)
                    val size = items.size
                    // For a top-level floor, its action row comes after it, so only later rows are
                    // searched; the first ReplyToMeQuote with the same pid and tid is reset to
                    // action 3 and the method ends.
                    for (j in position + 1 until size) {
                        val item = items[j]
                        if (item is ReplyToMeQuote) {
                            if (item.model.pid == pid && tid == item.model.tid) {
                                item.name = ""
                                item.action = 3
                                notifyItemChanged(positionOf(item))
                                return
                            }
                        }
                    }
                    break
                }
            } else if (i is FloorReplyItem) {
                val mm = i.model
                if (mm.pid == pid && mm.tid == tid) {
                    val position = positionOf(i)
                    i.model.type = "1"
                    i.model.content = ""
                    i.toUser = null
                    notifyItemChanged(position)
                    break
                }
            }
        }
    }

    /**
     * Flips is_wonder between 0 and 1 (1 - 0 = 1, 1 - 1 = 0) on the first action row matching both
     * ids; only the model changes and no notify call is made.
     */
    fun toggleWonder(pid: String, tid: String) {
        for (item in items) {
            if (item is ReplyToMeQuote) {
                val mm = item.model
                if (mm.pid == pid && mm.tid == tid) {
                    mm.is_wonder = 1 - mm.is_wonder
                    break
                }
            }
        }
    }

    /**
     * Inserts a newly posted reply. A quote_pid that is empty or "0" makes it a top-level floor;
     * any other value makes it a sub-reply under the floor that owns the quoted post.
     */
    fun addReply(model: ReplyToMeModel, user: UserInfo, topic: ForumTopicModel?) {

        // The index is read before removing the UserKey row for the topic author's uid (null when
        // there is no topic), so notifyItemRemoved gets the position the row had.
        val index = positionOf(UserKey(if (topic == null) null else topic.uid))
        if (items.remove(UserKey(if (topic == null) null else topic.uid))) {
            notifyItemRemoved(index)
        }
        if (TextUtils.isEmpty(model.quote_pid) || "0" == model.quote_pid) {
            //一级回复
            var title = -1
            // Keeps the last ReplyTitle with NoExtra, not the first.
            for ((i, mm) in items.withIndex()) {
                if (mm is ReplyTitle && mm.type == NoExtra.INSTANCE) {
                    title = i
                }
            }
            // With no title row, one is appended and the row before it is refreshed with the
            // "ignore" payload; before is clamped, so a title at 0 gives -1 and refreshes row 0.
            if (title == -1) {
                var replyTitle = ReplyTitle("", "", NoExtra.INSTANCE)
                if (topic != null && topic.type and 0x100 > 0) {
                    replyTitle = ReplyTitle("", "", NoExtra.INSTANCE)
                }
                items.add(replyTitle)
                title = positionOf(replyTitle)
                notifyItemInserted(title)
                val before = title - 1
                notifyItemChanged(if (before <= 0) 0 else before, "ignore")

            } else {
                // New floors go directly under the title, so the newest top-level reply is listed
                // first.
                title++
            }

            val replies = ArrayList<FloorReplyItem>()
            // Starts with an empty sub-reply list; the sixth argument is true when the reply's
            // author is the topic author.
            val item = FloorReply(model, user, replies, 0, false, model.uid == topic?.uid, false)
            items.add(title, item)
            notifyItemInserted(positionOf(item))
            // Admire is offered only when the current user did not write the reply, matches the
            // topic's forumUid and the topic has no good answer yet; a null topic value makes
            // isGoodAnswer == false fail, so no admire then.
            val admirePost = AdmirePostModel(model, AccountManager.getUid(fragment.requireContext()) != model.uid && AccountManager.getUid(fragment.requireContext()) == (topicReplyViewModel.getTopicLiveData().value as ReplyForumModel?)?.forumUid && (topicReplyViewModel.getTopicLiveData().value as ReplyForumModel?)?.isGoodAnswer == false)
            // Action 3 stays when no branch matches or when type is "1"; the checks run in order,
            // so a general moderator gets 1 even if they also moderate this topic or wrote the
            // reply.
            val replyActionQuote = ReplyToMeQuote(model, 3, false, topic?.uid)
            if (model.type != "1") {
                if (PermissionUtils.isModerator(fragment.activity)) {
                    replyActionQuote.name = ""
                    replyActionQuote.action = 1
                } else if (PermissionUtils.isModeratorOf(fragment.activity, topic?.uid)) {
                    replyActionQuote.name = ""
                    replyActionQuote.action = 5
                } else if (model.uid == AccountManager.getUid(fragment.requireActivity())) {
                    replyActionQuote.name = ""
                    replyActionQuote.action = 2
                }
            }
            val status = PostStatusModel(admirePost, replyActionQuote)
            // The floor sits at title and its status row directly after it, at title + 1.
            items.add(title + 1, status)
            notifyItemInserted(positionOf(status))

        } else {

            // Replying to a floor quotes no user; replying to a sub-reply files it under that
            // sub-reply's parent and quotes its author, unless that author is the one replying.
            for (any in items.toList()) {
                if (any is FloorReply) {
                    if (model.quote_pid == any.model.pid) {
                        insertSubReply(model, user, any, null, topic)
                        return
                    }
                } else if (any is FloorReplyItem) {
                    if (model.quote_pid == any.model.pid) {
                        insertSubReply(model, user, any.parent, if (user.uid == any.user?.uid) null else any.user, topic)
                        return
                    }
                }
            }
        }
    }

    /**
     * Adds the sub-reply at the front of the parent's list, inserts it into items at the index the
     * parent held, then bumps reply counts; num starts from the parent's num, or 0 when that is
     * null.
     */
    private fun insertSubReply(
            model: ReplyToMeModel,
            user: UserInfo,
            parent: FloorReply,
            quoteUser: UserInfo?,
            topic: ForumTopicModel?
    ) {
        val item = FloorReplyItem(
                model,
                parent,
                user,
                quoteUser,
                false,
                parent.num ?: 0,
                false,
                model.uid == topic?.uid
        )
        parent.list.add(0, item)
        val parentIndex = positionOf(parent)
        items.add(parentIndex, item)
        notifyItemInserted(positionOf(item))
        increaseReplyNum(parent.list, model.ppid)
    }

    /**
     * Walks the list in order, adding 1 to num on every item whose model ppid equals ppid, and
     * stops at the first bottom item, which is refreshed with the "num" payload; items after it
     * are left unchanged.
     */
    private fun increaseReplyNum(list: List<FloorReplyItem>, ppid: String?) {
        (0 until list.size)
                .map { list[it] }
                .forEach { item ->
                    if (ppid == item.model.ppid) {
                        item.num = item.num + 1
                    }
                    if (item.bottom) {
                        notifyItemChanged(positionOf(item), "num")
                        return
                    }
                }
    }

    /**
     * Updates every matching row, not only the first; a sub-reply whose author and quoted user are
     * both uid is notified twice.
     */
    fun updateNick(nick: String, uid: String) {
        for (i in items) {
            if (i is FloorReply) {
                if (i.user?.uid == uid) {
                    i.user?.nick = nick
                    notifyItemChanged(positionOf(i), "nick")
                }
            } else if (i is FloorReplyItem) {
                if (i.user?.uid == uid) {
                    i.user?.nick = nick
                    notifyItemChanged(positionOf(i), "nick")
                }
                if (i.toUser?.uid == uid) {
                    i.toUser?.nick = nick
                    notifyItemChanged(positionOf(i), "nick")
                }
            }
        }
    }

    /**
     * Guarded on Loading being present, so repeated calls never add a second pair of markers;
     * Loading ends at index 0 and Idle at 1.
     */
    fun addHeaders() {
        if (!items.contains(LoadState.Loading.instance)) {
            items.add(0, LoadState.Loading.instance)
            items.add(1, LoadState.Idle.instance)
            notifyItemRangeInserted(1, 2)
        }
    }

    /**
     * Drops every row after Idle, then appends list. For example, with 5 rows and Idle at 2, start
     * is 3 and two rows are removed; without Idle, index is -1 and start is 0, so the whole list
     * is cleared.
     */
    fun setReplies(list: List<Any>) {
        val index = items.indexOf(LoadState.Idle.instance)
        val start = index + 1
        val end = items.size
        val iter = items.listIterator(start)
        for (i in 0 until items.size - start) {
            iter.next()
            iter.remove()
        }
        notifyItemRangeRemoved(index, end - start)
        appendItems(list)
    }

    /**
     * Walks from the Loading index down to 0, removing BaseMainModel and ItemId rows, then puts
     * list at the front; a null or empty list leaves the screen with no header rows.
     */
    fun setHeaderItems(list: List<Any>?) {
        val index = items.indexOf(LoadState.Loading.instance)
        val end = items.size
        for (i in index downTo 0) {
            if (end > i) {
                if (items[i] is BaseMainModel) {
                    val item = items[i]
                    val position = positionOf(item)
                    items.remove(item)
                    notifyItemRemoved(position)
                }
                if (items[i] is ItemId) {
                    val item = items[i]
                    val position = positionOf(item)
                    items.remove(item)
                    notifyItemRemoved(position)
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            items.addAll(0, list)
            notifyItemRangeInserted(1, list.size)
        }
    }

    /**
     * Returns the position of the first floor whose pid equals pId; when none matches, it returns
     * Idle's position, where the replies begin.
     */
    fun indexOfReply(pId: String): Int {
        for (any in items) {
            if ((any as? FloorReply)?.model?.pid == pId) {
                return positionOf(any)
            }
        }
        return positionOf(LoadState.Idle.instance)
    }
}
