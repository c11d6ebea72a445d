/*
 * Shows a city picker that combines a hot-city block, a location entry and an alphabetically
 * grouped list of all cities in one multi-type RecyclerView with sticky headers and a side index
 * bar. The view model's three LiveData streams feed the shared adapter. Hot cities and the
 * location entry are inserted at the top, and the full list is appended. The citySelected flag
 * tells the location observer whether the hot-city block is already in place. Picking a row in any
 * section goes through rowClick, which saves the city to prefs, posts a CityEvent and closes the
 * page.
 */
package cn.branonex.baojia.ui.subsidy

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import cn.branonex.baojia.event.CityEvent
import cn.branonex.baojia.extra.lifecycle.OfNullObserver
import cn.branonex.baojia.model.ApiResult
import cn.branonex.baojia.model.car.CityModel
import cn.branonex.baojia.model.car.JsonCityData
import cn.branonex.baojia.model.car.JsonHotCityData
import cn.branonex.baojia.model.car.LocationData
import cn.branonex.baojia.result.DataState
import cn.branonex.baojia.result.Result
import cn.branonex.baojia.ui.subsidy.adapter.CityListAdapter
import cn.branonex.baojia.ui.subsidy.adapter.CityLocationItemViewProvider
import cn.branonex.baojia.ui.subsidy.adapter.CityRowItemViewProvider
import cn.branonex.baojia.ui.subsidy.adapter.HotCityItemViewProvider
import cn.branonex.baojia.ui.subsidy.vm.CityListViewModel
import cn.branonex.baojia.ui.subsidy.widget.RecyclerViewSideBar
import cn.branonex.baojia.utils.prefs.NewEnergyCityPrefs
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.permission.callback.ItemCallback
import com.dratetia.support.permission.PermissionLauncher
import com.dratetia.support.permission.PermissionResult
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import org.greenrobot.eventbus.EventBus

/**
 * 城市列表页
 */
class CityListActivity : BaseActionBarActivity() {

    /**
     * The launcher always sets "is_selected" to true, so rowClick takes its early finish branch
     * for pages opened this way.
     */
    companion object Launcher {
        fun start(ctx: Context) {
            val intent = Intent(ctx, CityListActivity::class.java)
            intent.putExtra("is_selected", true)
            ctx.startActivity(intent)
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var cityListViewModel: CityListViewModel
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var sidebarTip: TextView

    /**
     * Set to true once the hot-city block has been inserted at position 0. The location observer
     * reads it to place its item below that block.
     */
    @Volatile
    private var citySelected = false
    /**
     * Nullable because the intent itself may be null. Only an explicit true changes rowClick's
     * path.
     */
    private var selectedFromIntent: Boolean? = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.bj_activity_city_list)
        init()
    }

    /**
     * Observers are registered before locate() and the permission request, so results delivered
     * afterwards reach the adapter.
     */
    fun init() {
        selectedFromIntent = intent?.getBooleanExtra("is_selected", false)

        cityListViewModel = ViewModelProviders.of(this).get(CityListViewModel::class.java)

        toolbar = findViewById(R.id.navigationBar)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.title = "选择城市"

        // "暂不选择" closes the page without saving a city or posting an event.
        val menuItem = toolbar.menu
            .add(0, 0, 0, "暂不选择")
        menuItem.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.setOnMenuItemClickListener {
            closePage()
            true
        }


        recyclerView = findViewById(R.id.recycler_view)
        sidebar = findViewById(R.id.sidebar)
        sidebarTip = findViewById(R.id.sidebar_tip)

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager

        val adapter = CityListAdapter()
        adapter.hasMore = false
        // All three providers send picks to rowClick. The location row's onLoading also re-runs
        // the permission request, which restarts location.
        adapter.register(JsonHotCityData::class.java, HotCityItemViewProvider(onCitySelected = { model ->
            rowClick(model)
        }))

        adapter.register(CityModel::class.java, CityRowItemViewProvider(onCitySelected = { model ->
            rowClick(model)
        }))

        adapter.register(LocationData::class.java, CityLocationItemViewProvider(onCitySelected = { model ->
            rowClick(model)
        }, onLoading = {
            checkLocationPermission()
        }))

        recyclerView.adapter = adapter

        val headersDecor = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(headersDecor)

        // 数据变化时刷新吸顶头部
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                headersDecor.invalidateHeaders()
            }
        })

        // 设置侧边栏
        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)

        // Either arrival order ends with hot cities first. If hot cities come first, location goes
        // to index 1. If location comes first, it sits at 0 and is then pushed to 1 when hot
        // cities insert at 0. A LocationData already in the list, by equals, is replaced in place
        // instead.
        cityListViewModel.cityResultLive.observe(this, OfNullObserver<LocationData> {
            val pos = if (citySelected) 1 else 0
            if (adapter.dataList.contains(it)) {
                adapter.replaceItem(it)
            } else {
                adapter.insertItem(it, pos)
            }
        })

        // 热门城市
        cityListViewModel.cityLiveData.observe(this, OfNullObserver<DataState<JsonHotCityData, Result>> { response ->
            response.data?.let {
                // Setting the flag first means any later location result lands at index 1.
                citySelected = true
                adapter.insertItem(it, 0)
            }
        })

        // 城市列表
        cityListViewModel.citiesLiveData.observe(this,
            OfNullObserver<DataState<ApiResult<JsonCityData>, Result>> { response ->

                NewEnergyCityPrefs.saveCityDataUptime(this, response.data?.data?.uptime)

                // Each city's group is the upper-cased first letter of py, for example "beijing"
                // gives "B". A null or empty py leaves group null.
                response.data?.data?.dataList?.run {
                    forEach {
                        it.group = it.py?.takeIf { py -> py.isNotEmpty() }
                            ?.substring(0, 1)?.toUpperCase()
                    }

                    // compareValues orders null groups before any letter. sortedWith is stable, so
                    // cities within a group keep their server order.
                    val sorted = sortedWith(GroupComparator())
                    val cityItems = MultiTypeList()
                    cityItems.addAll(sorted)

                    // addItems appends after any hot-city and location items already inserted at
                    // the top.
                    adapter.addItems(cityItems)
                }

                // Only Error produces feedback, a long Toast of "failed" followed by the error.
                // Loading and other states do nothing here.
                when (response.state) {
                    is Result.Loading -> {

                    }
                    is Result.Error -> {
                        with(response.state as Result.Error) {
                            Toast.makeText(this@CityListActivity, "failed$error", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                    else -> {

                    }
                }
            })

        cityListViewModel.locate()

        // 获取定位权限
        checkLocationPermission()
        NewEnergyCityPrefs.markNotFirstShow(this)
    }

    /**
     * The city is saved to prefs even if its code or name is null, but the event is posted only
     * when both are present.
     */
    private fun rowClick(city: CityModel) {
        NewEnergyCityPrefs.saveCity(this, city.cityCode, city.cityName)

        val cityCode = city.cityCode
        val cityName = city.cityName
        if (null != cityCode && null != cityName) {
            EventBus.getDefault().post(CityEvent(cityCode, cityName))
        }

        // Pages opened through Launcher.start finish here. Otherwise closePage is used, which also
        // finishes.
        if (selectedFromIntent == true) {
            finish()
            return
        }

        closePage()
    }

    private fun closePage() {
        finish()

    }

    /**
     * Location starts on every outcome: granted, rationale or denied. The permission result
     * decides nothing.
     */
    private fun checkLocationPermission() {
        PermissionLauncher.requestPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
            object : ItemCallback {

                override fun onGranted(permission: PermissionResult) {
                    cityListViewModel.startLocation()
                }

                override fun onRationale(permission: PermissionResult) {
                    cityListViewModel.startLocation()
                }

                override fun onDenied(permission: PermissionResult) {
                    cityListViewModel.startLocation()
                }
            })
    }

    /**
     * The result is forwarded to PermissionLauncher so the ItemCallback above gets called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        PermissionLauncher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Compares by group only, which produces the letter sections that the sticky headers and
     * sidebar rely on.
     */
    class GroupComparator<T : CityModel> : Comparator<T> {
        override fun compare(o: T, o1: T): Int = compareValues(o.group, o1.group)
    }

}
