/*
 * Shows a pull-to-refresh, paged list of used-car sources filtered by the conditions the user
 * picks, with a banner and a sort/filter bar above it. Chosen filters live in conditionMap.
 * loadCarList turns them, plus any extraMap entries, into request parameters and appends each page
 * to mainSourceData. rebuildFooterItems then redraws the adapter as a tag row, the cars and one
 * footer. sortValue works as the paging cursor: it is null for a first page and holds the server's
 * pos afterwards. Every condition change clears the list and the cursor, then reloads. EventBus
 * subscribers and ConditionView callbacks feed new conditions in through the same reset path.
 */
package com.dratetia.module.usedcartrader.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider
import com.dratetia.libraries.clui.tips.LoadingDataTipsView
import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.api.UsedCarApi
import com.dratetia.module.usedcartrader.state.Outcome
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter
import com.dratetia.module.usedcartrader.adpter.provider.CarSourceProvider
import com.dratetia.module.usedcartrader.adpter.provider.ConditionTagViewProvider
import com.dratetia.module.usedcartrader.adpter.provider.FootNoDataProvider
import com.dratetia.module.usedcartrader.adpter.provider.HeadBannerHolder
import com.dratetia.module.usedcartrader.adpter.provider.NoDataProvider
import com.dratetia.module.usedcartrader.event.CityEvent
import com.dratetia.module.usedcartrader.event.ConditionList
import com.dratetia.module.usedcartrader.event.SearchUsedCarEvent
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver
import com.dratetia.module.usedcartrader.model.ApiResponse
import com.dratetia.module.usedcartrader.model.BannerItem
import com.dratetia.module.usedcartrader.model.FilterCarModel
import com.dratetia.module.usedcartrader.model.FilterCarSchemaModel
import com.dratetia.module.usedcartrader.model.FuzzyMatchModel
import com.dratetia.module.usedcartrader.model.HomePageData
import com.dratetia.module.usedcartrader.model.NormalRange
import com.dratetia.module.usedcartrader.model.Resource
import com.dratetia.module.usedcartrader.model.TipBean
import com.dratetia.module.usedcartrader.model.UsedCarSource
import com.dratetia.module.usedcartrader.ui.activity.CityListActivity
import com.dratetia.module.usedcartrader.ui.activity.MoreConditionActivity
import com.dratetia.module.usedcartrader.ui.activity.SearchUsedCarActivity
import com.dratetia.module.usedcartrader.ui.base.BaseFragment
import com.dratetia.module.usedcartrader.utils.EventTracker
import com.dratetia.module.usedcartrader.utils.checkParams
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder
import com.dratetia.module.usedcartrader.utils.gone
import com.dratetia.module.usedcartrader.viewmodel.UsedCarListViewModel
import com.dratetia.module.usedcartrader.views.LoadMoreView
import com.dratetia.module.usedcartrader.views.banner.ConvenientBanner
import com.dratetia.module.usedcartrader.views.banner.holder.Holder
import com.dratetia.module.usedcartrader.views.banner.holder.HolderCreator
import com.dratetia.module.usedcartrader.views.condition.ConditionView
import com.dratetia.module.usedcartrader.views.ptr.DratetiaPtrRefresh
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.http.ApiClient
import com.google.android.material.appbar.AppBarLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FragmentUsedCarFilter : BaseFragment() {
    private lateinit var rootView: View
    /**
     * True when the last page returned at least 20 cars. It decides whether rebuildFooterItems
     * adds a load-more footer.
     */
    private var hasMore: Boolean = false
    private lateinit var appBar: AppBarLayout
    private lateinit var refreshView: DratetiaPtrRefresh
    private lateinit var conditionContent: FrameLayout
    private lateinit var conditionView: ConditionView
    private lateinit var searchText: TextView
    private lateinit var loadingView: LoadingDataTipsView
    /**
     * Holds every page loaded since the last reset. Each response appends to it, and resets,
     * refreshes and city changes clear it.
     */
    private lateinit var mainSourceData: java.util.ArrayList<UsedCarSource>
    private lateinit var cityNameTv: TextView
    /**
     * Extra request parameters from the "extra_map" argument. They are merged last, so they
     * override filter keys with the same name. Any condition reset drops them.
     */
    private var extraMap: HashMap<String, String>? = null
    private lateinit var usedCarViewModel: UsedCarListViewModel
    /**
     * Timestamp in seconds sent with every request. It is renewed only when no page cursor exists,
     * so all pages of one search share it.
     */
    private var requestTime: Long? = null
    /**
     * Set only when the app bar offset is exactly 0. Pull-to-refresh requires it.
     */
    private var appBarExpanded: Boolean = false
    /**
     * Natural height of the app bar's first child, saved before collapsing so that expanding can
     * restore it.
     */
    private var appBarHeight: Int = 0
    /**
     * Page cursor taken from the response's pos. Null means the next request fetches a first page
     * and gets a new requestTime.
     */
    private var sortValue: String? = null
    /**
     * City name sent with requests. When it is null, the name from CityPrefsHolder is used.
     */
    var city: String? = null
    /**
     * Insertion-ordered, so the tag row lists conditions in the order their keys were first added.
     * Replacing the value of an existing key keeps its position.
     */
    private val conditionMap: LinkedHashMap<String, List<NormalRange>> = LinkedHashMap()
    /**
     * Cleared while the condition panel is shown, which blocks pull-to-refresh.
     */
    private var filterVisible = true
    private lateinit var homeBanner: ConvenientBanner<BannerItem.Banner>
    private lateinit var rlFilterBar: RelativeLayout
    private lateinit var footProvider: FootProvider
    private lateinit var loadMoreFootView: LoadMoreView
    private lateinit var carSourceProvider: CarSourceProvider
    private lateinit var simpleAdapter: SimpleMultiAdapter
    private lateinit var listView: androidx.recyclerview.widget.RecyclerView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is kept across view recreation, so inflation, EventBus registration and
        // initViews run only once per fragment instance. onDestroy balances the registration.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.cluct_fragment_car_second_hand, container, false)
            EventBus.getDefault().register(this)
            initViews()
        }
        return rootView
    }

    private fun initViews() {
        mainSourceData = ArrayList<UsedCarSource>()
        appBar = rootView.findViewById(R.id.app_bar)
        rlFilterBar = rootView.findViewById(R.id.rlTop)
        conditionContent = rootView.findViewById(R.id.fl_condition)
        conditionView = rootView.findViewById(R.id.condition_view)
        conditionView.setConditionContentView(conditionContent)
        homeBanner = rootView.findViewById(R.id.homeBanner)
        searchText = rootView.findViewById(R.id.tvSearch)
        loadingView = rootView.findViewById(R.id.loading_view)
        cityNameTv = rootView.findViewById(R.id.search_city_text)
        cityNameTv.text = city
                ?: CityPrefsHolder.Companion.getCityName(requireContext())
        // The local value hides the field of the same name, hence this.searchText below. A blank
        // or missing config string keeps the layout's text.
        val searchText = ConfigManager.instance().getString("shc_search_placeholder_sift")
        if (!searchText.isNullOrBlank()) {
            this.searchText.text=searchText
        }
        usedCarViewModel = ViewModelProviders.of(this).get(UsedCarListViewModel::class.java)
        listView = rootView.findViewById(R.id.rec_list)
        val layoutManager = LinearLayoutManager(context)
        listView.layoutManager = layoutManager
        simpleAdapter = SimpleMultiAdapter()
        // registerProviders creates carSourceProvider, which onResponse later uses, so this must
        // run before any request.
        registerProviders(simpleAdapter)
        listView.adapter = simpleAdapter
        refreshView = rootView.findViewById(R.id.refresh)
        footProvider = FootProvider()
        simpleAdapter.register(FootItem::class.java, footProvider)
        loadMoreFootView = LoadMoreView(activity)
        loadMoreFootView.setRecyclerView(listView)
        footProvider.setFootView(loadMoreFootView)
        // Both scroll-triggered loading and tapping the footer call loadCarList with the current
        // sortValue, so they fetch the next page or retry the failed one.
        loadMoreFootView.setLoadMoreCallBack(object : LoadMoreView.OnLoadMoreListener {
            override fun onLoadMore() {
                loadCarList()
            }

        })
        loadMoreFootView.setOnClickListener {
            loadCarList()
        }
        // Order matters: parseArguments fills conditionMap, extraMap and city and clears sortValue
        // before the first loadCarList, so that request already carries the passed-in filters.
        bindListeners()
        parseArguments()
        loadCarList()
        observeData()
    }

    private fun observeData() {
        // The view model gets the city code from preferences, not the city field set from
        // arguments.
        usedCarViewModel.selectCity(CityPrefsHolder.Companion.getCityCode(requireContext()))
        usedCarViewModel.configLiveData.observe(this, Observer<Resource<HomePageData, Outcome>?> { config ->
            config?.body?.filterPageBanner?.let { banners ->
                homeBanner.visibility = View.VISIBLE
                if (banners.isNotEmpty()) {
                    banners[0].img?.let { imgUrl ->
                        homeBanner.checkParams(imgUrl, 30f)
                    }
                    // Pages auto-turn every 5000 ms.
                    homeBanner.setPages(banners, BannerHolderCreator()).startTurning(5000)
                }
            }
        })

        // The request is issued before observing. The result arrives through sortListLiveData.
        usedCarViewModel.requestSort()
        usedCarViewModel.sortListLiveData.observe(this, CLUCOffNullObserver { sortList ->
            if (sortList.isNotEmpty()) {
                conditionView.setSortList(sortList)
            }
        })
    }

    private fun loadCarList() {
        // Example: the first load sets requestTime to T. The next page keeps T because sortValue
        // now holds pos. A refresh or reset nulls sortValue, so the next call takes a fresh T.
        if (requestTime == null || sortValue == null) {//只有首次请求 或者刷新请求才算搜索
            requestTime = System.currentTimeMillis() / 1000L
        }
        val city = this.city ?: CityPrefsHolder.Companion.getCityName(requireContext())

        val paramMap = HashMap<String, String>()
        // Each key's ranges are turned into one parameter value with commas removed. Keys whose
        // value comes out empty are left out of the request.
        for ((key, value1) in conditionMap) {
            var value = ""
            for (normalRange in value1) {
                value += "," + normalRange.range
            }
            val result = value.replace(",", "")
            if (result.isNotEmpty()) {
                paramMap[key] = result
            }
        }
        // Added after the filters, so extraMap wins on duplicate keys.
        extraMap?.let { paramMap.putAll(it) }
        var sort = sortValue
        // Sends the city name, the filter map, the cursor, the request time as a string and the
        // certification state read from conditionView at call time.
        ApiClient.createService(UsedCarApi::class.java).getCarSource(city, paramMap, sort, requestTime.toString(), conditionView.certification, 1).enqueue(object : Callback<ApiResponse<FilterCarModel>> {
            override fun onResponse(call: Call<ApiResponse<FilterCarModel>>, response: Response<ApiResponse<FilterCarModel>>) {
                // Drops the result once the fragment is detached, since the views below belong to
                // it.
                if (activity == null) return
                refreshView.refreshComplete()
                loadingView.gone()
                val data = response.body()?.data
                if (data != null) {
                    data.list?.let {
                        mainSourceData.addAll(it)
                        // Example: a page of 20 sets hasMore true and a page of 19 sets it false.
                        // If list is null, hasMore keeps its previous value.
                        hasMore = it.size >= 20
                    }
                    carSourceProvider.setCityName(data.neighboringCitiesDesc)
                    // The returned pos becomes the cursor for the next load-more call.
                    sortValue = data.pos
                }
                // Runs even when the body or data is null, so the list still shows its footer or
                // the no-result tip.
                rebuildFooterItems()
            }

            override fun onFailure(call: Call<ApiResponse<FilterCarModel>>, t: Throwable) {
                if (activity == null) return
                refreshView.refreshComplete()
                // The footer error appears only when a cursor already exists, that is, when a
                // later page failed. The loading view shows the failure message in every case.
                if (sortValue != null) loadMoreFootView.showError()
                loadingView.showMessage("网络请求失败", 4)
            }

        })
    }

    private fun parseArguments() {
        // Starting without a cursor makes the first request a fresh search.
        sortValue = null
        arguments?.run {
            val brand = getString("brand")
            if (!brand.isNullOrEmpty()) {
                conditionMap["brand"] = arrayListOf(NormalRange("brand", brand, brand))
            }
            val priceT = getString("price_text")
            val priceV = getString("price_value")
            if (!priceT.isNullOrEmpty() && !priceV.isNullOrEmpty()) {
                conditionMap["price"] = arrayListOf(NormalRange("price", priceT, priceV))
            }
            // Assigned even when the argument is absent, so a missing value falls back to the
            // preferred city.
            city = getString("city")//跳转前传递的城市

            // Schema values are applied after the plain arguments, so a schema brand or price
            // replaces the one set above.
            val schema = getParcelable<FilterCarSchemaModel?>("filter_schema")
            schema?.run {
                this.brand?.apply {
                    if (isNotEmpty()) conditionMap["brand"] = arrayListOf(NormalRange("brand", this, this))
                }
                series?.apply {
                    if (isNotEmpty()) conditionMap["series"] = arrayListOf(NormalRange("series", this, this))
                }
                val schemaPriceT = this.priceT
                val schemaPriceV = this.priceV
                if (!schemaPriceT.isNullOrEmpty() && !schemaPriceV.isNullOrEmpty()) {
                    conditionMap["price"] = arrayListOf(NormalRange("price", schemaPriceT, schemaPriceV))
                }
                val schemaAgeT = ageT
                val schemaAgeV = ageV
                if (!schemaAgeT.isNullOrEmpty() && !schemaAgeV.isNullOrEmpty()) {
                    conditionMap["car_age"] = arrayListOf(NormalRange("car_age", schemaAgeT, schemaAgeV))
                }
                val schemaMileT = mileT
                val schemaMileV = mileV
                if (!schemaMileT.isNullOrEmpty() && !schemaMileV.isNullOrEmpty()) {
                    conditionMap["mileage"] = arrayListOf(NormalRange("mileage", schemaMileT, schemaMileV))
                }
            }
            // Unchecked cast. A missing value leaves extraMap null.
            extraMap = getSerializable("extra_map") as HashMap<String, String>?
        }
    }
    private fun bindListeners() {
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarExpanded = verticalOffset == 0
        })
        refreshView.setPtrHandler(object : PtrDefaultHandler() {
            // Clears the loaded cars and the cursor but keeps conditions and extraMap, so the same
            // search reloads from its first page with a new requestTime.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                mainSourceData.clear()
                sortValue = null
                loadCarList()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Refresh is allowed only while the condition panel is closed, the app bar is
                // fully expanded and the list cannot scroll further up.
                return filterVisible && appBarExpanded && !PtrDefaultHandler.canChildScrollUp(content)
            }
        })
        refreshView.isEnabled = true
        rlFilterBar.setOnClickListener {
            with(SearchUsedCarActivity) {
                start(this@FragmentUsedCarFilter.context, "from_filter")
            }
        }
        conditionView.setConditionListener(object : ConditionView.ConditionListener {
            override fun onSortChanged(model: NormalRange) {
                // Stored as an ordinary condition under the model's key. Entries under "sortType"
                // are kept out of the tag row.
                applyConditionPair(Pair(model.key, arrayListOf(model)))
            }

            override fun onIdentifyChanged(index: Int) {
                // Certification is read from conditionView inside loadCarList, so a plain reset is
                // enough.
                resetAndReloadList()
            }

            override fun onBrandReset() {
                clearBrandAndSeries()
                resetAndReloadList()
            }

            override fun onBrandChanged(brand: NormalRange) {
                // Changing the brand invalidates the chosen series.
                conditionMap.remove("series")
                applyConditionPair(Pair(brand.key, arrayListOf(brand)))
            }

            override fun onBrandSeriesChanged(brand: NormalRange, series: NormalRange) {
                // Both conditions are stored before a single reset, so only one request is made.
                putBrandSeries(brand, series)
                if (!brand?.text.isNullOrEmpty()) {
                    EventTracker.trackEvent(activity,"726_carC2C_carfilterbrand",brand?.text+"_"+series?.text)
                }
            }

            override fun onPriceChanged(model: NormalRange) {
                // An empty range passes null, which putCondition turns into removing the price
                // condition.
                applyConditionPair(Pair(model.key, if (model.range.isNullOrEmpty()) null else arrayListOf(model)))
                if (!model?.text.isNullOrEmpty()) {
                    EventTracker.trackEvent(activity,"726_carC2C_carfilterprice",model?.text)

                }
            }

            override fun onContentHidden() {
                expandAppBarView()
            }

            override fun onContentShown() {
                // Collapsing also clears filterVisible, so refresh stays off while the panel is
                // open.
                collapseAppBarView()
            }
        })
        conditionView.setOnFilterClick {
            // Passes the live conditionMap to the more-condition screen.
            MoreConditionActivity.Companion.start(it.context, conditionMap)
        }
        cityNameTv.setOnClickListener {
            CityListActivity.launch(it.context)
        }
    }

    /**
     * No thread mode is given, so this runs on the thread that posts the event. Null or empty
     * lists remove their keys, and only one reload follows all pairs.
     */
    @Subscribe
    fun onMoreCondition(eventList: ConditionList) {
        for (pair in eventList.conditions) {
            putCondition(pair.first, pair.second)
        }
        resetAndReloadList()
    }

    private fun registerProviders(simpleMultiAdapter: SimpleMultiAdapter) {
        carSourceProvider = CarSourceProvider(2, null)
        simpleMultiAdapter.register(TipBean::class.java, NoDataProvider())//无搜索结果
        simpleMultiAdapter.register(FootNoDataProvider.FootNoData::class.java, FootNoDataProvider())//已经没有更多车源
        simpleMultiAdapter.register(UsedCarSource::class.java, carSourceProvider)
        // The tag row gets two callbacks: one removes a single tag and one restores a whole
        // earlier set of conditions.
        val conditionTagViewProvider=ConditionTagViewProvider(this::tagClick,this::loadOldCondition)
        simpleMultiAdapter.register(ConditionTagViewProvider.ConditionTag::class.java, conditionTagViewProvider)
    }

    private fun loadOldCondition(cUtag: ConditionTagViewProvider.ConditionTag) {
        // All current conditions are replaced by the tag's items, one range per key. If two items
        // share a key, the later one wins. Unlike resetAndReloadList, the list is not redrawn
        // until the response arrives.
        conditionMap.clear()
        val oldTag=cUtag
        mainSourceData.clear()
        //移除item 和移除条件参数
        oldTag.items?.forEach { normalRange ->
            conditionMap[normalRange.key] = arrayListOf(normalRange)
        }
        listView.scrollToPosition(0)
        sortValue = null
        extraMap = null
        loadCarList()
    }

    private fun tagClick(tagItem:NormalRange){
        // Removing the last range leaves an empty list under the key. loadCarList omits it and
        // rebuildFooterItems skips it.
        val filterRanges = conditionMap[tagItem.key] as MutableList<NormalRange>?
        if (filterRanges?.contains(tagItem) == true) {
            filterRanges?.remove(tagItem)
        }
        mainSourceData.clear()
        listView.scrollToPosition(0)
        sortValue = null
        extraMap = null
        loadCarList()
    }

    private fun collapseAppBarView() {
        filterVisible = false
        val childAt = appBar.getChildAt(0)
        val params = (childAt.layoutParams as AppBarLayout.LayoutParams)
        // A height of 0 or below (including the negative match/wrap constants) has no fixed size,
        // so the child is measured unconstrained to get its natural height.
        if (params.height <= 0) {
            childAt.measure(0, 0)
            appBarHeight = childAt.measuredHeight
        } else {
            appBarHeight = params.height
        }
        // Height 0 hides the header while the condition panel is open.
        params.height = 0
        childAt.layoutParams = params
    }

    private fun expandAppBarView() {
        filterVisible = true
        val childAt = appBar.getChildAt(0)
        val params = (childAt.layoutParams as AppBarLayout.LayoutParams)
        params.height = appBarHeight
        childAt.layoutParams = params
        // After restoring the height, the app bar is set collapsed without animation.
        appBar.setExpanded(false, false)
    }

    @Subscribe
    fun onCitySelected(event: CityEvent) {
        onCityChanged(event.cityName)
    }

    /**
     * Sticky delivery also hands over an event posted before registration. All other conditions
     * are cleared, and a single brand or series condition is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventCarUsed(event: SearchUsedCarEvent) {
        conditionMap.clear()
        if (TextUtils.equals(event.field, "brand")) {
            applyConditionPair(Pair("brand", arrayListOf(NormalRange("brand", event.name, event.name))))
        } else {
            applyConditionPair(Pair("series", arrayListOf(NormalRange("series", event.name, event.name))))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventFuzzyMatch(event: FuzzyMatchModel) {//模糊匹配文本换成title条件
        // Every other condition is dropped, so the title stands alone.
        conditionMap.clear()
        applyConditionPair(Pair("title", arrayListOf(NormalRange("title", event.title, event.title))))
    }

    private fun clearBrandAndSeries() {
        // Removal goes through the iterator so the map can shrink during the loop. A key can match
        // only one of the two checks, so each entry is removed at most once.
        val iterator: MutableIterator<Map.Entry<String, List<NormalRange>>> = conditionMap.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.key == "brand") {//清除品牌，去掉车系信息
                iterator.remove()
            }
            if (next.key == "series") {//清除品牌，去掉车系信息
                iterator.remove()
            }
        }
    }

    private fun applyConditionPair(it: Pair<String, List<NormalRange>?>) {
        putCondition(it.first, it.second)
        resetAndReloadList()
    }

    private fun putCondition(key: String, list: List<NormalRange>?) {
        // Null or empty input removes the key, so this path never stores an empty list.
        if (list == null || list.isEmpty()) {
            conditionMap.remove(key)
        } else
            conditionMap[key] = list
    }

    private fun resetAndReloadList() {
        // Any condition change discards the argument extras. They apply only until the first
        // change.
        extraMap = null
        // Redrawn before the list is cleared, so the new tags appear above the old cars until the
        // response replaces them.
        rebuildFooterItems()
        mainSourceData.clear()
        listView.scrollToPosition(0)
        sortValue = null
        loadCarList()
    }

    private fun putBrandSeries(brand: NormalRange, series: NormalRange) {
        putCondition(brand.key, arrayListOf(brand))
        putCondition(series.key, arrayListOf(series))
        resetAndReloadList()
    }

    /**
     * Builds the adapter list as one tag row, then all loaded cars, then exactly one footer.
     * Example: no cars and hasMore false gives the tag row plus the no-result tip. Ten cars and
     * hasMore false gives the tag row, ten cars and the no-more footer.
     */
    private fun rebuildFooterItems() {
        val mainItems = MultiTypeList()
        val tagList = ArrayList<NormalRange>()

        for (item in conditionMap.entries) {
            // Sort entries are conditions but are not shown as tags.
            if (item.value?.isNotEmpty() == true && item.key !="sortType") tagList.addAll(item.value!!)
        }
        mainItems.add(ConditionTagViewProvider.ConditionTag(tagList))
        mainItems.addAll(mainSourceData)
        if (hasMore) {
            mainItems.add(FootItem())
            // Puts the shared footer view back into loading state, replacing any earlier error.
            loadMoreFootView.showLoading()
        } else {
            if (mainSourceData.isEmpty()) {
                mainItems.add(TipBean())
            } else {
                mainItems.add(FootNoDataProvider.FootNoData())
            }
        }
        simpleAdapter.setItems(mainItems)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Keeps all conditions and extraMap and resets only the cursor and the list. The view model
     * again receives the preferred city code, not the name passed here.
     */
    fun onCityChanged(city: String) {
        cityNameTv.text = city
        mainSourceData?.clear()
        sortValue = null
        this.city = city
        usedCarViewModel.selectCity(CityPrefsHolder.Companion.getCityCode(requireContext()))
        loadCarList()
    }

    /**
     * Builds banner pages from the cluct_banner_img layout, with each page bound by
     * HeadBannerHolder.
     */
    class BannerHolderCreator : HolderCreator<BannerItem.Banner> {
        override fun createHolder(itemView: View): Holder<BannerItem.Banner> {
            return HeadBannerHolder(itemView)
        }

        override fun getLayoutId(): Int {
            return R.layout.cluct_banner_img
        }
    }

    companion object
}
