/*
 * Shows a list of car series forums sorted by pinyin, with sticky section headers and a side bar
 * next to the list. The data comes from CircleCarSeriesViewModel: each result is sorted and handed
 * to the adapter, and each state change updates the loading tip. Tapping a series asks the child
 * FragmentCircleSubCarSeries in the right drawer to load that series by id, then unlocks and opens
 * the drawer. Pull-to-refresh sends the same request again.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.ViewState
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver
import com.dratetia.libraries.clcommunity.ui.BaseFragment
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.CircleCarSeriesAdapter
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.CircleCarSeriesViewModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.CustomDrawerLayout
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.RecyclerViewSideBar
import com.dratetia.libraries.clcommunity.utils.ifNotEmpty
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh
import com.dratetia.support.clutils.util.DeviceInfo
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class FragmentCircleCarSeries : BaseFragment() {

    companion object {
        /**
         * The type is stored under the "type" key that initViews reads back, and the same value is
         * passed on to the adapter and the child fragment.
         */
        fun newInstance(type: Int): FragmentCircleCarSeries {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val carSeries = FragmentCircleCarSeries()
            carSeries.arguments = bundle
            return carSeries
        }
    }

    private lateinit var mainView: View
    private lateinit var loading: LoadingDataTipsView
    private lateinit var mDrawerLayout: CustomDrawerLayout
    private lateinit var rightDrawerLayout: RelativeLayout
    private lateinit var adapter: CircleCarSeriesAdapter
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var vm: CircleCarSeriesViewModel
    private lateinit var refresh: ListFragmentPtrRefresh
    private lateinit var sidebarTip: TextView
    private lateinit var mFragmentSubForum: FragmentCircleSubCarSeries
    /**
     * Holds 1 until initViews replaces it with the value from the arguments.
     */
    private var type = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated and wired up only once. Later calls return the same mainView, so
        // listeners, the child fragment and the observers are not added a second time.
        if (!this::mainView.isInitialized) {
            mainView =
                LayoutInflater.from(context).inflate(R.layout.fragment_circle_car_series, container, false)
            initViews()
            initViewModel()
        }
        return mainView
    }

    private fun initViews() {
        // The fallback of 1 applies only when arguments is null; a bundle that lacks the "type"
        // key makes getInt return 0.
        type = arguments?.getInt("type") ?: 1
        loading = mainView.findViewById(R.id.loading)
        mDrawerLayout = mainView.findViewById(R.id.drawer_layout)
        rightDrawerLayout = mainView.findViewById(R.id.right_drawer_layout)
        sidebar = mainView.findViewById(R.id.sidebar)
        recyclerView = mainView.findViewById(R.id.recycler_view)
        sidebarTip = mainView.findViewById(R.id.sidebar_tip)
        refresh = mainView.findViewById(R.id.pr_refresh)
        refresh.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // This only starts a new request; the pull header is closed later by
                // refreshComplete in the data observer.
                vm.request()
            }

            override fun checkCanDoRefresh(
                frame: PtrFrameLayout?,
                content: View?,
                header: View?
            ): Boolean {
                // A pull counts as a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        // Keeps horizontal gestures from being taken as pull-to-refresh.
        refresh.disableWhenHorizontalMove(true)

        // The drawer stays locked until a series is picked from the list
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // The child fragment is kept in a field so the adapter's click callback can call
        // requestCategory on it.
        mFragmentSubForum = FragmentCircleSubCarSeries.Companion.newInstance(type)
        childFragmentManager.beginTransaction()
            .replace(R.id.right_drawer_layout, mFragmentSubForum)
            .commitAllowingStateLoss()

        // Right drawer takes four fifths of the screen width
        val layoutParams = rightDrawerLayout.layoutParams as ViewGroup.LayoutParams
        // For example, on a 1080 px wide screen the drawer is 1080 * 4 / 5 = 864 px wide.
        layoutParams.width = DeviceInfo.getScreenWidth(context) * 4 / 5
        rightDrawerLayout.layoutParams = layoutParams

        // On a click, the series id is requested first, and only then is the drawer unlocked and
        // opened.
        adapter = CircleCarSeriesAdapter(type) {
            mFragmentSubForum.requestCategory(it.id)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            mDrawerLayout.openDrawer(rightDrawerLayout)
        }

        val decoration = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(decoration)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Clears the cached sticky headers whenever the adapter reports a full data
                // change, so replaced items get fresh headers.
                decoration.invalidateHeaders()
            }
        })

        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
    }

    private fun initViewModel() {
        vm = ViewModelProviders.of(this).get(CircleCarSeriesViewModel::class.java)

        // refreshComplete runs before the empty check, so the pull header closes even when no
        // forums come back. An empty forum list leaves the adapter's current items unchanged.
        vm.data.observe(this, OffNullObserver {
            refresh.refreshComplete()
            it.forum.ifNotEmpty { carSeries ->
                val items = MultiTypeList()
                // sortedWith returns a new sorted list, and the models whose pinyin is null come
                // first.
                val sorted = carSeries.sortedWith(ForumPinyinComparator())
                items.addAll(sorted)
                adapter.replaceItems(items)
            }
        })

        // Hidden shows the empty tip with the text given here, Empty shows the no-network tip, and
        // any other state hides the tip.
        vm.state.observe(this, OffNullObserver {
            if (it == ViewState.Hidden.INSTANCE) {
                loading.showEmpty("暂无同车系")
            } else if (it == ViewState.Empty.INSTANCE) {
                loading.showNoNet()
            } else {
                loading.hideLoading()
            }
        })

        // Starts the first load after both observers are attached. Later loads come only from
        // pull-to-refresh.
        vm.request()
    }
}
