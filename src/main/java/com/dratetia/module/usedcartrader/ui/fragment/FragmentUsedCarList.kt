/*
 * Shows a two-column used-car list with pull-to-refresh, footer-driven paging and an inline video
 * player, all fed by UsedCarListViewModel. onCreateView builds the view once and runs initialize,
 * which reads the arguments, creates the views, adapter and view model, sets up the grid and
 * observers, and then starts the first load and a city refresh. pageLiveData replaces the whole
 * list, while mergedLiveData appends the pages that the footer asks for. Pull-down gestures,
 * CityEvent and EventPlaceholder all go through refreshList, which uses the city stored in
 * CityPrefsHolder. Lifecycle callbacks pause or stop the video and operation views, and onDestroy
 * unregisters from EventBus.
 */
package com.dratetia.module.usedcartrader.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libries.clvideolist.helper.VideoHandler
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.adpter.ListItemMarker
import com.dratetia.module.usedcartrader.adpter.UsedCarListAdapter
import com.dratetia.module.usedcartrader.event.CityEvent
import com.dratetia.module.usedcartrader.event.EventPlaceholder
import com.dratetia.module.usedcartrader.model.CardItem
import com.dratetia.module.usedcartrader.model.EmptyBean
import com.dratetia.module.usedcartrader.model.UsedCarSource
import com.dratetia.module.usedcartrader.ui.base.BaseFragment
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder
import com.dratetia.module.usedcartrader.utils.CluctOperationProvider
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.viewmodel.UsedCarListViewModel
import com.dratetia.module.usedcartrader.views.FixedItemDecoration
import com.dratetia.module.usedcartrader.views.ptr.DratetiaPtrRefresh
import com.dratetia.libraries.clui.multitype.list.LoadMoreView
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.PlayerHelper
import com.dratetia.support.cloperationview.OperationDialog
import com.dratetia.support.cloperationview.OperationView
import com.dratetia.support.sourcetracker.SourceTracker
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentUsedCarList : BaseFragment() {

    private lateinit var ptrRefresh: DratetiaPtrRefresh
    private lateinit var recyclerView: RecyclerView
    private lateinit var videoView: ClVideoPlayerView
    private lateinit var usedCarViewModel: UsedCarListViewModel
    private lateinit var adapter: UsedCarListAdapter
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Set only when the needOperate argument is true, so every use goes through a safe call.
     */
    private var operationView: OperationView? = null


    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * Created on the first visible setUserVisibleHint while needOperate is true, and null until
     * then.
     */
    private var operationController: OperationDialog? = null
    private lateinit var footView: LoadMoreView
    private var itemPosition: Int = 0
    private var needOperate: Boolean = false

    /**
     * Kept across onCreateView calls, so the fragment registers with EventBus and builds its list
     * only once; greenrobot EventBus throws if the same subscriber registers twice.
     */
    private lateinit var baseView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::baseView.isInitialized){
            baseView = inflater.inflate(R.layout.cluct_fragment_used_car_list, container, false)
            EventBus.getDefault().register(this)
            initialize()
        }
        return baseView
    }
    /**
     *
     * @param channel String? 从哪个tab进入的
     * @param videoFrom String? 进列表的类型
     */
    private var channel:String? = null
    private var videoFrom:String? = null

    fun initialize() {
        // The order matters: videoFrom must be read before the adapter is built, and setupViews
        // creates usedCarViewModel and footView, which setupList, loadData and refreshList all
        // use.
        readArguments()
        setupViews()
        setupList()
        loadData()
        refreshList()
    }

    private fun readArguments() {
        channel = arguments?.getString(ARG_CHANNEL)
        videoFrom = arguments?.getString("video_from")
        // A missing channel argument is recorded as an empty string.
        SourceTracker.getInstance().recordSource("channel", channel ?: "")
    }

    private fun loadData() {
        usedCarViewModel.loadData()
    }

    private fun setupViews() {
        ptrRefresh = baseView.findViewById(R.id.refresh)
        recyclerView = baseView.findViewById(R.id.used_car_list)
        videoView = baseView.findViewById(R.id.used_car_video)
        val listener = ClVideoPlayerView.VideoScrollListener(videoView, null)
        // Kept in a field so that onDestroy can remove this exact listener instance.
        scrollListener = listener
        recyclerView.addOnScrollListener(listener)
        adapter = UsedCarListAdapter(requireActivity(), videoView,videoFrom)

        VideoHandler.create(adapter, "0", videoFrom)


        footView = LoadMoreView(activity, com.dratetia.libraries.clinfo.R.drawable.clinfo_selector_list_item_white_gray, recyclerView)

        adapter.setFootView(footView)


        // The view model is scoped to this fragment, and the "withBox" argument defaults to false
        // when absent.
        usedCarViewModel =
            ViewModelProviders.of(this).get(UsedCarListViewModel::class.java).apply {
                this.setSubscribed(arguments?.getBoolean("withBox") ?: false)
            }
        // Defaults to false; when true, it enables the operation icon here and the OperationDialog
        // in setUserVisibleHint.
        needOperate = arguments?.getBoolean("needOperate",) ?: false
        if (needOperate) {
            operationView = baseView.findViewById(R.id.icon_operation)
            operationView?.setIconUrl("2030")
            operationView?.setProvider(CluctOperationProvider())
        }
    }

    private fun setupList() {
        layoutManager = GridLayoutManager(activity, 2)
        // A CardItem takes 1 of the 2 spans, so two cards share a row; every other item, such as
        // UsedCarSource, a marker, EmptyBean or the footer, fills the full width.
        layoutManager.setSpanSizeLookup(object :GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(i: Int): Int {
                val item = adapter.getItem(i)
                return if (adapter.onFlattenClass(item) == CardItem::class.java){
                    1
                }else{
                    2
                }
            }

        })
        recyclerView.layoutManager = layoutManager
        val itemDecoration = FixedItemDecoration(adapter)
        // CardItem cells get a spacing rule, and the three listed full-width types get no spacing.
        itemDecoration.run {
            addSpacingRule(CardItem::class.java, 2, 12f)
            addNoSpaceClass(UsedCarSource::class.java)
            addNoSpaceClass(ListItemMarker::class.java)
            addNoSpaceClass(EmptyBean::class.java)
        }

        recyclerView.run {
            addItemDecoration(itemDecoration)
            adapter = this@FragmentUsedCarList.adapter
        }

        // Each full page stops the refresh spinner and replaces the adapter's items; the observer
        // is tied to the fragment's lifecycle rather than to the view's.
        usedCarViewModel.pageLiveData.observe(this, Observer {
            ptrRefresh.refreshComplete()
            adapter.replaceItems(it)
        })
        ptrRefresh.run {
            setPtrHandler(object : PtrDefaultHandler() {

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // Playback is stopped and the player hidden before reloading, so the video
                    // does not keep playing over items that are about to be replaced.
                    videoView.exitFullScreen()
                    videoView.stop()
                    videoView.visibility = View.GONE
                    refreshList()
                }

                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout,
                    content: View,
                    header: View
                ): Boolean {
                    // A refresh may start only when the list cannot scroll further up, that is,
                    // when it is at the top.
                    return !PtrDefaultHandler.canChildScrollUp(content)
                }

            })
            setPullToRefresh(true)
        }
        footView.setOnMoreListener(object : LoadMoreView.OnMoreListener {
            override fun getMore() {
                // Asks for the next page, using the topic and forum values read from ConfigManager
                // on each call.
                usedCarViewModel.reload(ConfigManager.getInstance().get("used_car_topic"),ConfigManager.getInstance().get("used_car_forum"))
            }
        })
        usedCarViewModel.mergedLiveData.observe(this, Observer {
            // A null or empty page hides the footer to end paging; otherwise the rows are appended
            // and the footer goes back to its load-more state.
            if (it.isNullOrEmpty()) {
                footView.hide()
            } else {
                adapter.dataList.addAll(it)
                // Redraws the whole list rather than just the inserted range.
                adapter.notifyDataSetChanged()
                footView.showMore(false)
            }
        })
    }

    @Subscribe
    fun onCitySelected(event: CityEvent) {
        // Reloads with the city held in CityPrefsHolder rather than the event's own fields, then
        // logs the selected city name.
        refreshList()
        //统计
        EventTracker.trackEvent(context, "804_carC2C_city", "首页_" + event.cityName)
    }

    @Subscribe
    fun onRefresh(event: EventPlaceholder) {
        refreshList()
    }

    private fun refreshList() {
        adapter.notifyItemChanged(itemPosition)
        // Loads for the current city name and code, read fresh from preferences on each refresh.
        usedCarViewModel.changeCity(
            CityPrefsHolder.Companion.getCityName(activity),
            CityPrefsHolder.Companion.getCityCode(activity)
        )
        // Resets the footer's message state while new data loads.
        footView.showMessage("", false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        videoView.applyOrientation(newConfig)
    }

    override fun onPause() {
        super.onPause()
        operationController?.pauseAd()
        operationView?.pause()
        // Guarded because videoView is set in setupViews, and reading an uninitialized lateinit
        // would throw; the player is rewound, taken out of full screen, stopped and hidden.
        if (::videoView.isInitialized) {
            PlayerHelper.seekToStartTime(videoView)
            videoView.exitFullScreen()
            videoView.stop()
            videoView.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The dialog is created only once, the first time the fragment becomes visible with
        // needOperate set.
        if (isVisibleToUser && needOperate && operationController == null) {
            operationController = OperationDialog(context, "1030", CluctOperationProvider())
        }

    }

    override fun onResume() {
        super.onResume()
        // Discarding and then recording again makes this fragment's channel the current source
        // each time it resumes.
        SourceTracker.getInstance().discard("channel")
        SourceTracker.getInstance().recordSource("channel", channel ?: "")
        operationController?.resumeAd()
        operationView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::videoView.isInitialized) {
            videoView.stop()
        }
        // scrollListener is set in the same setupViews call as recyclerView, so checking
        // recyclerView also covers the listener.
        if (::recyclerView.isInitialized) {
            recyclerView.removeOnScrollListener(scrollListener)
        }
        // Matches the single register in the first onCreateView; since baseView outlives the view,
        // unregistering waits until onDestroy.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_CHANNEL = "channel"
    }
}
