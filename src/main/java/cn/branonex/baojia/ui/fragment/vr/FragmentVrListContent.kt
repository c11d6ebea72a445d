/*
 * Shows a vertical list made of a brand picker, a series picker and recommended VR entries. The
 * data comes from three chained network calls. Loading brands selects the first brand and then
 * requests both its series and the VR recommendations. Each successful reply stores its data in a
 * field and calls refreshItems, which rebuilds the whole adapter list from brandList, seriesList
 * and vrModel. A brand tap or a CarSelection event from EventBus changes selectedId and requests
 * series again, so these fields are state shared by all the callbacks.
 */
package cn.branonex.baojia.ui.fragment.vr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.api.CarApi
import cn.branonex.baojia.event.CarSelection
import cn.branonex.baojia.model.ApiResult
import cn.branonex.baojia.model.VrBrandModel
import cn.branonex.baojia.model.VrCarSeriesModel
import cn.branonex.baojia.model.VrInfoModel
import cn.branonex.baojia.model.VrRecommendModel
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.BaseFragment
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter
import cn.branonex.baojia.ui.fragment.vr.provider.SelectBrandViewProvider
import cn.branonex.baojia.ui.fragment.vr.provider.SelectSeriesViewProvider
import cn.branonex.baojia.ui.fragment.vr.provider.VrItemViewProvider
import cn.branonex.baojia.ui.fragment.vr.provider.VrTitleViewProvider
import cn.branonex.baojia.utils.ActivityUtils
import com.dratetia.libraries.clui.tips.PageAlertView
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.support.http.ApiClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentVrListContent : BaseFragment() {

    private lateinit var mainView: View
    private lateinit var listView: RecyclerView
    private lateinit var mAlertView: PageAlertView
    private lateinit var mLoadingView: View

    private lateinit var simpleAdapter: SimpleMultiAdapter
    private lateinit var brandProvider: SelectBrandViewProvider

    /**
     * Both fields are set to the same list object when the brands load, so changes made through
     * one show through the other.
     */
    private var brandList: ArrayList<VrBrandModel>? = null
    private var brandListBackup: ArrayList<VrBrandModel>? = null
    private var vrModel: VrRecommendModel? = null
    private var seriesList: List<VrCarSeriesModel>? = null
    /**
     * Starts empty. It holds the Id of the brand whose series should be shown, and loadSeries
     * compares each reply against it.
     */
    private var selectedId: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated only once and reused when the fragment's view is recreated, so
        // initViews, and with it the EventBus registration, runs a single time.
        if (!::mainView.isInitialized && container != null) {
            mainView = inflater.inflate(R.layout.bj_fragment_vr_main, null)
            initViews()
        }
        return mainView
    }

    private fun initViews() {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        listView = mainView.findViewById(R.id.rec_list)
        mAlertView = mainView.findViewById(R.id.bj_alert)
        mLoadingView = mainView.findViewById(R.id.bj_loading_view)

        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        listView.layoutManager = layoutManager

        simpleAdapter = SimpleMultiAdapter()
        registerProviders(simpleAdapter)
        listView.adapter = simpleAdapter

        loadBrands()
    }

    private fun loadBrands() {
        ApiClient.createService(CarApi::class.java).getHotVrBrands().enqueue(object : Callback<ApiResult<ArrayList<VrBrandModel>>> {
            override fun onResponse(call: Call<ApiResult<ArrayList<VrBrandModel>>>, response: Response<ApiResult<ArrayList<VrBrandModel>>>?) {
                if (ActivityUtils.isFragmentGone(this@FragmentVrListContent)) {
                    return
                }
                mLoadingView.visibility = View.GONE
                response?.let {
                    it.body()?.data?.let { data ->
                        brandList = data
                        brandListBackup = data
                        // With a non-empty list, the first brand is checked, and the series and VR
                        // requests start in parallel. The immediate refresh shows only the brand
                        // row, because the VR entries stay hidden while seriesList is null.
                        if (!brandList.isNullOrEmpty()) {
                            selectedId = brandList!![0].Id
                            brandList!![0].isChecked = true
                            loadSeries()
                            getMoreData()
                            refreshItems()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult<ArrayList<VrBrandModel>>>, t: Throwable) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                // The error alert is shown only when no brand list has ever loaded. Tapping it
                // shows the loading view again and repeats the request.
                if (brandList == null) {
                    mLoadingView.visibility = View.GONE
                    mAlertView.showAlert("网络请求失败,请稍后再试", R.drawable.bj_alert_network_error)
                    mAlertView.setOnClickListener {
                        mLoadingView.visibility = View.VISIBLE
                        loadBrands()
                    }
                }
            }
        })
    }

    /**
     * Requests recommendations for whatever selectedId is at call time. Only loadBrands calls
     * this, so later brand changes do not refetch VR data. Failures are ignored.
     */
    private fun getMoreData() {
        ApiClient.createService(CarApi::class.java).getHotVr(selectedId).enqueue(object : Callback<ApiResult<VrRecommendModel>> {
            override fun onResponse(call: Call<ApiResult<VrRecommendModel>>, response: Response<ApiResult<VrRecommendModel>>?) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                response?.let {
                    it.body()?.data?.let { data ->
                        vrModel = data
                        refreshItems()
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult<VrRecommendModel>>, t: Throwable) {
            }
        })
    }

    private fun loadSeries() {
        // The id is captured so that a late reply can be recognised. For example, if brand A is
        // tapped and then brand B, A's reply arrives with requestedId A, which differs from
        // selectedId B, so it is dropped.
        val requestedId = selectedId
        ApiClient.createService(CarApi::class.java).getSeriesByMasterBrand(requestedId).enqueue(object : Callback<ApiResult<List<VrCarSeriesModel>>> {
            override fun onResponse(call: Call<ApiResult<List<VrCarSeriesModel>>>, response: Response<ApiResult<List<VrCarSeriesModel>>>?) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                if (requestedId != selectedId) {
                    return
                }
                // Any response for the current brand, even one without data, hides both the loading view and the alert.
                mLoadingView.visibility = View.GONE
                mAlertView.hideAlert()
                response?.let {
                    it.body()?.data?.let { data ->
                        seriesList = data
                        refreshItems()
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult<List<VrCarSeriesModel>>>, t: Throwable) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                // A failure keeps any series already shown and only shows the alert when none have
                // loaded yet. No retry click handler is set here.
                if (seriesList == null) {
                    mLoadingView.visibility = View.GONE
                    mAlertView.showAlert("网络请求失败，请重试", R.drawable.bj_alert_network_error)
                }
            }
        })
    }

    /**
     * Rebuilds the full list in a fixed order: brands, series, title, then VR items. The adapter
     * contents are then replaced as a whole.
     */
    private fun refreshItems() {
        val items = MultiTypeList()
        brandList?.let {
            items.add(SelectBrandViewProvider.BrandList(it))
        }
        seriesList?.let {
            items.add(SelectSeriesViewProvider.SeriesList(it))
        }
        // The VR list is only shown once the series list has been loaded
        if (seriesList != null) {
            // The title and VR entries are added only when vr_list is non-null.
            vrModel?.vr_list?.let { list ->
                vrModel?.section_info?.section_name?.let {
                    items.add(VrTitleViewProvider.TitleItem(it))
                } ?: items.add(VrTitleViewProvider.TitleItem("热门车型全景"))
                for (item in list) {
                    // This tags each VR model object in vrModel itself, so the tag persists across
                    // later refreshes.
                    item.itemTypeForSuoa = "热门车型全景点击"
                }
                items.addAll(list)
            }
        }
        simpleAdapter.replaceItems(items)
    }

    /**
     * Maps each item class to the provider that renders it. brandProvider is kept in a field so
     * brand changes can call updateList on it.
     */
    private fun registerProviders(simpleAdapter: SimpleMultiAdapter) {
        brandProvider = SelectBrandViewProvider {
            brandClick(it)
        }
        simpleAdapter.register(SelectBrandViewProvider.BrandList::class.java, brandProvider)

        simpleAdapter.register(SelectSeriesViewProvider.SeriesList::class.java, SelectSeriesViewProvider {
            seriesItemClick(it)
        })

        simpleAdapter.register(VrInfoModel::class.java, VrItemViewProvider())

        simpleAdapter.register(VrTitleViewProvider.TitleItem::class.java, VrTitleViewProvider())
    }

    private fun seriesItemClick(series: VrCarSeriesModel) {
        // A series tap only logs an event carrying the series name.
        EventLogger.logEventWithValue(activity, "728_VRkcindexV1.0.1", "车系点击_" + series.series_name)
    }

    /**
     * Undoes the registration made in initViews, so events stop reaching this fragment once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Converts a car picked elsewhere into a brand entry whose Id is the master ID, with the other
     * string fields left empty. The event is ignored if brands have not loaded yet.
     */
    @Subscribe
    fun onEventCarSelected(e: CarSelection) {
        val carTagItem = e.first
        val bBrandModel = VrBrandModel(carTagItem.masterID.toString(), carTagItem.name,
                "", "", "", "", "")
        var index: Int
        brandList?.let {
            var isExist = false
            index = 0
            val last = it.size
            for (i in 0 until last) {
                val item = it[i]
                // Existing brands are matched by Name, not by Id, and every other brand is
                // unchecked.
                if(item.Name == bBrandModel.Name){
                    isExist = true
                    item.isChecked = true
                    index = i
                } else {
                    item.isChecked = false
                }
            }

            // An unknown brand is appended and checked. For example, with 5 brands listed, the new
            // one lands at index 5.
            if (!isExist) {
                bBrandModel.isChecked = true
                it.add(bBrandModel)
                index = it.size - 1
            }

            // The event's Id is used even when an existing entry matched by name.
            selectedId = bBrandModel.Id
            // Only the brand row is updated here. The full list is rebuilt when the series reply
            // for the new selectedId arrives.
            brandProvider.updateList(it, index)
            loadSeries()
        }
    }

    /**
     * Checks the tapped brand, matched by Name, unchecks the rest, and then loads series for the
     * tapped brand's Id.
     */
    private fun brandClick(body: VrBrandModel) {
        brandList?.let {
            var index = 0
            val last = it.size
            for (i in 0 until last) {
                val item = it[i]
                if(item.Name == body.Name){
                    index = i
                    item.isChecked = true
                } else {
                    item.isChecked = false
                }
            }

            selectedId = body.Id
            // As with the event handler, the rest of the list is refreshed only when the series
            // reply arrives.
            brandProvider.updateList(it, index)
            loadSeries()
        }
    }

    companion object
}
