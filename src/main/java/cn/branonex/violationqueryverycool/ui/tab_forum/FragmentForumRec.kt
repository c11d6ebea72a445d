/*
 * Shows a recommended-topics feed in a pull-to-refresh RecyclerView, with a header of forum items,
 * a load-more footer and a publish entry button. The layout is inflated once and kept, so the
 * views survive later onCreateView calls. initViews wires the views and adapter, starts an
 * automatic refresh, then calls observeViewModel, which registers on EventBus, observes five
 * ForumViewModel streams and asks for the first reload. Pull-to-refresh, the footer and the
 * no-network tip each call a different ViewModel method, and the observers pass the results to
 * addItems, setItems or appendItems. EventBus events patch rows and the header in place, and
 * lifecycle callbacks drive the operation widgets and unregister from EventBus.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.event.ForumBadgeChangedEvent
import cn.branonex.violationqueryverycool.event.TypeCountData
import cn.branonex.violationqueryverycool.extra.AppOperationProvider
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver
import cn.branonex.violationqueryverycool.state.LoadState
import cn.branonex.violationqueryverycool.ui.BackPressInterceptor
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.ForumRecommendAdapter
import cn.branonex.violationqueryverycool.ui.tab_forum.news.extra.ptr.DratetiaPtrRefresh
import cn.branonex.violationqueryverycool.ui.tab_forum.vm.ForumViewModel
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.ForumHead
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.MainRecommendDecoration
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.PublishEntryController
import cn.branonex.violationqueryverycool.utils.AppStats
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent
import com.dratetia.libraries.clcommunity.event.DelReplyEvent
import com.dratetia.libraries.clcommunity.event.NickEvent
import com.dratetia.libraries.clcommunity.event.ForumRefreshEvent
import com.dratetia.libraries.clcommunity.ui.feature.util.LinearLayoutManagerAccurateOffset
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.libraries.login.event.LoginEvent
import com.dratetia.support.clchelunhelper.event.AddReplyEvent
import com.dratetia.support.clchelunhelper.user.Constants
import com.dratetia.support.cloperationview.OperationDialog
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.cltrack.TrackAPI
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentForumRec : Fragment(), BackPressInterceptor {

    private lateinit var viewModel: ForumViewModel
    /**
     * Stays non-null after the first onCreateView, so initViews, and with it the EventBus
     * registration, runs only once per fragment instance.
     */
    private var rootView: View? = null

    private lateinit var alertView: LoadingDataTipsView
    private lateinit var ptrRefresh: DratetiaPtrRefresh
    private lateinit var recyclerView: RecyclerView
    private lateinit var footView: LoadMoreView
    private lateinit var adapter: ForumRecommendAdapter
    private lateinit var headView: ForumHead

    private lateinit var operationDialog: OperationDialog
    private lateinit var operationView: OperationView

    private lateinit var issueView: ImageView
    /**
     * Assigned in initIssueHelper; consumeBack checks isInitialized because a back press can
     * arrive before that.
     */
    lateinit var mIssuedHelper: PublishEntryController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false)
            initViews()
        }
        // Posted on every onCreateView, including when the cached root view is reused.
        EventBus.getDefault().post(TypeCountData("shequ", 0))
        return rootView
    }

    private fun initViews() {
        alertView = rootView!!.findViewById(R.id.alertview)
        ptrRefresh = rootView!!.findViewById(R.id.clMulti_main_ptr_frame)
        recyclerView = rootView!!.findViewById(R.id.mutiRecyclerView)
        operationView = rootView!!.findViewById(R.id.forum_operate)
        // The lifecycle methods check isInitialized on this dialog and on operationView before
        // calling them.
        operationDialog = OperationDialog(activity, resources.getString(R.string.dialog_icon_forum), AppOperationProvider())
        issueView = rootView!!.findViewById(R.id.iv_issue_11)

        recyclerView.layoutManager = LinearLayoutManagerAccurateOffset(activity)
        adapter = ForumRecommendAdapter(this, "推荐")
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(MainRecommendDecoration())

        ptrRefresh.setPtrHandler(object : PtrDefaultHandler() {

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                reloadRecommend()
            }
        })
        // The refresh handler calls reloadRecommend. If it fires before observeViewModel has
        // assigned viewModel, only the ForumRefreshEvent is posted and the isInitialized check
        // skips viewModel.refresh.
        ptrRefresh.autoRefresh(true)

        footView = LoadMoreView(activity, R.drawable.selector_list_item_white_gray, recyclerView)
        adapter.addFooter(footView)
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                // The footer's load-more request goes to requestRefresh, not to refresh.
                viewModel.requestRefresh()
            }
        })
        headView = ForumHead(requireActivity())
        adapter.addHeader(headView)
        ptrRefresh.tagHorizontalScrollView(headView.viewPager)
        ptrRefresh.tagHorizontalScrollView(headView.tailViewPager)
        // Must come after adapter, footView, headView and alertView are assigned, because the
        // observers and the final steps of observeViewModel use all of them.
        observeViewModel()

        initIssueHelper()

        val trackAPI = TrackAPI.getInstance()
        trackAPI.trackView(this, rootView!!, "810_content_page", "首页社区页")
    }

    private fun initIssueHelper() {
        val window = requireActivity().window
        val rootGroup = window.decorView as ViewGroup
        mIssuedHelper = PublishEntryController().apply {
            // If the fragment has no context, init is skipped, but showEntry and bindPubish still
            // run on the controller.
            context?.let {
                val screenHeight = DeviceInfo.getScreenHeight(it)
                init(issueView, rootGroup, screenHeight, it, null)
            }
            showEntry("7")

            bindPubish(null, false, true, true)
        }
    }

    /**
     * Returns true only while the publish mask is showing, so the back press is consumed to close
     * it. Before the helper exists it returns false.
     */
    override fun consumeBack(): Boolean {
        return if(::mIssuedHelper.isInitialized)
            mIssuedHelper.isMaskShowing
        else
            false
    }

    private fun observeViewModel() {
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this).get(ForumViewModel::class.java)
        // Ends the pull-to-refresh animation on every emission, whatever the status. On success
        // with items, for example 10 items, it adds them and calls movePlaceholderTo(10). An empty
        // success hides the footer. Loading and failure change nothing else.
        viewModel.topics.observe(this, OffNullObserver {
            ptrRefresh.refreshComplete()
            if (it.status == LoadState.Status.SUCCESS) {
                val newItems = it.data
                if (newItems != null && !newItems.isEmpty()) {
                    adapter.addItems(newItems)
                    adapter.movePlaceholderTo(newItems.size)
                } else {
                    footView.hide()
                }
            }
        })
        viewModel.topicsWithState.observe(this, OffNullObserver {
            if (it.status == LoadState.Status.SUCCESS) {
                val newItems = it.data
                if (newItems != null && !newItems.isEmpty()) {
                    adapter.setItems(newItems)
                    // A page of fewer than 5 items, for example 3, hides the footer. With 5 or
                    // more, the footer offers more items.
                    if (newItems.size < 5) {
                        footView.hide()
                    } else {
                        footView.showMore(false)
                    }
                } else {
                    footView.hide()
                }
            }
        })

        // Drives the footer through load-more: a spinner while loading, a tappable retry message
        // on failure, and appended rows on a non-empty success. An empty success hides the footer.
        viewModel.refreshedTopics.observe(this, OffNullObserver {
            when (it.status) {
                LoadState.Status.SUCCESS -> {
                    val data = it.data
                    if (data != null && !data.isEmpty()) {
                        adapter.appendItems(data)
                        footView.showMore(false)
                    } else {
                        footView.hide()
                    }
                }
                LoadState.Status.LOADING -> footView.showLoading()
                LoadState.Status.FAILED -> footView.showMessage("点击重新加载", true)
            }
        })

        // Each check is separate, so one value can trigger several of them. 7 (binary 111) shows
        // loading and has none of the bits 8, 16 or 32. 455 (binary 111000111) also has none of
        // them, so it shows the retry tip without hiding the loading tips. 40 (8 + 32) only hides
        // the loading tips.
        viewModel.loadState.observe(this, OffNullObserver { loadState ->
            if (loadState == 7) {
                alertView.showLoading()
            }
            // any of the bits 8, 16 or 32 hides the loading tips
            if ((loadState and 8) == 8 || (loadState and 16) == 16 || (loadState and 32) == 32) {
                alertView.hideLoading()
            }
            if (loadState == 455) {
                alertView.showNoNetRetry(object : LoadingDataTipsView.NoNetTouchListener {
                    override fun onNoNetTouch() {
                        viewModel.reload()
                    }
                })
            }
        })
        // Uses a plain Observer rather than OffNullObserver so that a null value still reaches
        // this code and hides the header.
        viewModel.forumItems.observe(this, androidx.lifecycle.Observer {
            if (it == null) {
                headView.hide()
            } else {
                headView.setHeadData(it)
            }
        })

        // Sets the initial screen state before any data arrives: footer hidden, loading tips
        // shown, and a full reload requested.
        footView.hide()
        alertView.showLoading()
        viewModel.reload()
    }

    private fun reloadRecommend() {
        // The event is posted on every pull, even when viewModel is not yet initialized.
        EventBus.getDefault().post(ForumRefreshEvent())
        if (::viewModel.isInitialized) {
            viewModel.refresh()
        }
    }

    @Subscribe
    fun onEvent(event: LoginEvent) {
        // Only login event types 1 and 3 reload the feed. All other types are ignored.
        if (event.type == 3 || event.type == 1) {
            viewModel.reload()
        }
    }

    @Subscribe
    fun onEvent(event: Constants) {
        // Any Constants event scrolls the list back to the first position.
        recyclerView.smoothScrollToPosition(0)
    }

    @Subscribe
    fun onEvent(event: NickEvent) {
        // Passes the current account's user id with the new nick.
        adapter.updateUserNick(event.nick, AccountManager.getUserId(requireContext()))
    }

    @Subscribe
    fun onEvent(event: AdmireTopicEvent) {
        adapter.updateAdmire(event.tid, event.isAdmire, event.admires)
    }

    @Subscribe
    fun onEvent(event: AddReplyEvent) {
        adapter.incrementReplyCount(event.model.tid)
    }

    @Subscribe
    fun onEvent(event: DelReplyEvent) {
        adapter.decrementReplyCount(event.tid)
    }

    @Subscribe
    fun onEvent(event: ForumBadgeChangedEvent) {
        // Only badge changes marked isFromMine add the item to the header.
        if (event.isFromMine) {
            headView.addItem(event.item)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::operationDialog.isInitialized)
            operationDialog.resumeAd()
        if (::operationView.isInitialized)
            operationView.resume()
    }

    override fun onPause() {
        super.onPause()
        if (::operationDialog.isInitialized)
            operationDialog.pauseAd()
        if (::operationView.isInitialized)
            operationView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes any observers this fragment holds on the shared AppStats badge LiveData, along
        // with the EventBus unregistration above.
        AppStats.INSTANCE.forumBadge.removeObservers(this)
        AppStats.INSTANCE.messageBadgeCount.removeObservers(this)
        if (::operationDialog.isInitialized)
            operationDialog.destroyAd()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every row so that the items are laid out again for the new configuration.
        adapter.notifyDataSetChanged()
    }
}
