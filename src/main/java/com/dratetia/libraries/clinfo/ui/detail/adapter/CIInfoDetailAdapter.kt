/*
 * Shows a detail page as one mixed list: each model class is registered with its own row provider,
 * and the adapter keeps that list in step with results from view models scoped to the host
 * activity. Observers set up in the constructor change rows in place after like, adopt, delete,
 * admire, follow and unfollow results, then refresh only the rows they touch. Public methods let
 * the screen add comments and replies, mark entries deleted, insert pages of items, switch ads on
 * or off, and pass lifecycle calls to the two web-view providers. A dialog held by the adapter
 * shows the outcome of each action.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.event.ClInfoFollowEvent
import com.dratetia.libraries.clinfo.extra.state.LoadResult
import com.dratetia.libraries.clinfo.model.base.EmptyModel
import com.dratetia.libraries.clinfo.model.info.DetailRecommendModel
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailSecondCarModel
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailTitleModel
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoEditorTitleModel
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoWebTitleModel
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoWebUrlModel
import com.dratetia.libraries.clinfo.model.infodetail.Floor
import com.dratetia.libraries.clinfo.model.infodetail.HtmlItem
import com.dratetia.libraries.clinfo.model.infodetail.InfoRequest
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel
import com.dratetia.libraries.clinfo.model.infodetail.post.NoExtra
import com.dratetia.libraries.clinfo.model.infodetail.post.PostMarker
import com.dratetia.libraries.clinfo.model.infodetail.post.PostModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPlaceholder
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clinfo.ui.detail.provider.CIPostProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.CIReplyActionProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.CIReplyAdProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.CISingleAdProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ClInfoEditorTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ClInfoWebUrlProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ClInfoWebUrlTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationShareViewProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationTopAdViewProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.InformationWebViewProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.NoPostProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyBottomProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.ReplyTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.TopicReplyProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.CIDetailRecommendTitleProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.CIDetailRelevantCarProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.CIDetailSecondCarProvider
import com.dratetia.libraries.clinfo.ui.detail.provider.recommend.DetailRecommendProvider
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clinfo.utils.AdminPermissionChecker
import com.dratetia.libraries.clinfo.utils.ContentTemplateRenderer
import com.dratetia.libraries.clinfo.utils.OfNullObserver
import com.dratetia.libraries.clui.dialog.AlertDialogFactory
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clchelunhelper.user.UserEvent
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clchelunhelper.util.UserInfoLoader
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyCollection
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyString
import com.dratetia.support.clutils.util.EmptyChecks
import cn.branonex.common.account.user.AccountManager
import org.greenrobot.eventbus.EventBus

/**
 * Every row object in `items` is matched to a provider by its class, or by the class
 * `onFlattenClass` picks for it. That is why each model type must be registered in `init` before
 * the list holds items of that type.
 */
class CIInfoDetailAdapter(private val activity: FragmentActivity) : BaseMultiAdapter<Any>() {

    /**
     * The web providers are kept as fields because `loadTemplate`, `setDismissCallback`, `release`
     * and `onResume` reach them after registration.
     */
    private val webViewProvider = InformationWebViewProvider(activity)
    private val webUrlProvider = ClInfoWebUrlProvider(activity)
    /**
     * These view models come from the activity's store, so any screen in the same activity that
     * asks for them gets the same instances and LiveData.
     */
    private val topicReplyViewModel = ViewModelProviders.of(activity)[CITopicReplyViewModel::class.java]
    private val managerViewModel = ViewModelProviders.of(activity)[CIBaseManagerViewModel::class.java]
    private val infoViewModel = ViewModelProviders.of(activity)[CIInfoViewModel::class.java]
    /**
     * The one tip dialog that every observer below uses, so a later result replaces the message of
     * an earlier one.
     */
    private val loadingTips = TipDialog(activity)

    /**
     * Starts false, so the three ad rows bind nothing until `setAdEnabled(true)` is called.
     */
    private var adEnabled = false

    init {
        register(ClInfoEditorTitleModel::class.java, ClInfoEditorTitleProvider(activity))
        register(PostModel::class.java, CIPostProvider(activity))
        register(ReplyItem::class.java, TopicReplyProvider())
        register(PostPlaceholder::class.java, ReplyBottomProvider(activity))
        register(ActionModel::class.java, CIReplyActionProvider(activity))
        register(PostMarker::class.java, NoPostProvider())
        register(ReplyTitle::class.java, ReplyTitleProvider())
        register(HtmlItem::class.java, webViewProvider)
        register(InformationShareViewProvider.ShareItem::class.java, InformationShareViewProvider(activity))
        register(ClInfoWebUrlModel::class.java, webUrlProvider)
        register(ClInfoWebTitleModel::class.java, ClInfoWebUrlTitleProvider())
        register(CIDetailTitleModel::class.java, CIDetailRecommendTitleProvider())
        register(CIDetailRelevantCarModel::class.java, CIDetailRelevantCarProvider())
        register(DetailRecommendModel::class.java, DetailRecommendProvider())
        register(CIDetailSecondCarModel::class.java, CIDetailSecondCarProvider())
        // Each ad provider is subclassed only to skip its bind while `adEnabled` is false; the row
        // still takes its place in the list.
        register(AdSlot::class.java, object : CISingleAdProvider(activity) {
            override fun onBindViewHolder(holder: MainSingleAdViewHolder, c: AdSlot) {
                if (adEnabled) {
                    super.onBindViewHolder(holder, c)
                }
            }
        })
        register(InfoRequest::class.java, object : CIReplyAdProvider(activity) {
            override fun bindAd(holder: MainSingleAdViewHolder, c: InfoRequest) {
                if (adEnabled) {
                    super.bindAd(holder, c)
                }
            }
        })
        register(Floor::class.java, object : InformationTopAdViewProvider(activity) {
            override fun bindAd(holder: ViewHolder, informationAdTop: Floor) {
                if (adEnabled) {
                    super.bindAd(holder, informationAdTop)
                }
            }
        })

        // A like or unlike result updates every `PostModel` whose pid and tid both match, not just
        // the first one.
        topicReplyViewModel.replyStatus.observe(activity, Observer { result ->
            if (result != null) {
                for (o in items) {
                    if (o !is PostModel) {
                        continue
                    }

                    // If the stored count can't be parsed it counts as 0. Code 1 adds one; any
                    // other code takes one away, but never below 0. For example, "5" with code 0
                    // becomes "4", and "abc" with code 1 becomes "1".
                    if (o.model.pid == result.pid
                        && o.model.tid == result.tid
                    ) {
                        o.model.admired = result.code
                        var admires = 0
                        try {
                            admires = o.model.admires.toInt()
                        } catch (e: Exception) {
                        }
                        o.model.admires = (admires + if (result.code == 1) 1 else if (admires == 0) 0 else -1).toString()
                        // The "admire" payload lets the post provider redraw only the like part of
                        // the row instead of rebinding all of it.
                        notifyItemChanged(positionOf(o), "admire")
                    }
                }
            }
        })

        // Code 1 means the adopt succeeded, code 2 is a plain failure message, and any other code
        // opens a dialog whose buttons depend on `data.if_continue`.
        topicReplyViewModel.loadState.observe(activity, Observer { result ->
            if (result != null) {
                if (result.code == 1) {
                    for (o in items) {
                        if (o !is PostModel) {
                            continue
                        }
                        if (o.model.pid == result.pid
                            && o.model.tid == result.tid
                        ) {
                            o.model.good_answer = result.code
                            var admires = 0
                            try {
                                admires = o.model.admires.toInt()
                            } catch (e: Exception) {
                            }
                            // This branch only runs when the code is 1, so the count always goes
                            // up by one here.
                            o.model.admires =
                                (admires + if (result.code == 1) 1 else if (admires == 0) 0 else -1).toString()
                            notifyItemChanged(positionOf(o), "adoptCI")
                        }
                    }
                } else if (result.code == 2) {
                    // The failure tip is skipped when the message is empty.
                    ifNotEmptyString(result.msg) {
                        loadingTips.showFail(it)
                    }
                } else {
                    AlertDialogFactory.create(activity)
                        .setMessage(result.msg)
                        .setNegativeButton("取消", null)
                        .apply {
                            // The adopt button only appears when the server allows a retry.
                            // Pressing it asks for login first, then reloads the post through the
                            // repository.
                            if (result.data != null && result.data!!.if_continue == 1) {
                                setPositiveButton("采纳") { dialog, which ->
                                    LoginUtils.loginWithAction(activity) {
                                        topicReplyViewModel.repository.fetchPostInfo(result.pid, result.tid)
                                    }
                                }
                            } else {
                                // A confirm button beside the "取消" one.
                                setPositiveButton("确定", null)
                            }
                        }
                        .show()
                }
            }
        })

        // A successful manage action removes nothing; `removeReply` only rewrites the matching
        // rows as deleted.
        managerViewModel.infoLiveData.observe(activity, Observer { action ->
            if (action != null && action.networkState.status == LoadResult.Status.SUCCESS) {
                removeReply(action.pid, action.tid)
            }
        })

        // Rows are matched by comparing the topic's tid with the event's `name`. Selecting puts
        // the current user's profile at the front of `admire_users`, or into a new list.
        // Deselecting removes only the first entry whose uid matches the logged-in account.
        infoViewModel.admireState.observe(activity, OfNullObserver<UserEvent> { info ->
            items.forEachIndexed { index, item ->
                if (item is PostResponse.PostData) {
                    if (item.topic.tid == info.name) {
                        if (info.selected) {
                            ifNotEmptyCollection(item.admire_users, {
                                item.admire_users.add(0, UserInfoLoader.loadUserInfo(activity))
                            }, {
                                item.admire_users = mutableListOf()
                                item.admire_users.add(UserInfoLoader.loadUserInfo(activity))
                            })
                        } else {
                            ifNotEmptyCollection(item.admire_users) {
                                val iterator = item.admire_users.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().uid == AccountManager.getUid(activity)) {
                                        iterator.remove()
                                        break
                                    }
                                }
                            }
                        }

                        notifyItemChanged(index)
                    }
                }
            }
        })

        // On success every editor title row is marked as followed, and one `ClInfoFollowEvent` is
        // posted per such row; a row with no user posts an empty uid. Any status other than
        // success or failure closes the tip.
        infoViewModel.followResult.observe(activity, Observer {
            when (it.status) {
                LoadResult.Status.SUCCESS -> {
                    loadingTips.showSuccess("关注成功")
                    items.forEachIndexed { index, o ->
                        if (o is ClInfoEditorTitleModel) {
                            o.user?.is_following = 1
                            notifyItemChanged(index)
                            EventBus.getDefault().post(ClInfoFollowEvent("", 1, o.user?.uid ?: ""))
                        }
                    }
                }
                LoadResult.Status.FAILED -> {
                    // A non-null error is shown as a network problem. Without one, the server
                    // message is shown instead.
                    if (it.error != null) {
                        loadingTips.showNoNet()
                    } else {
                        loadingTips.showFail(it.message)
                    }
                }
                else -> {
                    loadingTips.dismiss()
                }
            }
        })

        // Works the same way as the follow observer, but sets `is_following` to 0 and posts state
        // 0.
        infoViewModel.unfollowResult.observe(activity, Observer {
            when (it.status) {
                LoadResult.Status.SUCCESS -> {
                    loadingTips.showSuccess("取消成功")
                    items.forEachIndexed { index, o ->
                        if (o is ClInfoEditorTitleModel) {
                            o.user?.is_following = 0
                            notifyItemChanged(index)
                            EventBus.getDefault().post(ClInfoFollowEvent("", 0, o.user?.uid ?: ""))
                        }
                    }
                }
                LoadResult.Status.FAILED -> {
                    if (it.error != null) {
                        loadingTips.showNoNet()
                    } else {
                        loadingTips.showFail(it.message)
                    }
                }
                else -> {
                    loadingTips.dismiss()
                }
            }
        })
    }

    /**
     * Changes only title rows whose user uid matches, and posts no event, unlike the follow
     * observers above.
     */
    fun updateFollowState(isFollowing: Int, uid: String) {
        items.forEachIndexed { index, o ->
            if (o is ClInfoEditorTitleModel) {
                o.user?.takeIf { it.uid == uid }?.apply {
                    is_following = isFollowing
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Walks over a copy of the list. Matching comments and replies stay in place but get type "1",
     * which `addReply` also treats as having no delete or manage action.
     */
    fun removeReply(pid: String, tid: String) {
        for (o in items.toList()) {
            when (o) {
                is PostModel -> {
                    if (o.model.pid == pid && o.model.tid == tid) {
                        val position = positionOf(o)
                        o.model.type = "1"
                        o.model.content = "【该评论已被删除】"
                        notifyItemChanged(position, "del")
                        // look for the action row that belongs to the deleted comment
                        var i = position
                        while (i <= items.size) {
                            val o2 = items[i++ - 1]
                            if (o2 is ActionModel) {
                                if (o2.pid == pid && tid == o2.tid) {
                                    o2.name = ""
                                    o2.action = 3
                                    notifyItemChanged(positionOf(o2))
                                    break
                                }
                            }
                        }
                    }
                }

                is ReplyItem -> {
                    if (o.model.pid == pid && o.model.tid == tid) {
                        val i = positionOf(o)
                        o.model.type = "1"
                        o.model.content = "【该回复已被删除】"
                        // Clearing the target user drops the reply-to part from the deleted
                        // reply's row.
                        o.toUser = null
                        notifyItemChanged(i, "del")
                    }
                }
            }
        }
    }

    /**
     * The renderer and the callback go to the HTML web view provider only; the URL provider gets
     * its callback through `setDismissCallback`.
     */
    fun loadTemplate(templateResolver: ContentTemplateRenderer, dismiss: () -> Unit) {
        webViewProvider.bindTemplate(templateResolver, dismiss)
    }

    fun setDismissCallback(dismiss: () -> Unit) {
        webUrlProvider.setDismissCallback(dismiss)
    }

    /**
     * Should be called when the screen goes away, so both providers let go of their web views and
     * clients.
     */
    fun release() {
        webViewProvider.release()
        webUrlProvider.clearWebViewClient()
    }

    /**
     * A `ReplyToMeModel` with pid "-2" is drawn as `EmptyModel`. A `ReplyItem` flagged `bottom`
     * uses the `PostPlaceholder` provider instead of `TopicReplyProvider`.
     */
    override fun onFlattenClass(item: Any): Class<*> {
        if (item is ReplyToMeModel && item.pid == "-2") {
            return EmptyModel::class.java
        } else if (item is ReplyItem && item.bottom) {
            return PostPlaceholder::class.java
        } else {
            return super.onFlattenClass(item)
        }
    }

     /**
      * Both web providers destroy their web views whenever this is called.
      */
     fun onResume() {
        webViewProvider.destroyWebView();
        webUrlProvider.destroyWebView();
    }

    /**
     * A `PostMarker` equal to a new one is removed first, and the removal is reported at position
     * 1.
     */
    fun addReply(model: ReplyToMeModel, userInfo: UserProfile) {
        if (items.remove(PostMarker())) {
            notifyItemRemoved(1)
        }

        // A non-empty `quote_pid` other than "0" makes this a reply to an existing comment or
        // reply. Otherwise it is a new top-level comment.
        if (!TextUtils.isEmpty(model.quote_pid) && model.quote_pid != "0") {
            // Walks over a copy because `insertReply` adds to `items` during the loop.
            for (o in items.toList()) {
                when (o) {
                    is PostModel -> {
                        if (model.quote_pid == o.model.pid) {
                            insertReply(model, userInfo, o, null)
                        }
                    }
                    is ReplyItem -> {
                        // A reply to a reply goes under the same parent comment. Its target is the
                        // quoted user, except when users reply to themselves; then the target is
                        // null.
                        if (model.quote_pid == o.model.pid) {
                            insertReply(
                                model, userInfo, o.parent,
                                if (userInfo.uid == o.user?.uid) null else o.user
                            )
                        }
                    }
                }
            }
        } else {
            // `i` ends up at the last `ReplyTitle` whose type is `NoExtra.INSTANCE`, or stays -1
            // if there is none.
            var i = -1
            items.forEachIndexed { index, o ->
                if (o is ReplyTitle && o.type == NoExtra.INSTANCE) {
                    i = index
                }
            }
            // When there is no header yet, the header, comment and action row are all appended.
            // The inserts are reported after all three are in the list, top row first.
            if (i == -1) {
                val item = ReplyTitle("全部回复", "1条回复", NoExtra.INSTANCE)
                items.add(item)
                val postItem = PostModel(model, userInfo, mutableListOf<ReplyItem>(), 0)
                items.add(postItem)
                // The action row starts as action 3 with no label. When the entry is not type "1",
                // the author gets "删除"/2, and an admin then gets "管理"/1. So an admin posting their
                // own comment ends up with action 1.
                val actionModel = ActionModel(model.tid, model.pid, "", 3, model.uid)
                if (model.type != "1") {
                    if (model.uid == AccountManager.getUid(activity)) {
                        actionModel.name = "删除"
                        actionModel.action = 2
                    }
                    if (AdminPermissionChecker.isAdmin(activity)) {
                        actionModel.name = "管理"
                        actionModel.action = 1
                    }
                }
                items.add(actionModel)

                notifyItemInserted(positionOf(item))
                notifyItemInserted(positionOf(postItem))
                notifyItemInserted(positionOf(actionModel))
            } else {
                // The new comment goes right after the header (i + 1), with its action row at i +
                // 2, so the newest comment is shown first.
                val postItem = PostModel(model, userInfo, mutableListOf<ReplyItem>(), 0)
                items.add(i + 1, postItem)
                notifyItemInserted(positionOf(postItem))

                val actionModel = ActionModel(model.tid, model.pid, "", 3, model.uid)
                if (model.type != "1") {
                    if (model.uid == AccountManager.getUid(activity)) {
                        actionModel.name = "删除"
                        actionModel.action = 2
                    }
                    if (AdminPermissionChecker.isAdmin(activity)) {
                        actionModel.name = "管理"
                        actionModel.action = 1
                    }
                }
                items.add(i + 2, actionModel)
                notifyItemInserted(positionOf(actionModel))
            }
        }
    }

    /**
     * The new reply is added first in the post's own reply list, and in the flat list right after
     * the post's row. It starts with the post's `num`, or 0 when that is null.
     */
    private fun insertReply(model: ReplyToMeModel, userInfo: UserProfile, post: PostModel, target: UserProfile?) {
        val item = ReplyItem(model, post, userInfo, target, false, post.num ?: 0)

        post.list.add(0, item)
        items.add(items.indexOf(post) + 1, item)
        notifyItemInserted(positionOf(item))

        // Runs after the insert, so the new reply is counted too, because its `ppid` matches
        // itself.
        updateReplyNum(post.list, model.ppid)
    }

    /**
     * Goes through the replies in order and adds one to `num` on each whose `ppid` equals `s`; a
     * null `s` only matches a null ppid. It stops at the first `bottom` item and refreshes just
     * that row with the "num" payload. For example, [new, r1, bottom] all sharing ppid p each gain
     * one, and any replies after the bottom item are left alone.
     */
    private fun updateReplyNum(list: List<ReplyItem>, s: String?) {
        for (i in list.indices) {
            val item = list[i]
            if (item.model.ppid == s) {
                item.num = item.num + 1
            }

            if (item.bottom) {
                notifyItemChanged(positionOf(item), "num")
                break
            }
        }
    }

    /**
     * Inserts only when the list is non-empty and `i` is no bigger than the current size. With 5
     * items, i = 5 appends, while i = 6 is ignored with no error.
     */
    fun addItems(newItems: List<Any>, i: Int) {
        if (!EmptyChecks.isNull(newItems)
            && !newItems.isEmpty()
            && items.size >= i
        ) {
            items.addAll(i, newItems)
            notifyItemRangeInserted(i, newItems.size)
        }
    }

    /**
     * Replaces everything and refreshes the whole list, so no change animations run.
     */
    override fun setItems(list: List<Any>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the position of the first `ReplyTitle`, or else the last position. On an empty list
     * that is -1.
     */
    fun getFooterIndex(): Int {
        for (o in items) {
            if (o is ReplyTitle) {
                return positionOf(o)
            }
        }
        return itemCount - 1
    }

    /**
     * A full refresh so every ad row binds again and checks the new flag.
     */
    fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
        notifyDataSetChanged()
    }
}
