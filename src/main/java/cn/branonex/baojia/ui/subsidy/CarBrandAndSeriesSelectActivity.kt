/*
 * Lets the user pick a car brand and then one of its series: a brand list with a hot-brand row on
 * top, a right-hand drawer listing the chosen brand's series, and a side bar bound to the brand
 * list. init wires up views, adapters and LiveData observers, then loadData requests both brand
 * lists. Each response rebuilds the main list through updateAdapterData from the two cached
 * fields. A brand tap loads its series into the drawer, a series tap launches
 * CarTypeSelectActivity, and a CarTypeSelectEvent arriving on EventBus closes this screen.
 */
package cn.branonex.baojia.ui.subsidy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.drawerlayout.widget.DrawerLayout.DrawerListener
import androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED
import androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import cn.branonex.baojia.event.CarTypeSelectEvent
import cn.branonex.baojia.extra.lifecycle.OfNullObserver
import cn.branonex.baojia.model.car.CarTypeBrandModel
import cn.branonex.baojia.model.car.CarTypeHotBrandModel
import cn.branonex.baojia.model.car.JsonCarSeriesData
import cn.branonex.baojia.result.Result
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter
import cn.branonex.baojia.ui.subsidy.adapter.CarBrandRowItemViewProvider
import cn.branonex.baojia.ui.subsidy.adapter.CarHotBrandItemViewProvider
import cn.branonex.baojia.ui.subsidy.adapter.CarSeriesRowItemViewProvider
import cn.branonex.baojia.ui.subsidy.adapter.CarSeriesTitle
import cn.branonex.baojia.ui.subsidy.adapter.CarSeriesTitleItemViewProvider
import cn.branonex.baojia.ui.subsidy.adapter.CarTypeListAdapter
import cn.branonex.baojia.ui.subsidy.vm.cartype.CarTypeListViewModel
import cn.branonex.baojia.ui.subsidy.widget.RecyclerViewSideBar
import cn.branonex.baojia.widget.DratetiaPtrRefresh
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarBrandAndSeriesSelectActivity : BaseActionBarActivity() {

    private lateinit var subRecyclerView: RecyclerView

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var rightPannelLayout: RelativeLayout
    private lateinit var conditionTitle: TextView
    private lateinit var conditionClose: TextView

    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var prRefresh: DratetiaPtrRefresh
    private lateinit var navigationBar: ClToolbar

    private lateinit var adapter: CarTypeListAdapter
    private lateinit var carTypeListViewModel: CarTypeListViewModel

    /**
     * Filled from the brands LiveData and shown as one hot-brand row at the top; while it is null
     * that row is left out.
     */
    private var hotBrandList: List<CarTypeHotBrandModel>? = null
    /**
     * Filled from the hotCarSeries LiveData after grouping and sorting; null until that response
     * lands, so either list may appear first.
     */
    private var brandList: List<CarTypeBrandModel>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_fragment_brand_series_select)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init so the bus stops holding this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any CarTypeSelectEvent posted while this screen is registered closes it; nothing in the
     * event is read.
     */
    @Subscribe
    fun onEvent(event: CarTypeSelectEvent) {
        this@CarBrandAndSeriesSelectActivity.finish()
    }


    fun init() {
        // Registering here on each creation matches the single unregister in onDestroy.
        EventBus.getDefault().register(this)
        carTypeListViewModel = ViewModelProviders.of(this).get(CarTypeListViewModel::class.java)
        recyclerView = findViewById(R.id.recycler_view)
        sidebar = findViewById(R.id.sidebar)
        navigationBar = findViewById(R.id.navigationBar)
        drawerLayout = findViewById(R.id.drawer_layout)
        rightPannelLayout = findViewById(R.id.right_drawer_layout)
        conditionTitle = findViewById(R.id.condition_more_title)
        conditionClose = findViewById(R.id.condition_more_close)
        subRecyclerView = findViewById(R.id.recycler_sub)
        prRefresh = findViewById(R.id.pr_refresh)
        setupDrawer()
        navigationBar.setMiddleTitle("选择车型")
        navigationBar.setNavigationOnClickListener { view -> this@CarBrandAndSeriesSelectActivity.finish() }
        navigationBar.setNavigationIcon(R.drawable.bj_selector_generic_back_btn)
        // Pull-to-refresh requests both lists again; the spinner is stopped in updateAdapterData,
        // not here.
        prRefresh.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadData()
            }
        })
        val linearLayoutManager2 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager2
        adapter = CarTypeListAdapter().apply {
            register(CarTypeBrandModel::class.java, CarBrandRowItemViewProvider { brand: CarTypeBrandModel ->
                rowBrandClick(brand)
            })
            register(CarHotBrandItemViewProvider.HotBrandList::class.java, CarHotBrandItemViewProvider { hotBrand ->
                rowHotBrandClick(hotBrand)
            })
            setHasMore(false)
        }

        recyclerView.adapter = adapter
        // The decoration caches the sticky headers it draws from this adapter, so the observer
        // below clears that cache on every full data change.
        val headersDecor = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(headersDecor)

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })
        sidebar.setRecyclerView(recyclerView)

        val linearLayoutManager1 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        subRecyclerView.layoutManager = linearLayoutManager1


        val subAdapter = SimpleMultiAdapter().apply {
            register(JsonCarSeriesData::class.java, CarSeriesRowItemViewProvider { carSeriesData: JsonCarSeriesData ->
                rowSeriesClick(carSeriesData)
            })
            register(CarSeriesTitle::class.java, CarSeriesTitleItemViewProvider())
        }
        subRecyclerView.adapter = subAdapter


        carTypeListViewModel.brands.observe(this, OfNullObserver { result ->
            result.data?.data?.let {
                hotBrandList = it
                updateAdapterData()
            }
        })

        carTypeListViewModel.hotCarSeries.observe(this, OfNullObserver {
            it.data?.data?.let { brands ->
                // group key: upper-cased first letter of the spelling
                brands.forEach {
                    // A null or empty spelling gives a null group; for example "audi" gives "A".
                    it.group = it.spelling?.takeIf { it.isNotEmpty() }?.substring(0, 1)?.toUpperCase()
                }
                // compareValues puts null groups before any letter, and the sort is stable, so
                // brands sharing a letter keep the response order.
                brandList = brands.sortedWith(GroupComparator())
                updateAdapterData()
            }

            val state = it.state
            // The first check is implied by the second, so this fires only for Result.Error, even
            // when data was also present.
            if (state !is Result.Loading && state is Result.Error) {
                Toast.makeText(this, "failed" + state.error, Toast.LENGTH_LONG).show()
            }
        })

        carTypeListViewModel.carTypes.observe(this, OfNullObserver { result ->
            result.data?.data?.let {
                // Each group becomes a CarSeriesTitle row followed by its series rows; a group
                // with a null name adds rows without a title, and a null groupList adds only the
                // title.
                val multiList = MultiTypeList()
                it.forEach { carTypeList ->
                    carTypeList.groupName?.let {
                        multiList.add(CarSeriesTitle(it))
                    }
                    carTypeList.groupList?.forEach { carType ->
                        multiList.add(carType)
                    }
                }
                subAdapter.replaceItems(multiList)
                // Re-shows the list that the brand click handlers hid, now that this brand's
                // series are in place.
                subRecyclerView.visibility = View.VISIBLE
            }
        })

        // Runs only after every observer is attached.
        loadData()
    }

    /**
     * The two requests are independent and each response calls updateAdapterData on its own, so
     * the list is rebuilt once per response.
     */
    private fun loadData() {
        carTypeListViewModel.loadHotCarSeries()
        carTypeListViewModel.loadBrands()
    }

    /**
     * Rebuilds the whole main list from both cached fields, so an update to one keeps the other;
     * with 3 hot brands and 40 brands the adapter gets 41 rows, the first holding all 3 hot
     * brands.
     */
    private fun updateAdapterData() {
        val multiList = MultiTypeList()
        hotBrandList?.let {
            multiList.add(CarHotBrandItemViewProvider.HotBrandList(it))
        }
        brandList?.let {
            multiList.addAll(it)
        }
        adapter.replaceItems(multiList)
        // Runs after every rebuild, including ones not started by pull-to-refresh.
        prRefresh.refreshComplete()
    }

    private fun setupDrawer() {
        conditionClose.setOnClickListener {
            drawerLayout.closeDrawers()
        }
        drawerLayout.setScrimColor(0x11000000)
        // Locked closed from the start, so the drawer cannot be swiped open and only opens through
        // openDrawer in the row click handlers.
        drawerLayout.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // Unlocked while open so it can be swiped shut as well as closed with the close
                // button.
                drawerLayout.setDrawerLockMode(LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                // Relocked on close, back to the starting state.
                drawerLayout.setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }


    /**
     * Sets the drawer title, requests this brand's series, opens the drawer and hides the old
     * series list until the carTypes observer shows the new one.
     */
    private fun rowBrandClick(brand: CarTypeBrandModel) {
        conditionTitle.text = brand.name
        carTypeListViewModel.loadCarTypes(brand.id)
        drawerLayout.openDrawer(rightPannelLayout)
        subRecyclerView.visibility = View.GONE
    }

    /**
     * Same steps as rowBrandClick, for an item of the hot-brand row.
     */
    private fun rowHotBrandClick(brand: CarTypeHotBrandModel) {
        conditionTitle.text = brand.name
        carTypeListViewModel.loadCarTypes(brand.id)
        drawerLayout.openDrawer(rightPannelLayout)
        subRecyclerView.visibility = View.GONE
    }

    private fun rowSeriesClick(detail: JsonCarSeriesData) {
        // Because of the safe call, a null serialID is passed on as null rather than as text.
        CarTypeSelectActivity.launch(this, detail.serialID?.toString())
    }

    companion object Launcher {
        /**
         * Starts this screen with no extras, since everything it shows is loaded in init.
         */
        fun start(ctx: Context) {
            val intent = Intent(ctx, CarBrandAndSeriesSelectActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
