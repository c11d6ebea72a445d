/*
 * Shows one scrolling list that starts with a filter area (optional top buttons, a price range
 * selector, the condition groups and a result button) and continues with car series grouped under
 * title rows, beside a letter sidebar. On creation two requests run side by side, one for the
 * conditions and one for the series groups. Each success stores its data and calls rebuildItems,
 * so the list is rebuilt when either reply arrives and again when the other one arrives. Picking a
 * price range or a condition builds a parameter map from the current state, fetches the new result
 * count, stores it and rebuilds the list. The result button opens the result screen with that same
 * map as JSON.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.newenergy

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import cn.branonex.baojia.api.CarApi
import cn.branonex.baojia.model.ApiResult
import cn.branonex.baojia.model.ConditionItem
import cn.branonex.baojia.model.EvCarConditionModel
import cn.branonex.baojia.model.EvCarSeriesGroupModel
import cn.branonex.baojia.model.EvCarSeriesModel
import cn.branonex.baojia.model.RankCondition
import cn.branonex.baojia.stats.EventLogger
import cn.branonex.baojia.ui.BaseFragment
import cn.branonex.baojia.ui.fragment.carIntro.widget.stick.HeaderTypeProvider
import cn.branonex.baojia.ui.fragment.carIntro.widget.stick.StickHeaderItemDecoration
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.EvFilterAdapter
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvConditonViewProvider
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvNormalFilterViewProvider
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvNormalTitleViewProvider
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvRangeSelectViewProvider
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvResultButtonViewProvider
import cn.branonex.baojia.ui.fragment.extracarlist.newenergy.provider.EvTopButtonViewProvider
import cn.branonex.baojia.utils.ActivityUtils
import cn.branonex.oilcardrecharg.utils.GsonUtils
import com.dratetia.libraries.clui.multitype.MultiTypeList
import com.dratetia.libraries.clui.sidebar.CLSideBarView
import com.dratetia.support.http.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewEnergyFilterFragment: BaseFragment() {
    private lateinit var recView: RecyclerView
    private lateinit var simpleAdapter: EvFilterAdapter
    private lateinit var mainView:View
    private lateinit var sidebarView: CLSideBarView

    // 价格区间
    private var priceRange = "0-100"

    /**
     * Stays null until the conditions request succeeds; while it is null, rebuildItems emits no
     * filter rows and getParamsMpa sends only the price.
     */
    private var filterData:EvCarConditionModel? = null
    /**
     * Stays null until the series request succeeds; while it is null, the list holds only filter
     * rows.
     */
    private var groupList: List<EvCarSeriesGroupModel>? = null

    // 筛选区（非车系列表）的条目数
    private var headerCount = 0

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // initViews finds its children through mainView, so this assignment must come first.
        mainView = inflater.inflate(R.layout.bj_fragment_energy_filter, null)
        initViews()
        return mainView
    }

    private fun initViews() {
        recView = mainView.findViewById(R.id.rec_view)
        sidebarView = mainView.findViewById(R.id.sidebar)
        val context: Context? = activity
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recView.layoutManager = layoutManager
        simpleAdapter = EvFilterAdapter()
        registerProviders(simpleAdapter)

        // 添加吸顶分组头
        recView.addItemDecoration(StickHeaderItemDecoration.Builder(simpleAdapter as HeaderTypeProvider<*>).build())

        recView.adapter = simpleAdapter

        sidebarView.bindRecyclerView(recView)

        // Runs after the providers are registered and the adapter is attached, so a reply can
        // replace the items right away.
        loadFilterData()

        addScrollListener()
    }

    /**
     * 侧边栏的显示
     */
    private fun addScrollListener() {
        recView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // initViews always installs a LinearLayoutManager, so this check only guards
                // against a later change of manager.
                if (this@NewEnergyFilterFragment.recView.layoutManager is LinearLayoutManager) {
                    val layoutManager:LinearLayoutManager = this@NewEnergyFilterFragment.recView.layoutManager as LinearLayoutManager
                    // headerCount is the number of filter rows, so the sidebar shows once the
                    // first visible row is a series row. Example: with a top tab and 3 conditions,
                    // headerCount = 1 + 1 + 3 + 1 = 6, so position 6 shows the bar and position 5
                    // hides it. While filterData is null, headerCount is 0 and the bar stays
                    // visible.
                    if (layoutManager.findFirstVisibleItemPosition() >= headerCount) {
                        sidebarView.visibility = android.view.View.VISIBLE
                        return
                    }
                    sidebarView.visibility = android.view.View.GONE
                }
            }
        })
    }

    private fun loadFilterData() {
        val api = ApiClient.createService(CarApi::class.java)
        api.newEnergyConditions.enqueue(object : Callback<ApiResult<EvCarConditionModel>> {
            override fun onFailure(
                    call: Call<ApiResult<EvCarConditionModel>>,
                    t: Throwable
            ) {
                // The reply can arrive after the activity has gone, so the toast is skipped then.
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                    call: Call<ApiResult<EvCarConditionModel>>,
                    response: Response<ApiResult<EvCarConditionModel>>
            ) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                val resultApi = response.body()
                // State is kept and the list rebuilt only when both the body and its data are
                // non-null; an error body or null data silently leaves the old list in place.
                if (resultApi != null && resultApi.data != null) {
                    val resultModel = resultApi.data
                    if (resultModel != null) {
                        filterData = resultModel
                        rebuildItems()
                    }
                }
            }
        })


        // This request is independent of the conditions request and either may finish first; both
        // paths rebuild, so the final list holds whatever has arrived by then.
        api.newEnergySeriesList.enqueue(object : Callback<ApiResult<List<EvCarSeriesGroupModel>>> {
            override fun onFailure(
                    call: Call<ApiResult<List<EvCarSeriesGroupModel>>>,
                    t: Throwable
            ) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                    call: Call<ApiResult<List<EvCarSeriesGroupModel>>>,
                    response: Response<ApiResult<List<EvCarSeriesGroupModel>>>
            ) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                val resultApi = response.body()
                if (resultApi != null && resultApi.data != null) {
                    val resultModel = resultApi.data
                    if (resultModel != null) {
                        groupList = resultModel
                        rebuildItems()
                    }
                }
            }
        })

    }

    /**
     * 重新组装列表数据，并刷新侧边栏字母
     */
    private fun rebuildItems() {
        // Collects the distinct first characters of the group names, in the order the groups come.
        val sideList = ArrayList<Char>()

        val items = MultiTypeList()
        // Reset on every rebuild so the count matches the filter rows now in the list.
        headerCount = 0
        if (filterData != null) {
            // The local copy lets the compiler treat the value as non-null in the lines below.
            val data = filterData ?: return
            if (data.top_tab != null) {
                items.add(EvTopButtonViewProvider.TopButtonItem(data.top_tab!!))
                headerCount++
            }
            // Whenever filterData exists, the range selector row is always present and counted as
            // a filter row.
            items.add(EvRangeSelectViewProvider.RangeSelectItem())
            headerCount++
            if (data.condition_list != null) {
                items.addAll(data.condition_list!!)
                headerCount += data.condition_list!!.size
            }
            // The result button is the last filter row and carries the latest result_num.
            items.add(EvResultButtonViewProvider.ResultButtonItem(data.result_num))
            headerCount++
        }

        if (groupList != null) {
            for (item in groupList!!) {
                // A group with an empty name gets no title row and no letter, but its series are
                // still added below the previous title. Example: names "A", "B", "A" give sideList
                // [A, B] with three title rows.
                if (!TextUtils.isEmpty(item.gorup_name)) {
                    val char = item.gorup_name?.firstOrNull()
                    if (char != null && !sideList.contains(char)) {
                        sideList.add(char)
                    }
                    items.add(EvNormalTitleViewProvider.TitleItem(item.gorup_name))
                }
                if (item.group_list != null) {
                    items.addAll(item.group_list!!)
                }
            }
        }

        // Rebuilds the whole list each time. The condition objects re-added here are the same ones
        // getParamsMpa reads, so their checked flags carry over.
        simpleAdapter.replaceItems(items)
        sidebarView.setLetters(sideList)
    }

    private fun registerProviders(adapter: EvFilterAdapter) {
        // Each item class is mapped to the provider that draws it; only the condition, range and
        // result providers report back to this fragment.
        adapter.register(RankCondition::class.java, EvConditonViewProvider {
            onSelect(it)
        })
        adapter.register(EvCarSeriesModel::class.java, EvNormalFilterViewProvider())
        adapter.register(EvNormalTitleViewProvider.TitleItem::class.java, EvNormalTitleViewProvider())
        adapter.register(EvRangeSelectViewProvider.RangeSelectItem::class.java, EvRangeSelectViewProvider {
            onRange(it)
        })
        adapter.register(EvResultButtonViewProvider.ResultButtonItem::class.java, EvResultButtonViewProvider{
            resultClick(it)
        })
        adapter.register(EvTopButtonViewProvider.TopButtonItem::class.java, EvTopButtonViewProvider())
    }


    /**
     * Logs the click, then opens the result screen.
     */
    private fun resultClick(view:View) {
        EventLogger.logEventWithValue(view.context, "732_xnyindexV1.1.0", "查看按钮点击")
        // The parameters are built at click time, so they reflect the current price and checked
        // conditions.
        NewEnergyFilterResultActivity.start(view.context, GsonUtils.getGson().toJson(getParamsMpa()))
    }

    private fun onRange(range:String) {
        // The range is stored before the count request so the new price goes into its parameters.
        priceRange = range
        getResultNumber()
    }

    private fun onSelect(item: ConditionItem) {
        // The selected item itself is unused; the selection is read later from the checked flags
        // inside filterData.
        getResultNumber()
    }

    /**
     * 获取结果数量
     */
    private fun getResultNumber() {
        val paramsMpa = getParamsMpa()
        val api = ApiClient.createService(CarApi::class.java)
        // Each change sends its own request. Replies may arrive out of order, and whichever
        // arrives last sets the shown count.
        api.searchNewEnergyResult(paramsMpa).enqueue(object : Callback<ApiResult<EvCarConditionModel>> {
            override fun onFailure(
                    call: Call<ApiResult<EvCarConditionModel>>,
                    t: Throwable
            ) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                    call: Call<ApiResult<EvCarConditionModel>>,
                    response: Response<ApiResult<EvCarConditionModel>>
            ) {
                if (ActivityUtils.isActivityGone(activity)) {
                    return
                }
                val resultApi = response.body()
                if (resultApi != null && resultApi.data != null) {
                    val resultModel = resultApi.data
                    // Only result_num is taken from the reply. If filterData is null the
                    // assignment is skipped, but the list is still rebuilt.
                    if (resultModel != null && resultModel.result_num != null) {
                        filterData?.result_num = resultModel.result_num
                        rebuildItems()
                    }
                }
            }
        })

    }

    /**
     * Builds "price" plus one entry per condition group, keyed by its condition_field, whose value
     * is that group's checked values joined by commas. Example: a group with field "energy" and
     * checked values 1 and 3 gives "energy" = "1,3"; a group with nothing checked gives an empty
     * string.
     */
    private fun getParamsMpa(): HashMap<String, String> {
        val paramsMap = HashMap<String, String>()
        paramsMap["price"] = priceRange
        filterData?.condition_list?.forEach { model ->
            // 拼接字符串参数
            val filedValueBuffer = StringBuffer()
            model.condition_list?.forEach {
                if (it.isChecked) {
                    // The first checked value is written without a leading comma, so the string
                    // never starts with one.
                    if (filedValueBuffer.toString().isEmpty()) {
                        filedValueBuffer.append("${it.value}")
                    } else {
                        filedValueBuffer.append(",${it.value}")
                    }
                }
            }
            // A group with no condition_field adds no entry, so its checked values are not sent.
            model.condition_info?.condition_field?.let {
                paramsMap[it] = filedValueBuffer.toString()
            }
        }

        return paramsMap
    }
}
