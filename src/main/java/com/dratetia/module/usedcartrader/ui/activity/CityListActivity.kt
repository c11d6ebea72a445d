/*
 * Shows a list of cities to pick from. A view model feeds three LiveData streams (hot cities,
 * current location, full city list) into one multi-type adapter, which has sticky letter headers
 * and a side index bar. Every row tap goes through rowClick, which either saves the city and posts
 * CityEvent or only posts CityChangeEvent, then finishes the activity. The hot-city and location
 * observers share the loading flag to decide where the location row is inserted.
 */
package com.dratetia.module.usedcartrader.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.state.Outcome
import com.dratetia.module.usedcartrader.adpter.CityListAdapter
import com.dratetia.module.usedcartrader.adpter.provider.CityLocationProvider
import com.dratetia.module.usedcartrader.adpter.provider.CityRowItemProvider
import com.dratetia.module.usedcartrader.adpter.provider.HotCityItemViewProvider
import com.dratetia.module.usedcartrader.event.CityChangeEvent
import com.dratetia.module.usedcartrader.event.CityEvent
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver
import com.dratetia.module.usedcartrader.model.CityModel
import com.dratetia.module.usedcartrader.model.JsonHotCityData
import com.dratetia.module.usedcartrader.model.LocationData
import com.dratetia.module.usedcartrader.ui.base.BaseActivity
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder
import com.dratetia.module.usedcartrader.viewmodel.CityListViewModel
import com.dratetia.module.usedcartrader.views.RecyclerViewSideBar
import com.dratetia.support.permission.PermissionLauncher
import com.dratetia.support.permission.PermissionResult
import com.dratetia.support.permission.callback.ItemCallback
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import org.greenrobot.eventbus.EventBus
import android.widget.TextView

class CityListActivity : BaseActivity() {

    companion object {

        fun launch(ctx: Context) {
            val intent = Intent(ctx, CityListActivity::class.java)
            ctx.startActivity(intent)
        }

        /**
         * Passing false makes rowClick post CityChangeEvent without writing the city to
         * CityPrefsHolder.
         */
        fun launchWithSave(ctx: Context, isSave: Boolean) {
            val intent = Intent(ctx, CityListActivity::class.java)
            intent.putExtra("is_save", isSave)
            ctx.startActivity(intent)
        }

    }

    private lateinit var cityListViewModel: CityListViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: RecyclerViewSideBar
    private lateinit var sidebarTip: TextView

    private var selectedExtra: Boolean? = false

    /**
     * Defaults to true when the extra is absent, so a plain launch saves the picked city.
     */
    private var isSave: Boolean = true

    // Set once the hot-city row sits at the top, so the location row goes below it
    @Volatile
    private var loading = false

    override fun getLayoutId(): Int = R.layout.cluct_activity_city_list

    override fun initView() {
        // The value is null only when intent is null; rowClick compares it with true, so null acts
        // like false.
        selectedExtra = intent?.getBooleanExtra("is_selected", false)
        isSave = intent?.getBooleanExtra("is_save", true) ?: true

        cityListViewModel = ViewModelProviders.of(this).get(CityListViewModel::class.java)

        toolbar.setTitle("选择城市")
        // This menu item finishes the screen without posting any event.
        toolbar.addMenuItem(0, 1, 0, "暂不选择")
            .setOnMenuItemClickListener {
                closeActivity()
                true
            }

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        sidebar = findViewById(R.id.sidebar)
        sidebarTip = findViewById(R.id.sidebar_tip)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        val adapter = CityListAdapter()
        adapter.setHasMore(false)

        // All providers send taps to rowClick; the location provider's second callback re-runs the
        // permission request from the location row.
        adapter.register(JsonHotCityData::class.java, HotCityItemViewProvider() { rowClick(it) })
        adapter.register(CityModel::class.java, CityRowItemProvider() { rowClick(it) })
        adapter.register(LocationData::class.java,
            CityLocationProvider(
                { rowClick(it) },
                {
                    checkLocationPermission()
                }))
        recyclerView.adapter = adapter
        // The decoration caches header views, so they are rebuilt whenever the adapter reports
        // onChanged; otherwise stale letters could stay after the data changes.
        val mHeadersDecor = StickyRecyclerHeadersDecoration(adapter)
        recyclerView.addItemDecoration(mHeadersDecor)
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                mHeadersDecor.invalidateHeaders()
            }
        })

        // The side bar scrolls this list and shows the touched letter in sidebarTip.
        sidebar.setRecyclerView(recyclerView)
        sidebar.setTextView(sidebarTip)

        // An equal location item already in dataList is replaced in place. Otherwise it goes at 1
        // if hot cities are present, or at 0 if not. For example, with [hot, …] it becomes [hot,
        // location, …]. If the location comes first it sits at 0, and the later hot-city insert at
        // 0 pushes it to 1, giving the same order.
        cityListViewModel.locationLiveData.observe(
            this, CLUCOffNullObserver {
                val setChecked = loading
                if (adapter.dataList.contains(it)) {
                    adapter.replaceItem(it)
                } else {
                    adapter.insertItem(it, if (setChecked) 1 else 0)
                }
            })
        // Only a non-null body is inserted, always at the top; loading is set before the insert so
        // a later location lands below it.
        cityListViewModel.cityListLiveData.observe(this,
            CLUCOffNullObserver {
                it.body?.let {
                    loading = true
                    adapter.insertItem(it, 0)
                }
            })

        cityListViewModel.cityLiveData
            .observe(this,
                CLUCOffNullObserver {

                    // The uptime is stored even when it is null.
                    CityPrefsHolder.Companion.saveCityDataUptime(
                        this,
                        it.body?.data?.uptime
                    )
                    val list = it.body?.data?.dataList
                    // onEach sets group in place to the upper-cased first letter of py, so
                    // "beijing" gets "B"; a null or empty py gives a null group. sortedBy then
                    // returns a new list in which null groups come before "A".
                    list?.onEach { item ->
                        val py = item.py
                        item.group =
                            if (py.isNullOrEmpty()) null else py.substring(0, 1).toUpperCase()
                    }
                        ?.sortedBy { it.group }
                        ?.also {
                            val multiTypeList = MultiTypeList()
                            // This fixed nationwide entry is added ahead of the sorted cities, so
                            // it stays first and is not sorted by letter.
                            multiTypeList.add(CityModel("*", "", "", "全国", ""))
                            multiTypeList.addAll(it)
                            adapter.addItems(multiTypeList)
                        }
                    // Pending does nothing; an Error shows a toast with its error appended, and
                    // any other state is ignored.
                    when (val state = it.state) {
                        is Outcome.Pending -> {

                        }
                        is Outcome.Error -> {
                            Toast.makeText(this, "failed" + state.error, Toast.LENGTH_LONG).show()
                        }
                    }
                })

        // Locating starts before the permission request; the view model is then asked for a
        // location once the request settles.
        cityListViewModel.startLocating()

        checkLocationPermission()
        // Records that this screen has been shown.
        CityPrefsHolder.Companion.markFirstShowDone(this)

    }

    /**
     * An event is posted only when both code and name are non-null, but the screen is finished in
     * every case.
     */
    private fun rowClick(city: CityModel) {
        val code = city.cityCode
        val name = city.cityName
        if (code != null && name != null) {
            if (isSave) {
                CityPrefsHolder.Companion.saveCity(this, code, name)
                EventBus.getDefault().post(CityEvent(code, name))
            } else {
                EventBus.getDefault().post(CityChangeEvent(code, name))
            }
        }
        if (selectedExtra == true) {
            finish()
        } else {
            closeActivity()
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * All three callbacks call requestLocation, so the view model is asked for a location whether
     * permission is granted, needs a rationale, or is denied.
     */
    private fun checkLocationPermission() {
        PermissionLauncher.requestPermissions(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            object : ItemCallback {
                override fun onGranted(permission: PermissionResult) {
                    cityListViewModel.requestLocation()
                }

                override fun onRationale(permission: PermissionResult) {
                    cityListViewModel.requestLocation()
                }

                override fun onDenied(permission: PermissionResult) {
                    cityListViewModel.requestLocation()
                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The result is passed to PermissionLauncher so that it can call the ItemCallback from
        // checkLocationPermission; the framework's super call follows.
        PermissionLauncher.onRequestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
