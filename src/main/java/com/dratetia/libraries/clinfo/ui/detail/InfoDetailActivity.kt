/*
 * Shows one information post as a scrolling detail screen. The launch extras name the post,
 * CIInfoViewModel loads it, and LiveData observers fill CIInfoDetailAdapter, the toolbar header,
 * the video player and the reply bar. initViews reads the extras first and builds the views next.
 * The last step of setupViews binds the view models and starts the first load, so every lateinit
 * view exists before any observer runs. Reply pages come from CITopicReplyViewModel and are
 * appended after the current data, with LoadMoreView at the footer asking for more. EventBus
 * events add new replies, update follow and user state, and swap web content into a full-screen
 * landscape container.
 */
package com.dratetia.libraries.clinfo.ui.detail

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.branonex.common.voice.VoiceRecorder

import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.base.ClInfoShareActivity
import com.dratetia.libraries.clinfo.event.ClInfoFollowEvent
import com.dratetia.libraries.clinfo.event.WebViewFullScreenEvent
import com.dratetia.libraries.clinfo.extra.state.LoadResult
import com.dratetia.libraries.clinfo.model.infodetail.AdSlot
import com.dratetia.libraries.clinfo.model.infodetail.post.PostMarker
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse
import com.dratetia.libraries.clinfo.resource.LoadState
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.ui.detail.adapter.CIInfoDetailAdapter
import com.dratetia.libraries.clinfo.ui.detail.helper.SharePopupHelper
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicShareHelper
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.ShareViewModel
import com.dratetia.libraries.clinfo.ui.detail.widget.CIToolbarHeadView
import com.dratetia.libraries.clinfo.ui.detail.widget.CITitlePushView
import com.dratetia.libraries.clinfo.utils.EmptyVideoListener
import com.dratetia.libraries.clinfo.utils.OfNullObserver
import com.dratetia.libraries.clinfo.utils.OffNullObserver
import com.dratetia.libraries.clcommunity.utils.UrlOpener
import com.dratetia.libraries.clinfo.widget.SendView
import com.dratetia.libraries.clinfo.widget.divider.DetailDecoration
import com.dratetia.libraries.clinfo.widget.ptr.ClInfoPtrRefresh
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.user.UserEvent
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyCollection
import com.dratetia.support.clchelunhelper.util.NullSafeKt.letBoth
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.PlayerHelper
import com.dratetia.support.clutils.util.ViewUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.http.GsonProvider
import com.dratetia.support.skeleton.SkeletonRecyclerView

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * toolbar, tipsHelper and handler are not declared in this class and are inherited from the
 * ClInfoShareActivity side.
 */
class InfoDetailActivity: ClInfoShareActivity() {
    /**
     * Every start overload writes the post id under "info_id" and the tid under "info_tid".
     * readIntentExtras reads these same keys, so the two places must change together.
     */
    companion object {
        @JvmStatic
        fun start(context: Context?, infoId: String?, tid: String?) {
            // Only this overload accepts a null context, and then it silently starts nothing.
            if (context == null) return
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", tid)
            context.startActivity(intent)
        }

        /**
         * Passes a start position for the main video. readIntentExtras uses 0 when it is absent,
         * and showMedia hands it to setVideoAtPosition.
         */
        fun start(context: Context, infoId: String?, tid: String?, videoTime: Int) {
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", tid)
            intent.putExtra("video_time", videoTime)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, infoId: String?, tid: String?, from: String?) {
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", tid)
            intent.putExtra("info_from", from)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, infoId: String?, tid: String?, oid: String, pid: String) {
            val intent = Intent(context, InfoDetailActivity::class.java)
            intent.putExtra("info_id", infoId)
            intent.putExtra("info_tid", tid)
            intent.putExtra("pid", pid)
            intent.putExtra("oid", oid)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in bindViewModels. The share menu item and the count observer ask it for share info
     * keyed by the current topic tid.
     */
    protected lateinit var shareViewModel: ShareViewModel

    private var infoTid: String? = null
    private var infoId: String? = null
    private var pid: String? = null
    private var videoTime: Int = 0
    private lateinit var mSendView: SendView
    private lateinit var mLockLayout: LinearLayout
    private var infoFrom: String? = null
    private lateinit var mMainVideoPlayer: ClVideoPlayerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: CIInfoDetailAdapter
    private lateinit var footView: LoadMoreView
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Holds reply paging. Its items, replies, topicInfo and state LiveData drive the list tail and
     * the footer.
     */
    private lateinit var replyViewModelTopicReplyViewModel: CITopicReplyViewModel
    private lateinit var viewModel: CIInfoViewModel
    private lateinit var managerViewModel: CIBaseManagerViewModel
    private lateinit var ptrRefresh: ClInfoPtrRefresh
    /**
     * Changed only through setTopic when a post wrapper arrives. Until then, sharing uses an empty
     * tid and loadTopicReplies does nothing.
     */
    private var topic: TopicModel? = null
    private lateinit var fullScreenContainer: FrameLayout
    private lateinit var titlePushView: CITitlePushView
    /**
     * Created only when detailState carries a titleModel. When it is null, addScrollTopButton uses
     * a blank View instead, and the scroll listener has nothing to toggle.
     */
    private var topicHeader: CIToolbarHeadView? = null
    /**
     * Kept from the full-screen event so that onBackPressed can tell the web content to leave its
     * custom view.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * This value and savedOffset record the first visible adapter position and its top pixel
     * offset when full screen starts. For example, position 4 at top -120 comes back with that
     * item 120 px above the list's top edge.
     */
    private var savedFirstPosition: Int = 0
    private var fullScreenView: View? = null
    private lateinit var sketchLoading: SkeletonRecyclerView
    private var savedOffset: Int = 0

    /**
     * Created in setupViews with this activity.
     */
    private lateinit var activityHelper: TopicShareHelper
    /**
     * Built from the list, its layout manager, the adapter and the toolbar, so it can only be made
     * after all four are set up.
     */
    private lateinit var scrollHelper: SharePopupHelper

    override fun getLayoutId(): Int = R.layout.clinfo_activity_info_detail

    /**
     * The order matters: setupViews ends by starting the load with infoId, infoTid and infoFrom,
     * so readIntentExtras has to run first.
     */
    override fun initViews() {
        readIntentExtras()
        setupToolbar()
        setupViews()
    }

    /**
     * A missing string extra reads as null, and a missing video_time reads as 0.
     */
    private fun readIntentExtras() {
        infoId = intent.getStringExtra("info_id")
        infoTid = intent.getStringExtra("info_tid")
        videoTime = intent.getIntExtra("video_time", 0)
        infoFrom = intent.getStringExtra("info_from")
        intent.getStringExtra("oid")
        pid = intent.getStringExtra("pid")
    }

    private fun setTopic(value: TopicModel?) {
        topic = value
    }

    /**
     * Adds the reply, login, topic-removal and topic-update actions to the given filter and
     * returns true.
     */
    override fun shouldRegisterReceiver(filter: IntentFilter): Boolean {
        filter.addAction("receiver_type_reply")
        filter.addAction("receiver_login_success")
        filter.addAction("action_topic_remove")
        filter.addAction("action_update_topic")
        return true
    }


    /**
     * 添加评论或回复回调
     */
    @Subscribe
    fun onAddEvent(event: AddReplyEvent) {
        // The event's user arrives as a JSON string and is parsed with the shared Gson instance
        // into a UserProfile.
        val replyToMeModel = event.model
        val userInfo2 = GsonProvider.getGsonInstance().fromJson(event.userStr, UserProfile::class.java)
        mAdapter.addReply(replyToMeModel, userInfo2)
        // posts holds the reply count as a string and is increased in place on the loaded topic,
        // so "12" becomes "13". runCatching catches the NumberFormatException that a non-numeric
        // count would throw.
        viewModel.infoTopicWrapper.value?.model?.topic?.apply {
            runCatching {
                posts = (posts?.toInt()?.plus(1)).toString()
            }
        }
    }

    @Subscribe
    fun onEvent(event: UserEvent) {
        // Only events of type 3002 are passed to the view model. All other user events are
        // ignored.
        if (event.type == 3002) {
            viewModel.setUserInfo(event)
        }
    }

    /**
     * 添加关注或取消关注回调
     */
    @Subscribe
    fun onFollowEvent(event: ClInfoFollowEvent) {
        // The adapter updates the follow state for the given uid to match the event.
        mAdapter.updateFollowState(event.isFollow, event.uid)
    }

    private fun setupToolbar() {
        toolbar.setTitleMaxLine(1)
        toolbar.setMenu(R.menu.clinfo_topic_menu)
        // The listener returns true for every item. Only ci_topic_share does anything, and before
        // a topic has loaded it asks for share info with an empty tid.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.ci_topic_share) {
                shareViewModel.loadShareInfo(topic?.tid ?: "")
            }
            true
        }

    }

    /**
     * 全屏显示
     */
    @Subscribe
    fun onFullScreen(event: WebViewFullScreenEvent) {
        // An enter event with no view is ignored completely. Nothing is saved and the orientation
        // does not change.
        if (event.isFullScreen) {
            if (event.view != null) {
                // The first attached child is read before the list is covered, so the exit branch
                // can scroll back to the same spot.
                var view = mRecyclerView.layoutManager?.getChildAt(0)
                if (view != null) {
                    savedOffset = view.top
                    savedFirstPosition = mRecyclerView.layoutManager?.getPosition(view) ?: 0
                }
                toolbar.visibility = View.GONE
                fullScreenView = event.view
                customViewCallback = event.callback
                val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
                fullScreenView?.layoutParams = layoutParams
                // Index -1 adds the view as the container's last child.
                fullScreenContainer.addView(fullScreenView, -1)
                fullScreenContainer.visibility = View.VISIBLE
                // Entering full screen asks for landscape. The exit branch and onBackPressed
                // switch back to portrait.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        } else {
            toolbar.visibility = View.VISIBLE
            (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(savedFirstPosition, savedOffset)
            if (fullScreenView != null) {
                fullScreenContainer.removeView(fullScreenView)
                fullScreenView = null
                fullScreenContainer.visibility = View.GONE
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    private fun setupViews() {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers only run while
        // this activity exists.
        EventBus.getDefault().register(this)
        VoiceRecorder.getInstance().init(this)

        activityHelper = TopicShareHelper(this)

        fullScreenContainer = findViewById(R.id.full_screen_fl)
        mLockLayout = findViewById(R.id.lock_layout)
        titlePushView = findViewById(R.id.pushView)


        ptrRefresh = findViewById(R.id.main_ptr_frame)
        mMainVideoPlayer = findViewById(R.id.main_video_player)

        sketchLoading = findViewById(R.id.sketchLoading)
        // The skeleton stays until the detail or template callbacks hide it and make ptrRefresh
        // visible.
        sketchLoading.showSkeletonResource(R.layout.ci_item_sketch)

        mMainVideoPlayer.visibility = View.GONE
        // The player is hidden until showMedia finds a video. Its play, pause and complete
        // callbacks are passed to PlayerHelper.
        mMainVideoPlayer.setAgentListener(object : EmptyVideoListener() {
            override fun onPlay() {
                PlayerHelper.checkStartTime(mMainVideoPlayer)
            }

            override fun onPause() {
                PlayerHelper.onDetached(this@InfoDetailActivity)
            }

            override fun onComplete() {
                PlayerHelper.onReleased(this@InfoDetailActivity)
            }
        })


        ptrRefresh.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                // A pull repeats the same load that bindViewModels starts. A later SUCCESS status
                // calls refreshComplete to close the header.
                viewModel.runAdmireAction(infoId, infoTid, infoFrom)
            }
        })
        // Horizontal drags inside the frame do not start a refresh.
        ptrRefresh.disableWhenHorizontalMove(true)

        mRecyclerView = findViewById(R.id.information_reply_listview)
        footView = LoadMoreView(this, R.drawable.clui_selector_titlebar_item_bg)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                // Each footer request asks for more replies for the current topic. With no topic
                // set, nothing happens.
                loadTopicReplies()
            }
        })

        footView.setListView(mRecyclerView)
        mSendView = findViewById(R.id.sendView)


        // Any dismissal of a tip dialog finishes the screen unless it is already finishing. This
        // includes dismissing the not-found or load-failure messages.
        tipsHelper.setDismissListener(object : TipDialog.DismissListener {
            override fun handDismiss() {
                if (!isFinishing) {
                    finish()
                }
            }
        })

        mLayoutManager = LinearLayoutManager(this)
        mAdapter = CIInfoDetailAdapter(this)

        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.addItemDecoration(DetailDecoration())
        mRecyclerView.adapter = mAdapter

        // The footer sits after all data. New reply pages are inserted at mAdapter.dataCount,
        // ahead of it.
        mAdapter.addFooter(footView)

        scrollHelper = SharePopupHelper(mRecyclerView, mLayoutManager, mAdapter, toolbar)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The toolbar header shows only after the list scrolls past the adapter item that
                // holds the header's model. For example, if that item is at position 2, a first
                // visible position of 3 shows the header and 2 hides it.
                topicHeader?.run {
                    model?.also {
                        visibility = if (mLayoutManager.findFirstVisibleItemPosition() > mAdapter.positionOf(it)) View.VISIBLE else View.GONE
                    }
                }
            }
        })

        bindViewModels()
    }

    /**
     * Pulls more replies using the tid of the loaded topic.
     */
    private fun loadTopicReplies() {
        topic?.also {
            replyViewModelTopicReplyViewModel.loadReplies(it.tid)
        }
    }

    private fun bindViewModels() {
        // Each view model is scoped to this activity. All observers below are attached before the
        // last line starts loading.
        viewModel = ViewModelProviders.of(this).get(CIInfoViewModel::class.java)
        shareViewModel = ViewModelProviders.of(this).get(ShareViewModel::class.java)
        managerViewModel = ViewModelProviders.of(this).get(CIBaseManagerViewModel::class.java)
        replyViewModelTopicReplyViewModel = ViewModelProviders.of(this).get(CITopicReplyViewModel::class.java)

        viewModel.statusLiveData.observe(this, Observer { result ->
            if (result != null) {
                when (result.status) {
                    LoadResult.Status.FAILED -> {
                        // On failure, the skeleton turns into a retry view that repeats the first
                        // load, and the message is shown as a tip.
                        sketchLoading.showNoNetRetry {
                            viewModel.runAdmireAction(infoId, infoTid, infoFrom)
                        }
                        tipsHelper.showMessage(result.message, true)
                    }
                    LoadResult.Status.LOADING -> sketchLoading.showSkeleton()
                    LoadResult.Status.SUCCESS -> ptrRefresh.refreshComplete()
                }
            }
        })

        viewModel.infoTopicWrapper.observe(this, Observer { state ->
            if (letBoth(state, state?.model) { wrapper, model ->
                        val topic = model?.topic
                        if (topic != null) {
                            setTopic(topic)
                            // Replies are requested only for refresh wrappers, using the topic tid
                            // and its posts count.
                            if (wrapper.isRefresh) {
                                requestReplies(Pair(topic.tid, topic.posts))
                            }
                        }
                        setTopicHeader(model)
                    } == null) {
                tipsHelper.showMessage("该帖子不存在", true)
            }
        })

        viewModel.taskState.observe(this, OfNullObserver {
            titlePushView.bind(it)
        })

        // The numeric detail types are compared as given. 1001 shows a toast and closes, 1002
        // opens src_url and closes, 1003 shows media, 1004 skips media, and 1005 shows items plus
        // a failure tip.
        viewModel.detailState.observe(this, OfNullObserver {
            val titleModel = it.titleModel
            if (titleModel != null) {
                topicHeader = CIToolbarHeadView(this, null, 0, 6, null)
                topicHeader?.bindModel(titleModel)
            }
            when (it.type) {
                1001 -> {
                    Tips.showToast(this, "暂不支持此类型的资讯展示")
                    finish()
                }
                1002 -> {
                    UrlOpener.openUrl(this, it.info.src_url)
                    finish()
                }
                1003 -> {
                    val info = it.info
                    // The info's video list, image list and title are passed in this order.
                    showMedia(info.video, info.imgs, info.title)
                    viewModel.loadRelevant(info.tid)
                    viewModel.loadDetail(info.tid)
                    // The ad check uses infoId, or infoTid when infoId is null or empty, and an
                    // empty string when both are missing.
                    viewModel.setAdCheckTid((if (TextUtils.isEmpty(infoId)) infoTid else infoId).orEmpty())
                    val templateResolver = it.templateResolver
                    if (templateResolver != null) {
                        // The list becomes visible and the skeleton hides only after the adapter
                        // reports that the template has loaded.
                        mAdapter.loadTemplate(templateResolver) {
                            ptrRefresh.visibility = View.VISIBLE
                            sketchLoading.hideSkeleton()
                        }
                    }
                    // The detail list replaces the adapter items. The relevantList observer later
                    // inserts after this list's size.
                    it.list?.let { list -> mAdapter.setItems(list) }
                }
                1004 -> {
                    val info = it.info
                    mAdapter.setDismissCallback {
                        sketchLoading.hideSkeleton()
                        ptrRefresh.visibility = View.VISIBLE
                    }
                    addScrollTopButton(info.title)
                    viewModel.loadRelevant(info.tid)
                    viewModel.loadDetail(info.tid)
                    viewModel.setAdCheckTid((if (TextUtils.isEmpty(infoId)) infoTid else infoId).orEmpty())
                    it.list?.let { list -> mAdapter.setItems(list) }
                }
                1005 -> {
                    sketchLoading.hideSkeleton()
                    it.list?.let { list -> mAdapter.setItems(list) }
                    tipsHelper.showMessage("加载资讯失败", true)
                }
            }
            viewModel.adChecked.observe(this, Observer {
                mAdapter.setAdEnabled(it)
            })
            // exposureUrl is read from the info's json map and is only passed on when it is a
            // non-blank String. The safe cast drops values of any other type.
            val exposureUrl = it.info.json?.get("exposureUrl") as? String
            if (!exposureUrl.isNullOrBlank()) {
                viewModel.setUrl(exposureUrl)
            }
        })

        viewModel.htmlContent.observe(this, Observer<Unit> { })

        // Relevant items go in at the index equal to the detail list's size, right after the
        // detail items. With 5 detail items, the first relevant item lands at index 5. Nothing is
        // added until detailState holds a list.
        viewModel.relevantList.observe(this, Observer { recomend ->
            val list = viewModel.detailState.value?.list
            if (list != null) {
                mAdapter.addItems(recomend, list.size)
            }
        })

        managerViewModel.statusLiveData.observe(this, Observer {
            if (it != null) {
                when (it.status) {
                    LoadResult.Status.LOADING -> tipsHelper.showLoading(it.message)
                    LoadResult.Status.FAILED -> tipsHelper.showFail(it.message)
                    LoadResult.Status.SUCCESS -> tipsHelper.showSuccess(it.message)
                }
            }
        })

        // On success, only type "1003" shows a success tip. Loading and failure show their tips
        // for every type.
        managerViewModel.resultData.observe(this, Observer {
            if (it != null) {
                when (it.action.networkState.status) {
                    LoadResult.Status.LOADING -> tipsHelper.showLoading(it.msg)
                    LoadResult.Status.FAILED -> tipsHelper.showFail(it.msg)
                    LoadResult.Status.SUCCESS -> {
                        when (it.type) {
                            "1003" -> tipsHelper.showSuccess(it.msg)
                        }
                    }
                }
            }
        })
        // An empty first page has a PostMarker placeholder added to the emitted list itself, so
        // the adapter still gets one item. Each AdSlot is given the send bar height and the
        // toolbar height as fixed margins. Fewer than 10 items ends paging: 7 shows no-more, while
        // 10 keeps load-more.
        replyViewModelTopicReplyViewModel.items.observe(this, Observer<MutableList<Any>> {
            it?.run {
                if (isEmpty()) {
                    //没有内容占位
                    add(PostMarker())
                    //没有更多
                    footView.showNoMore(getString(R.string.clui_no_more))
                } else {
                    for (item in it) {
                        if (item !is AdSlot) {
                            continue
                        }
                        item.bottomFixHeight = ViewUtils.getViewHeight(mSendView)
                        item.topFixHeight = resources.getDimension(R.dimen.clinfo_tool_bar_height).toInt()
                    }
                    if (it.size < 10) {
                        //没有更多
                        footView.showNoMore(getString(R.string.clui_no_more))
                    } else {
                        //显示更多
                        footView.showMore(false)
                    }
                }
                // The page is added at dataCount, after the existing data and before the footer.
                mAdapter.addItems(this, mAdapter.dataCount)
            }
        })
        // An empty page only switches the footer to no-more. A non-empty page is appended and
        // keeps load-more available.
        replyViewModelTopicReplyViewModel.replies.observe(this, Observer<List<Any>> {
            it?.run {
                if (isEmpty()) {
                    //没有更多
                    footView.showNoMore(getString(R.string.clui_no_more))
                } else {
                    mAdapter.addItems(this, mAdapter.dataCount)
                    //显示更多
                    footView.showMore(false)
                }
            }
        })
        replyViewModelTopicReplyViewModel.topicInfo.observe(this, Observer { loadResult ->
            loadResult?.run {
                if (status == LoadResult.Status.FAILED) {
                    // A failed load turns the footer into a tappable reload message.
                    footView.showMessage("点击重新加载", true)
                }
            }
        })
        replyViewModelTopicReplyViewModel.state.observe(this, OffNullObserver {
            // The footer goes back to load-more first. Idle and Error then show a toast, and Empty
            // shows no-more.
            footView.showMore(false)
            when(it){
                LoadState.Idle.INSTANCE -> Tips.showToast(this, "网络错误")
                is LoadState.Error -> Tips.showToast(this, it.message)
                is LoadState.Empty -> {
                    footView.showNoMore(getString(R.string.clui_no_more))
                }
            }

        })

        // Follows a reply deletion. Only success removes the reply from the adapter, using the
        // action's tid and pid.
        managerViewModel.infoLiveData.observe(this, Observer { action ->
            if (action != null) {
                when (action.networkState.status) {
                    LoadResult.Status.LOADING -> {
                        tipsHelper.showLoading("正在删除回复")
                    }
                    LoadResult.Status.FAILED -> tipsHelper.showFail("删除回复失败")
                    LoadResult.Status.SUCCESS -> {
                        tipsHelper.showSuccess("删除成功")
                        mAdapter.removeReply(action.tid, action.pid)
                    }
                }
            }
        })

        viewModel.count.observe(this, OfNullObserver {
            // Each count value asks for indexed share info with the current topic tid, or an empty
            // tid before a topic loads.
            shareViewModel.loadIndexedShareInfo(topic?.tid ?: "", it)
        })

        viewModel.runAdmireAction(infoId, infoTid, infoFrom)
    }

    /**
     * Does nothing unless both the model and its topic are present. Otherwise it connects the send
     * bar to the topic and shows either the send bar or the lock layout.
     */
    private fun setTopicHeader(model: PostResponse.PostData?) {
        if (model == null) {
            return
        }

        val topic = model.topic ?: return

        mSendView.setTopic(topic)
        mSendView.setViewModel(this)
        mSendView.tvComment.setOnClickListener {
            // The target is the footer index, but never below 1. If the last item is visible and
            // the first visible position is 1 or less, the list stays put. Otherwise the target is
            // scrolled to the top. The toast shows in both cases.
            val index = Math.max(1, mAdapter.getFooterIndex())
            if (mLayoutManager.findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
                    mLayoutManager.scrollToPositionWithOffset(index, 0)
                }
            } else {
                mLayoutManager.scrollToPositionWithOffset(index, 0)
            }
            Tips.showToast(this, "已成功达到沙发楼层")
        }

        // locked topics hide the reply bar
        val lockTag = 0x20
        // A bitwise test: a type of 0x21 counts as locked, while 0x10 does not.
        val locked = (topic.type and lockTag) > 0
        if (locked) {
            mLockLayout.visibility = View.VISIBLE
            mSendView.visibility = View.GONE
        } else {
            mLockLayout.visibility = View.GONE
            mSendView.visibility = View.VISIBLE
        }
    }

    private fun requestReplies(replyTag: Pair<String, String>) {
        // The tid and posts count are handed to the reply view model through setTopic.
        replyViewModelTopicReplyViewModel.setTopic(replyTag)
    }

    private fun showMedia(images: List<String>?, tag: List<String>?, imgUrl: String) {
        // When images is not empty, its first entry is played with the title. If tag is not empty,
        // its first entry is used as the cover, and playback starts at videoTime. The toolbar is
        // hidden while the player is shown.
        ifNotEmptyCollection<List<String>>(images) { videos ->
            var cover: String? = null
            ifNotEmptyCollection<List<String>>(tag) { cover = it[0] }
            toolbar.visibility = View.GONE
            mMainVideoPlayer.stop()
            mMainVideoPlayer.setVideoAtPosition(videos[0], imgUrl, cover, videoTime, false)
            mMainVideoPlayer.visibility = View.VISIBLE
        }

        // This runs whether or not a video was shown.
        addScrollTopButton(imgUrl)
    }

    private fun addScrollTopButton(albumUrl: String?) {
        // A null argument adds nothing to the toolbar.
        if (albumUrl == null) {
            return
        }

        // Either topicHeader or an empty placeholder View is added to the toolbar, 50 dp in from
        // each side and at the navigation bar item height. Tapping it jumps the list to position
        // 0.
        val view = topicHeader ?: View(this)
        val height = resources.getDimensionPixelSize(R.dimen.clinfo_navigation_bar_item_height)
        val param = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        param.leftMargin = DensityUtils.dpToPx(50f)
        param.rightMargin = DensityUtils.dpToPx(50f)
        toolbar.addView(view, param)
        view.setOnClickListener { mRecyclerView.scrollToPosition(0) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the adapter, removes all pending handler callbacks (a null token matches all of
        // them), and undoes the EventBus registration made in setupViews.
        mAdapter.release()
        handler?.apply {
            removeCallbacksAndMessages(null)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View?) {}

    override fun onResume() {
        super.onResume()
        mMainVideoPlayer.resume()
        // The tag is the id alone, or the id joined to the source. For example, id abc from feed
        // gives "abc_feed". The same tag is used by the exit event in onPause.
        val tag = if (infoFrom.isNullOrBlank()) infoId else "${infoId}_$infoFrom"
        EventTracker.trackEvent(this, "cln_infoenter", tag)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the main player when the activity leaves the foreground, then logs the exit with
        // the same tag as onResume.
        mMainVideoPlayer.pause()
        val tag = if (infoFrom.isNullOrBlank()) infoId else "${infoId}_$infoFrom"
        EventTracker.trackEvent(this, "cln_infoexit", tag)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The player is told about the new configuration first. Landscape hides the toolbar and
        // the send bar. Portrait shows the send bar again, but the toolbar is not restored here.
        mMainVideoPlayer.applyOrientation(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.visibility = View.GONE
            mSendView.visibility = View.GONE
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mSendView.visibility = View.VISIBLE
        }
    }

    override fun finish() {
        // The adapter's onResume runs just before the activity finishes.
        mAdapter.onResume()
        super.finish()
    }

    override fun onBackPressed() {
        // Back works in steps: first it leaves web full screen through the callback, then it turns
        // a requested landscape back to portrait, and only after that does it close the screen.
        if (customViewCallback != null) {
            customViewCallback!!.onCustomViewHidden()
            customViewCallback = null
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            super.onBackPressed()
        }
    }

}
