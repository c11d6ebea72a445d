/*
 * Shows a recommendation feed in a RecyclerView, with a banner-and-icon header, a shared inline
 * video player and a short-lived count tip. initData binds the views and subscribes to
 * DiscoverRecommendViewModel, whose LiveData streams feed the adapter and the page alert.
 * Pull-to-refresh calls resetSearch, while load-more and the alert's reload button call
 * resetCards. Both calls carry reportPosition from the arguments. The player is stopped and hidden
 * on refresh, pause and destroy, so a video never keeps playing off screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_main

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.state.UiState
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.MainDiscoverAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.vm.DiscoverRecommendViewModel
import cn.branonex.violationqueryverycool.ui.tab_main.widget.InfoHeadView
import cn.branonex.violationqueryverycool.ui.tab_main.widget.MainDiscoverDecoration
import cn.branonex.violationqueryverycool.widget.dratetia.ReloadPageAlertView
import com.dratetia.libraries.clcommunity.utils.getFragmentColor
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.PlayerHelper
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class FragmentDiscoverRecommend : BaseMainFragment<MainDiscoverAdapter, Any>() {

    /**
     * Taken from the "report_position" argument in onViewCreated and passed to every resetCards
     * and resetSearch call; it stays null when no argument was set.
     */
    private var reportPosition: String? = null

    /**
     * Merges the value into any existing arguments, or makes them if there are none, and returns
     * this for chaining. It only takes effect if called before onViewCreated reads the argument.
     * For example, newInstance().withReportPosition("a") takes the putAll branch, because
     * newInstance already set an empty Bundle.
     */
    fun withReportPosition(s: String?): FragmentDiscoverRecommend {
        val bundle = Bundle().apply { putString("report_position", s) }
        arguments?.apply {
            putAll(bundle)
        } ?: let {
            arguments = bundle
        }
        return this
    }

    private lateinit var viewModel: DiscoverRecommendViewModel

    private lateinit var pagerAlert: ReloadPageAlertView

    private lateinit var playerView: ClVideoPlayerView

    private lateinit var tipsView: TextView
    private lateinit var headView: InfoHeadView
    private lateinit var listener: ClVideoPlayerView.VideoScrollListener

    /**
     * Both the adapter and the scroll listener take playerView, so bindViews must already have
     * run; a lateinit field that is not yet assigned throws here.
     */
    override fun setupRecyclerView() {
        adapter = MainDiscoverAdapter(playerView, this)
        headView = InfoHeadView(context)
        adapter.addHeader(headView)
        mRecyclerView.addItemDecoration(MainDiscoverDecoration())
        // Kept in a field so that onDestroy can remove this same instance from the RecyclerView.
        listener = ClVideoPlayerView.VideoScrollListener(playerView, null)
        mRecyclerView.addOnScrollListener(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read before the base setup runs, so the value is in place before any request is made.
        reportPosition = arguments?.getString("report_position")
        super.onViewCreated(view, savedInstanceState)
        setRefreshEnabled(true)
        // A pull is allowed only when PtrDefaultHandler finds the content scrolled to its top.
        // Starting a refresh stops and hides the video, shows loading, then asks the view model
        // for a fresh search.
        ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                playerView.exitFullScreen()
                playerView.stop()
                playerView.visibility = View.GONE
                loadingHelper.showLoading()
                requestData()
            }
        })
    }

    override fun initData() {
        bindViews()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Scoped to this fragment, so the same view model and its data survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(DiscoverRecommendViewModel::class.java)
        viewModel.apply {


                listWithFlag.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        adapter.updateRecommendData(this, viewModel)
                    }
                ))

                // New items go in at the front, and the error page is hidden because content now
                // exists.
                selectedItems.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        pagerAlert.hide()
                        adapter.prependItems(this)
                    }
                ))

                // A plain Observer, so a null value reaches replaceWrappedItems unfiltered.
                searchResults.observe(this@FragmentDiscoverRecommend, Observer {

                    adapter.replaceWrappedItems(it)
                })

                headerInfo.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        headView.setBanners(banner)
                        headView.setIcons(icon)
                    }
                ))

                itemList.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        adapter.appendItems(this)
                    }
                ))

                // Clears the load-more flag before any tip is shown, so paging can trigger again
                // after either a failure or a success.
                sideInfo.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        loadingHelper.isLoading = false
                        when (this) {
                            UiState.Loading.INSTANCE -> {
                                Tips.show(activity, "")
                            }

                            is UiState.Error -> {
                                Tips.show(activity, message)
                            }

                            else -> {

                            }
                        }
                    }
                ))

                // Every state ends the pull-to-refresh animation. A Loading state with no data
                // shows the full network-error page; with some data, only a tip is shown. Empty
                // and Success both hide the alert.
                topInfoAlt.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        ptrFrame.refreshComplete()
                        loadingHelper.isLoading = false
                        when (this) {
                            UiState.Loading.INSTANCE -> {
                                if (adapter.dataCount == 0) {
                                    pagerAlert.showNetError()
                                } else {
                                    Tips.show(activity, "")
                                }
                            }


                            is UiState.Error -> {
                                Tips.show(activity, message)
                            }

                            UiState.Empty.INSTANCE -> {
                                pagerAlert.hide()
                            }

                            UiState.Success.INSTANCE -> {
                                pagerAlert.hide()
                            }

                            else -> {

                            }
                        }
                    }
                ))


                // A count of zero with an empty adapter restarts the loading indicator. The tip is
                // shown for every count, zero included.
                itemCount.observe(this@FragmentDiscoverRecommend, OffNullObserver(
                    nonNull = {
                        if (this == 0) {
                            if (adapter.dataCount == 0) {
                                loadingHelper.showLoading()
                            }
                        }
                        showTipCount(this)
                    }
                ))

                // Only the second element of the pair is read. For example, with three icons and
                // five rows, gridCut is true and the grid goes to index 1. With three icons and no
                // rows, the grid goes to index 0.
                flaggedHeader.observe(this@FragmentDiscoverRecommend, Observer {
                    val oo = it.second
                    // The grid goes first only when it has at least four icons or the list is still empty
                    var gridCut = if (oo != null) {
                        val icon = oo.icon
                        if (icon == null) {
                            true
                        } else if (icon.isEmpty() || icon.size < 4) {
                            adapter.dataCount != 0
                        } else {
                            false
                        }
                    } else {
                        true
                    }

                    if (!gridCut) {
                        adapter.insertItemIfValid(viewModel.gridAdapter, 0)
                    } else {
                        adapter.insertItemIfValid(viewModel.gridAdapter, 1)
                    }
                    // Inserted in rising index order, so each insert lands after the earlier ones.
                    // A row that is too short for an index falls back to an append.
                    insertItemAt(viewModel.topCardAdapter, 4)
                    insertItemAt(viewModel.midCardAdapter, 6)
                    insertItemAt(viewModel.bottomCardAdapter, 8)
                    insertItemAt(viewModel.listAdapter, 10)
                })

            }

        // Reload goes through the same resetCards path as load-more.
        pagerAlert.setReloadListener(object : ReloadPageAlertView.OnReloadListener {
            override fun onLoad() {
                viewModel.resetCards(reportPosition)
            }
        })

    }

    /**
     * Inserts at the index when the adapter holds at least that many rows; otherwise it appends.
     * For example, with a dataCount of 3 and an index of 4, the item is appended at position 3.
     */
    private fun insertItemAt(adapter: Any, index: Int) {
        if (this.adapter.dataCount >= index) {
            this.adapter.insertItemIfValid(adapter, index)
        } else {
            this.adapter.appendItems(arrayListOf(adapter))
        }

    }

    /**
     * A count of zero shows a fixed orange message, and any other count shows the number on blue.
     * Either way, the tip hides itself after 1500 ms through the fragment's handler, whose pending
     * posts are cleared in onDestroy.
     */
    private fun showTipCount(itemCount: Int) {
        tipsView.visibility = View.VISIBLE
        if (itemCount == 0) {
            tipsView.text = "暂无更新，休息一会儿吧"
            tipsView.setBackgroundColor(getFragmentColor(R.color.cl_light_orange))
            tipsView.setTextColor(getFragmentColor(R.color.cl_orange))
        } else {
            tipsView.text = "$itemCount"
            tipsView.setBackgroundColor(getFragmentColor(R.color.cl_light_blue))
            tipsView.setTextColor(getFragmentColor(R.color.cl_blue))
        }
        handler.postDelayed({
            tipsView.visibility = View.GONE
        }, 1500)
    }

    /**
     * All three views come from mainView, so this must run after the layout is inflated. The
     * player starts hidden.
     */
    private fun bindViews() {
        pagerAlert = mainView.findViewById(R.id.pagerAlert)

        playerView = mainView.findViewById(R.id.main_video_player)

        tipsView = mainView.findViewById(R.id.tvTips)


        playerView.visibility = View.GONE


        disableItemAnimations()
    }


    /**
     * Passes rotation to the player so it can lay itself out for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        playerView.applyOrientation(newConfig)
    }

    override fun onLoadMore() {
        viewModel.resetCards(reportPosition)
    }

    private fun requestData() {
        viewModel.resetSearch(reportPosition)
    }

    /**
     * Clears the view model's reload trigger each time the page is refreshed on becoming visible.
     */
    override fun onVisibleRefresh() {
        super.onVisibleRefresh()
        viewModel.clearReloadTrigger()
    }

    /**
     * Rewinds the video to its start time before stopping it, then leaves full screen and hides
     * the player.
     */
    override fun onPause() {
        super.onPause()
        PlayerHelper.seekToStartTime(playerView)
        playerView.exitFullScreen()
        playerView.stop()
        playerView.visibility = View.GONE
    }

    /**
     * Drops the pending tip-hide callback so it cannot touch tipsView after destroy. The
     * isInitialized check avoids stopping a player that bindViews never assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(listener)
        }
        if (::playerView.isInitialized) {
            playerView.stop()
        }
    }

    /**
     * Zero durations, together with supportsChangeAnimations turned off, make inserts and updates
     * show at once, without RecyclerView's fade or move animations.
     */
    private fun disableItemAnimations() {
        mRecyclerView.itemAnimator?.addDuration = 0
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRecyclerView.itemAnimator?.moveDuration = 0
        mRecyclerView.itemAnimator?.removeDuration = 0
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_discover_recommend
    }

    companion object {
        @JvmStatic
        fun newInstance(): FragmentDiscoverRecommend {
            val bundle = Bundle()
            val fragmentDiscover = FragmentDiscoverRecommend()
            fragmentDiscover.arguments = bundle
            return fragmentDiscover
        }
    }
}

/** The observer of this page's data: [nonNull] runs on each value that is not null, as its receiver. */
private fun <T> OffNullObserver(nonNull: T.() -> Unit): Observer<T> =
    cn.branonex.violationqueryverycool.extra.arch.OffNullObserver<T> { it.nonNull() }
