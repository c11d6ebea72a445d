/*
 * Shows car brands in a list with sticky group headers and a side index. Tapping a brand opens a
 * right-hand drawer that lists that brand's series, and the choice is reported through
 * OnSelectionListener. The constructor registers observers on two view models scoped to the
 * hosting activity and then requests brands and brand detail. Both observers write into the shared
 * mTypeBrandData list: the detail observer adds popular brands at the front, and the brands
 * observer adds lettered brands after them. Either observer then rebuilds the adapter's list from
 * mTypeBrandData. The hosting context must be an AppCompatActivity.
 */
package com.dratetia.module.usedcartrader.views.condition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.module.usedcartrader.state.Outcome
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.adpter.CarTypeListAdapter
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter
import com.dratetia.module.usedcartrader.adpter.provider.CarBrandProvider
import com.dratetia.module.usedcartrader.adpter.provider.CarTitle
import com.dratetia.module.usedcartrader.adpter.provider.SeriesItemViewProvider
import com.dratetia.module.usedcartrader.adpter.provider.TitleItemViewProvider
import com.dratetia.module.usedcartrader.adpter.provider.UnLimitedTitle
import com.dratetia.module.usedcartrader.adpter.provider.UnlimitedViewProvider
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver
import cn.branonex.baojia.model.car.CarTypeBrandModel
import cn.branonex.baojia.model.car.JsonCarSeriesData
import com.dratetia.module.usedcartrader.utils.gone
import com.dratetia.module.usedcartrader.utils.visible
import com.dratetia.module.usedcartrader.viewmodel.CarBrandListViewModel
import com.dratetia.module.usedcartrader.viewmodel.CarSeriesListViewModel
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

class CarBrandView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mainView: View
    private lateinit var adapter: CarTypeListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var sidebarTip: TextView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var rightPannelLayout: RelativeLayout
    private lateinit var conditionTitle: TextView
    private lateinit var conditionClose: TextView
    private lateinit var subRecyclerView: RecyclerView
    private lateinit var carBrandListViewModel: CarBrandListViewModel
    private lateinit var carSeriesListViewModel: CarSeriesListViewModel
    private lateinit var loading: LoadingDataTipsView
    private lateinit var collapseBottomDivider: View
    private var selectedBrand: CarTypeBrandModel? = null
    /**
     * Holds the popular brands first, then the lettered brands in group order. populateBrandList
     * always rebuilds the adapter's items from this list, so it must be changed before that call.
     */
    private lateinit var mTypeBrandData: ArrayList<CarTypeBrandModel>
    private lateinit var appCompatActivity: AppCompatActivity
    private var selectionListener: OnSelectionListener? = null

    init {
        initView()
    }

    private fun initView() {
        mTypeBrandData = ArrayList()
        mainView = LayoutInflater.from(context).inflate(R.layout.cluct_widget_brand_view, this, true)
        // An unchecked cast: if the view is inflated with any other Context, such as a wrapper
        // around an activity, it throws ClassCastException here.
        appCompatActivity = context as AppCompatActivity

        // The view models are scoped to the activity, so other users of the same activity share
        // them, and the observers below follow the activity's lifecycle rather than this view's.
        carBrandListViewModel = ViewModelProviders.of(appCompatActivity).get(CarBrandListViewModel::class.java)
        carSeriesListViewModel = ViewModelProviders.of(appCompatActivity).get(CarSeriesListViewModel::class.java)
        recyclerView = mainView.findViewById(R.id.recycler_view)
        sidebar = mainView.findViewById(R.id.sidebar)
        sidebarTip = mainView.findViewById(R.id.sidebar_tip)
        drawerLayout = mainView.findViewById(R.id.drawer_layout)
        rightPannelLayout = mainView.findViewById(R.id.right_drawer_layout)
        conditionTitle = mainView.findViewById(R.id.condition_more_title)
        conditionClose = mainView.findViewById(R.id.condition_more_close)
        subRecyclerView = mainView.findViewById(R.id.recycler_sub)
        loading = mainView.findViewById(R.id.loading)
        collapseBottomDivider = mainView.findViewById(R.id.collapse_bottom_divider)

        setupDrawer()

        recyclerView.layoutManager = LinearLayoutManager(
                context, RecyclerView.VERTICAL, false
        )
        adapter = CarTypeListAdapter()
        adapter.hasMore = false
        adapter.register(CarTypeBrandModel::class.java, CarBrandProvider {
            rowBrandClick(it)
        })
        adapter.register(UnLimitedTitle::class.java, UnlimitedViewProvider {
            unLimitBrandClick(it)
        })
        recyclerView.adapter = adapter
        // The sticky-header decoration caches its header views, so it is invalidated whenever the
        // adapter reports a full data change; otherwise headers from the previous groups could
        // stay on screen.
        val headersDecor = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(headersDecor)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })
        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)

        subRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val subAdapter = SimpleMultiAdapter()
        subAdapter.register(JsonCarSeriesData::class.java, SeriesItemViewProvider {
            rowSeriesClick(it)
        })
        subAdapter.register(CarTitle::class.java, TitleItemViewProvider())
        subAdapter.register(UnLimitedTitle::class.java, UnlimitedViewProvider {
            unLimitSeriesClick(it)
        })
        subRecyclerView.adapter = subAdapter

        carBrandListViewModel.brands.observe(
                appCompatActivity,
                CLUCOffNullObserver {
                    // The loading tip is hidden on every emission, Pending included, before the
                    // state is checked.
                    loading.hideLoading()
                    val data = it.body?.data
                    // Group each brand under the upper-cased first letter of its spelling
                    data?.forEach {
                        // An empty or null spelling gives a null group. For example, spellings
                        // "audi", "" and "benz" give groups "A", null and "B".
                        it.group = it.spelling?.takeIf {
                            it.isNotEmpty()
                        }?.substring(0, 1)?.toUpperCase()
                    }
                    // sortedWith returns a new, stable-sorted copy and leaves data unchanged. With
                    // the example above, the order is null, "A", "B", because null sorts first.
                    data?.sortedWith(BrandGroupComparator())?.let {
                        // A reload (setIdentifyData) replaces the lettered brands; popular ones stay.
                        mTypeBrandData.removeAll { brand -> brand.group != "热门品牌" }
                        mTypeBrandData.addAll(it)
                        populateBrandList()
                    }
                    // Only Pending and Error are handled, and Pending does nothing. An Error state
                    // shows a toast, while any body data from the same emission has already been
                    // applied.
                    when (it.state) {
                        is Outcome.Pending -> {
                        }
                        is Outcome.Error -> Toast.makeText(
                                context,
                                "failed${(it.state as Outcome.Error).error}",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
        )
        carBrandListViewModel.detail.observe(appCompatActivity, CLUCOffNullObserver {
            val data = it.body?.data
            if (data != null) {
                data.oldCarPopularBrand?.let {
                    it.forEach { it.group = "热门品牌" }
                    // Inserting at index 0 keeps popular brands ahead of the lettered ones
                    // whichever observer fires first. If brands arrive first as [A, B] and popular
                    // [P] follow, the result is [P, A, B]; in the other order, [P] is already at
                    // the front when [A, B] is appended.
                    mTypeBrandData.addAll(0, it)
                }
                // The list is rebuilt even when there are no popular brands, so an Unlimited row
                // still appears.
                populateBrandList()
            }
        })
        carSeriesListViewModel.series.observe(appCompatActivity, CLUCOffNullObserver {
            loading.hideLoading()
            val data = it.body?.data
            if (data != null) {
                // Flattens the grouped series into one list. With groups ("G1", [s1, s2]) and
                // (null, [s3]), the result is Unlimited, Title G1, s1, s2, s3; a group without a
                // name adds no title.
                val result = MultiTypeList()
                val unlimitedTitle = UnLimitedTitle("不限车系")
                result.add(unlimitedTitle)
                data.forEach {
                    val groupName = it.groupName
                    if (groupName != null) {
                        result.add(CarTitle(groupName))
                    }

                    it.groupList?.forEach {
                        result.add(it)
                    }
                }
                subAdapter.setItems(result)
                // The series list is shown again only after data arrives. rowBrandClick hides it,
                // so a response with null data leaves the drawer empty.
                subRecyclerView.visibility = View.VISIBLE
            }
        })
        // Runs only after every observer is registered, so no emission from these loads can be
        // missed.
        getData()
    }

    fun setCollapseVisible(visible: Boolean) {
        if (visible) {
            collapseBottomDivider.visible()
        } else {
            collapseBottomDivider.gone()
        }
    }

    private fun getData() {
        // Uses the same call that setIdentifyData makes with a value chosen by the caller.
        carBrandListViewModel.loadBrands(0)
        carBrandListViewModel.loadBrandDetail()
    }

    /**
     * Rebuilds the whole list every time, with the Unlimited row always in first position.
     */
    private fun populateBrandList() {
        val multiTypeList = MultiTypeList()
        val unlimitedTitle = UnLimitedTitle("不限品牌")
        multiTypeList.add(unlimitedTitle)
        multiTypeList.addAll(mTypeBrandData)
        adapter.replaceItems(multiTypeList)
    }

    private fun setupDrawer() {
        conditionClose.setOnClickListener {
            drawerLayout.closeDrawers()
        }
        drawerLayout.setScrimColor(0x11000000)
        // The drawer starts locked closed, so the user cannot swipe it open; only rowBrandClick
        // opens it, by code. It is unlocked while open so it can be swiped shut, and locked again
        // once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerOpened(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Remembers the brand for later series clicks. The old series list stays hidden until the
     * series observer receives the new brand's data.
     */
    private fun rowBrandClick(data: CarTypeBrandModel) {
        selectedBrand = data
        conditionTitle.text = data.name
        carSeriesListViewModel.loadSeries(data.id)
        drawerLayout.openDrawer(rightPannelLayout)
        subRecyclerView.visibility = View.GONE
    }

    private fun rowSeriesClick(data: JsonCarSeriesData) {
        // A click needs both a selected brand and a listener; without either it is ignored and the
        // drawer stays open.
        val brand = this.selectedBrand ?: return
        val listener = this.selectionListener ?: return
        drawerLayout.closeDrawer(rightPannelLayout)
        // Resets the scroll position so the next brand's series open at the top.
        // unLimitSeriesClick does not do this.
        subRecyclerView.scrollToPosition(0)
        listener.onSeriesSelected(brand, data)
    }

    private fun unLimitSeriesClick(data: UnLimitedTitle) {
        val brand = this.selectedBrand ?: return
        val listener = this.selectionListener ?: return
        drawerLayout.closeDrawer(rightPannelLayout)
        listener.onBrandSelected(brand)
    }

    /**
     * Reports the choice straight away, without changing selectedBrand or the drawer.
     */
    private fun unLimitBrandClick(data: UnLimitedTitle) {
        val listener = this.selectionListener ?: return
        listener.onUnlimitedSelected()
    }

    /**
     * Only one listener is kept, and each call replaces the previous one. Until one is set,
     * selection clicks do nothing beyond opening the drawer.
     */
    fun setSelectionListener(listener: OnSelectionListener) {
        this.selectionListener = listener
    }

    /**
     * Receives exactly one of three results: no brand limit, a brand with any series, or a brand
     * with one series.
     */
    interface OnSelectionListener {
        fun onUnlimitedSelected()
        fun onBrandSelected(brand: CarTypeBrandModel)
        fun onSeriesSelected(brand: CarTypeBrandModel, series: JsonCarSeriesData)
    }

    /**
     * Reloads the lettered brands. When the new data arrives, the brands observer replaces them
     * and keeps the popular entries.
     */
    fun setIdentifyData(carIdentifyAndMore: Int) {
        carBrandListViewModel.loadBrands(carIdentifyAndMore)
    }

    private class BrandGroupComparator : Comparator<CarTypeBrandModel> {
        override fun compare(o1: CarTypeBrandModel, o2: CarTypeBrandModel): Int {
            // compareValues orders null before any non-null value and otherwise compares the
            // strings, so brands with no group come first.
            return compareValues(o1.group, o2.group)
        }
    }
}
