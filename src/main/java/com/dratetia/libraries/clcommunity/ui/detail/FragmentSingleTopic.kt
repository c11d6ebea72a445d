/*
 * Shows one forum topic: a head view with the topic, its forum and an ad, then a reply list with a
 * load-more footer and pull-to-refresh. onCreate reads the arguments and registers for EventBus.
 * The first onCreateView builds the views, gets the view models and observes them, then asks
 * TopicViewModel for the detail. TopicViewModel is scoped to the activity and shared with it,
 * while the reply and permission view models belong to this fragment. Subclasses supply the
 * adapter and feed results through setTopicModel, setForum and setReplyModel, and EventBus events
 * update the adapter and head view in place.
 */
package com.dratetia.libraries.clcommunity.ui.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.DelTopicEvent
import com.dratetia.libraries.clcommunity.event.EditEvent
import com.dratetia.libraries.clcommunity.event.EditTypeEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.event.UpdateWonderEvent
import com.dratetia.libraries.clcommunity.extra.ViewState
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.TopicAdModel
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel
import com.dratetia.libraries.clcommunity.ui.adapter.LoadState
import com.dratetia.libraries.clcommunity.ui.detail.adapter.TopicReplyAdapter
import com.dratetia.libraries.clcommunity.ui.detail.helper.ForumDetailDecoration
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicManagerHelper
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicReplyViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset
import com.dratetia.libraries.clcommunity.utils.ifNotEmpty
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clcommunity.widget.TopicHeadView
import com.dratetia.libraries.clcommunity.widget.TopicRecyclerView
import com.dratetia.libraries.clcommunity.widget.permission.PermissionViewModel
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clutils.util.EmptyChecks
import com.dratetia.support.http.GsonProvider
import cn.branonex.common.account.user.AccountManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * Base for topic screens; the subclass chooses the reply adapter type A through getReplyAdapter,
 * which is called once while the views are built.
 */
abstract class FragmentSingleTopic<A : TopicReplyAdapter> : Fragment() {

    private lateinit var ptrRefresh: DratetiaPtrRefresh

    protected lateinit var tipDialog: TipDialog

    protected lateinit var headView: TopicHeadView

    private lateinit var footView: LoadMoreView

    protected lateinit var mRecyclerReply: TopicRecyclerView

    private lateinit var mainView: ViewGroup

    private lateinit var manager: LinearLayoutManager

    protected lateinit var tieAdapter: A

    /**
     * Read from the "tid" argument, and an empty id finishes the activity; used for detail
     * requests and loading more replies.
     */
    protected lateinit var tid: String

    /**
     * Read from the "pid" argument; when non-empty it is passed to the reply view model, and the
     * first reply list scrolls to that reply.
     */
    protected var quoteId: String? = null

    /**
     * Null until setTopicModel runs; the PK-type checks treat a null model as type 0.
     */
    protected var mTopicModel: ForumTopicModel? = null

    /**
     * Starts at 1 and becomes 0 after the first non-empty merged reply list, so the scroll to the
     * quoted reply happens only once; nothing shown sets it back.
     */
    private var page: Int = 1

    private lateinit var nullModel: ReplyToMeModel

    protected lateinit var viewModel: TopicViewModel

    private lateinit var replyViewModel: TopicReplyViewModel

    private lateinit var permissionViewModel: PermissionViewModel

    protected lateinit var mTopicPermissionHelper: TopicManagerHelper

    abstract fun getReplyAdapter(): A

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the views exist, so tid and quoteId are ready when onCreateView requests the
        // detail.
        getParams()
        tipDialog = TipDialog(activity)
        // Closing the tip dialog finishes the host activity.
        tipDialog.setDismissListener(object : TipDialog.DismissListener {
            override fun handDismiss() {
                activity?.finish()
            }
        })
        // Stays registered until onDestroy, so events also arrive while the view is off screen.
        EventBus.getDefault().register(this)
    }

    private fun getParams() {
        arguments?.run {
            tid = this.getString("tid") ?: ""
            quoteId = this.getString("pid")
        }
        if (EmptyChecks.isEmpty(tid)) activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mainView is kept across view recreations, so the views are built, the observers attached
        // and the detail requested only once per fragment instance.
        if (!::mainView.isInitialized) {
            mainView = inflater.inflate(R.layout.clcom_fragment_forum_single_topic, null) as ViewGroup
            initViews()
            initViewModel()
            observeViewModel()
        }
        return mainView
    }

    protected open fun initViews() {
        nullModel = ReplyToMeModel().apply { pid = "-2" }
        headView = TopicHeadView(mainView.context)
        mRecyclerReply = mainView.findViewById(R.id.tieba_single_listview)
        // Kept as a field because closeSignal and onAddEvent read the first and last visible
        // positions from it.
        manager = LinearLayoutManagerAccurateOffset(context)
        mRecyclerReply.layoutManager = manager
        ptrRefresh = mainView.findViewById(R.id.main_ptr_frame)
        footView = LoadMoreView(context, R.drawable.clcom_selector_transparent_tran_gray)
        // A footer load request goes to loadMore, which asks replyViewModel for the next replies
        // of tid.
        footView.setOnMoreListener { loadMore() }
        footView.setListView(mRecyclerReply)

        tieAdapter = getReplyAdapter()
        tieAdapter.addHeader(headView)
        tieAdapter.addFooter(footView)
        mRecyclerReply.adapter = tieAdapter
        mRecyclerReply.addItemDecoration(ForumDetailDecoration())

        ptrRefresh.setPtrHandler(object : PtrHandler {

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull starts only when the list is at its top and the head view also allows
                // refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && headView.getRefresh()
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                // A pull re-requests the detail; the pull indicator stops when postState reaches
                // Ready.
                viewModel.requestDetail(tid)
            }
        })

        // Passes the reverse flag to the shared view model's refreshing state, except for PK-type
        // topics.
        mRecyclerReply.setVisibilityCallback { reverse ->
            if (ForumTopicModel.isPkType(mTopicModel?.type ?: 0).not()) {
                viewModel.setRefreshing(reverse)
            }
        }

        // The footer shows no-more until a reply list arrives and changes it.
        footView.showNoMore(getString(R.string.clui_no_more))
    }

    protected open fun initViewModel() {
        // Observers below pass requireActivity as owner, so they follow the activity lifecycle and
        // receive values the activity-scoped model already holds.
        viewModel = ViewModelProviders.of(requireActivity()).get(TopicViewModel::class.java)
        replyViewModel = ViewModelProviders.of(this).get(TopicReplyViewModel::class.java)
        permissionViewModel = ViewModelProviders.of(this).get(PermissionViewModel::class.java)
    }

    protected open fun observeViewModel() {

        // Maps each permission state to a dialog: Empty shows a failure, Busy a loading state,
        // Ready success, and Error its own message; other states do nothing.
        permissionViewModel.result.observe(this, OffNullObserver<ViewState> { state ->
            when (state) {
                ViewState.Empty.INSTANCE -> tipDialog.showFail("暂无网络")
                ViewState.Busy.INSTANCE -> tipDialog.showLoading("正在加赞")
                ViewState.Ready.INSTANCE -> tipDialog.showSuccess("加赞成功")
                is ViewState.Error -> tipDialog.showFail(state.message)
                else -> {

                }
            }
        })

        permissionViewModel.result.observe(this, OffNullObserver { })

        // Ready both closes the dialog and ends a pull refresh, so the first load and a
        // pull-driven reload finish the same way.
        viewModel.postState.observe(requireActivity(), OffNullObserver { state ->
            when (state) {
                ViewState.Busy.INSTANCE -> tipDialog.showLoading("正在加载中")
                is ViewState.Error -> tipDialog.showMessage(state.message, true)
                ViewState.Ready.INSTANCE -> {
                    tipDialog.dismiss()
                    ptrRefresh.refreshComplete()
                }
            }
        })

        viewModel.ad.observe(requireActivity(), OffNullObserver { bindAd(it) })

        viewModel.voteResult.observe(requireActivity(), Observer { res ->
            if (res != null && res.status == UiState.Status.SUCCESS) {
                tipDialog.showSuccess("申请成功")
            }
        })

        // Header items are replaced on both SUCCESS and FAILED, so a failed load still passes
        // res.data to the adapter; other statuses are ignored.
        viewModel.listResult.observe(requireActivity(), Observer<Resource<List<Any>>> { res ->
            if (res != null) {
                if (res.status == UiState.Status.FAILED || res.status == UiState.Status.SUCCESS) {
                    tieAdapter.setHeaderItems(res.data)
                }
            }
        })

        // Sets the whole reply list. For example, 7 replies show no-more and 10 or more show more.
        // An empty list only updates the footer and leaves the adapter's replies as they were.
        replyViewModel.mergedLiveData.observe(requireActivity(), Observer { list ->
            if (list != null) {
                if (list.isEmpty()) {
                    footView.showNoMore(getString(R.string.clui_no_more))
                } else {
                    if (list.size < 10) {
                        footView.showNoMore(getString(R.string.clui_no_more))
                    } else {
                        footView.showMore(false)
                    }
                    tieAdapter.setReplies(list)
                    if (page == 1) {
                        page = 0
                        // Scrolls only when the quoted reply is found at an index above 0.
                        quoteId.ifNotEmpty {
                            val quoteIndex = tieAdapter.indexOfReply(it)
                            if (quoteIndex > 0) mRecyclerReply.scrollSmoothlyTo(quoteIndex)
                        }
                    }
                }
            }
        })

        // Appends a further page: an empty page marks the end, and any other page is added and
        // keeps the footer open. Unlike the merged list, a short page does not end loading here.
        replyViewModel.resultLiveData.observe(requireActivity(), Observer { list ->
            if (list != null) {
                if (list.isEmpty()) {
                    footView.showNoMore(getString(R.string.clui_no_more))
                } else {
                    tieAdapter.appendItems(list)
                    footView.showMore(false)
                }
            }
        })
        // A failed reply load turns the footer into a reload message.
        replyViewModel.repositoryLiveData.observe(requireActivity(), Observer {
            if (it != null && it.status == UiState.Status.FAILED)
                footView.showMessage("点击重新加载", true)
        })

        // Any state other than Busy closes the dialog, including states that carry no error.
        replyViewModel.stateData.observe(this, Observer {
            if (it != null) {
                when (it) {
                    ViewState.Busy.INSTANCE -> tipDialog.showLoading("正在加载中")
                    else -> tipDialog.dismiss()
                }
            }
        })

        // When the last visible row is the final item, it scrolls to the Idle load-state row only
        // if the first visible position is above 1. Otherwise it always scrolls there. For
        // example, with 20 items, last visible 19 and first visible 1, it does not scroll.
        viewModel.closeSignal.observe(requireActivity(), Observer {
            if (manager.findLastVisibleItemPosition() == tieAdapter.itemCount - 1) {//判断是否在底部
                if (manager.findFirstVisibleItemPosition() > 1) {
                    val position = tieAdapter.positionOf(LoadState.Idle.instance)
                    mRecyclerReply.scrollSmoothlyTo(position)
                }
            } else {
                val position = tieAdapter.positionOf(LoadState.Idle.instance)
                mRecyclerReply.scrollSmoothlyTo(position)
            }
            Tips.show(activity, "已成功达到评论区域")
        })

        // Requested after every observer is attached, so the first results reach them.
        viewModel.requestDetail(tid)

        quoteId.ifNotEmpty {
            replyViewModel.setQuotePid(it)
        }
    }

    @Subscribe
    fun onEvent(event: EditEvent) {
        // A null model in the event is ignored.
        val topic = event.model
        topic?.let { viewModel.setTopic(it) }
    }

    @Subscribe
    fun onDelEvent(event: DelReplyEvent) {
        tieAdapter.onReplyDeleted(event.pid, event.tid)
    }

    @Subscribe
    fun onUpdateWonder(event: UpdateWonderEvent) {
        tieAdapter.toggleWonder(event.pid, event.tid)
    }

    @Subscribe
    fun editTopic(event: EditTypeEvent) {
        // PK-type topics ignore type edits.
        if (ForumTopicModel.isPkType(mTopicModel?.type ?: 0)) {
            return
        }
        // An iType of 32 or -33 changes only the lock's visibility; any other value updates the
        // content type shown in the head.
        if (event.iType == 32 || event.iType == -33) {
            headView.updateLockVisibility(event.type)
        } else {
            headView.setContentType(event.type)
        }
    }

    @Subscribe
    fun onDelTopic(event: DelTopicEvent) {
        activity?.finish()
    }

    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        val model = event.model
        // The user is parsed from the event's JSON string with the shared Gson instance.
        val info = GsonProvider.getGsonInstance().fromJson(event.userStr, UserInfo::class.java)
        tieAdapter.addReply(model, info, mTopicModel)
        // The reply count is kept as a string, for example "12" becomes "13", and null counts as
        // "0". A value that cannot be parsed is left unchanged because the exception is swallowed.
        mTopicModel?.let {
            try {
                val rCount = Integer.parseInt(it.posts ?: "0")
                it.posts = (rCount + 1).toString()
            } catch (e: Throwable) {
            }
        }
        // Only top-level replies, whose quote_pid is empty or "0", are scrolled to. With visible
        // rows 3 to 8, a reply at index 12 scrolls into view but one at index 5 does not.
        if (TextUtils.isEmpty(event.model.quote_pid) || event.model.quote_pid == "0") {
            event.model.pid?.let {
                val index = tieAdapter.indexOfReply(it)
                val start = manager.findFirstVisibleItemPosition()
                val end = manager.findLastVisibleItemPosition()
                if (index > 0 && (index < start || index > end)) mRecyclerReply.scrollSmoothlyTo(index)
            }
        }
    }

    @Subscribe
    fun onChangeNick(event: NickEvent) {
        // The nick changes in the current user's replies, and in the head only when the current
        // user wrote the topic.
        tieAdapter.updateNick(event.nick, AccountManager.getUid(requireActivity()))
        if (AccountManager.getUid(requireActivity()) == mTopicModel?.uid) {
            headView.userView.setNick(event.nick)
        }
    }

    protected fun setTopicModel(it: ForumTopicModel) {
        mTopicModel = it
        headView.visibility = View.VISIBLE
        headView.bindTopic(this, it)
        // The helper is built from the first topic and reused for later topics;
        // isPermissionHelperReady reports whether this has happened yet.
        if (!::mTopicPermissionHelper.isInitialized) {
            mTopicPermissionHelper = TopicManagerHelper(this, it)
            headView.setHelper(mTopicPermissionHelper)
        } else {
            mTopicPermissionHelper.setTopicModel(it)
        }
    }

    protected fun setForum(model: ForumModel) {
        headView.bindChelunhui(model)
    }

    private fun bindAd(model: TopicAdModel) {
        headView.bindAd(model)
    }

    protected fun setReplyModel(forumModel: ReplyForumModel) {
        // Starts the reply view model on this forum model with 0; its results arrive through
        // mergedLiveData.
        replyViewModel.loadTopic(forumModel, 0)
    }

    /**
     * 加载跟多评论
     */
    private fun loadMore() {
        replyViewModel.loadQuotes(tid)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Music stops on destroy and only pauses in onStop, so returning to the screen can resume
        // it.
        headView.stopMusic()
        EventBus.getDefault().unregister(this)
    }

    protected fun isPermissionHelperReady(): Boolean {
        return ::mTopicPermissionHelper.isInitialized
    }

    override fun onStop() {
        super.onStop()
        headView.pauseMusic()
    }
}
