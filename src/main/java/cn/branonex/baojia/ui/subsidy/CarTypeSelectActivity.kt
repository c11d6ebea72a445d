/*
 * Lists the car types of one series grouped by model year, with a row of year tabs above a list,
 * and reports the tapped car type through EventBus. initViews registers for events, wires up the
 * list and observes the view model, then passes it the series id. Each result goes to groupByYear,
 * which fills carTypesByYear and calls buildCategoryTabs; clicking a tab swaps the adapter's
 * items. rowClick posts a CarTypeSelectEvent that this activity also receives, so a choice closes
 * the screen. Registration in initViews is paired with unregister in onDestroy.
 */
package cn.branonex.baojia.ui.subsidy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.BaseActionBarActivity
import cn.branonex.baojia.R
import cn.branonex.baojia.event.CarTypeSelectEvent
import cn.branonex.baojia.model.car.CarTypeModel
import cn.branonex.baojia.ui.subsidy.adapter.cartype.SelectCarTypeAdapter
import cn.branonex.baojia.ui.subsidy.vm.cartype.CarTypeListViewModel
import com.dratetia.libraries.clui.toolbar.ClToolbar
import com.dratetia.support.clutils.util.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CarTypeSelectActivity : BaseActionBarActivity() {

    /**
     * Looks views up in the layout, so it must run after setContentView, as onCreate does.
     */
    fun initViews() {
        EventBus.getDefault().register(this)

        carTypeListViewModel = ViewModelProviders.of(this).get(CarTypeListViewModel::class.java)
        toolbar = findViewById<ClToolbar>(R.id.navigationBar)
        setTitle("选择车型")
        seriesId = intent?.getStringExtra("series_id")
        toolbar.setNavigationOnClickListener {
            finish()
        }
        categoryLayout = findViewById(R.id.car_type_select_cate)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = SelectCarTypeAdapter(this, ::rowClick)
        mRecyclerView.adapter = mAdapter
        // Stores the series header fields first so that rowClick can put them in its event; a null
        // at any level of the result leaves the current tabs and list unchanged.
        carTypeListViewModel.carTypeList.observe(this, Observer { data ->
            data?.data?.data?.let { json ->
                brandName = json.brandName ?: ""
                serialId = json.serialID ?: ""
                aliasName = json.aliasName ?: ""
                json.carTypeList?.let { groupByYear(it) }
            }
        })
        // Without a series_id extra, setSeriesId is never called and this activity builds no tabs.
        seriesId?.let { carTypeListViewModel.setSeriesId(it) }
    }

    /**
     * 事件通知车型
     */
    private fun rowClick(model: CarTypeModel) {
        // The year falls back to an empty string when the car has no market attribute; because
        // this activity subscribes to the same event type, onEvent closes it after the post.
        EventBus.getDefault().post(
                CarTypeSelectEvent(
                        brandName,
                        serialId,
                        aliasName,
                        model.marketAttribute?.year ?: "",
                        model.carName,
                        model.carId
                )
        )
    }

    private lateinit var carTypeListViewModel: CarTypeListViewModel
    private lateinit var categoryLayout: LinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: SelectCarTypeAdapter
    private var seriesId: String? = null
    /**
     * Position of the tab last shown in the highlight colour, so the click handler can reset that
     * tab's colour.
     */
    private var selectedIndex = 0
    /**
     * Written per year by groupByYear and read when a tab is clicked; entries are overwritten but
     * never cleared.
     */
    private val carTypesByYear = HashMap<String, List<CarTypeModel>>()
    private var brandName = ""
    private var serialId = ""
    private var aliasName = ""

    //车型按照年款分组
    private fun groupByYear(list: List<CarTypeModel>) {
        //获取所有年款
        val years = ArrayList<String>()
        // Collects each distinct year in first-seen order; cars with no market attribute or no
        // year get no tab.
        list.forEach { carType ->
            carType.marketAttribute?.year?.let { year ->
                if (!years.contains(year)) {
                    years.add(year)
                }
            }
        }
        //排序
        years.sortWith(YearComparator())

        //对每个年款对应的车型按照补贴价格从小到大排序
        for (y in years) {
            val sameYearList = ArrayList<CarTypeModel>()
            list.forEach { carType ->
                carType.marketAttribute?.let { attribute ->
                    if (TextUtils.equals(attribute.year, y)) {
                        sameYearList.add(carType)
                    }
                }
            }
            if (sameYearList.size != 0) {
                // Lists with a single car are left as they are.
                if (sameYearList.size > 1) sameYearList.sortWith(SubsidyPriceComparator())
            }

            if (sameYearList.size > 0) {
                // Each year came from at least one car, so every tab has an entry here.
                carTypesByYear[y] = sameYearList
            }
        }
        buildCategoryTabs(years)
    }

    //车型年款排序
    internal class YearComparator : Comparator<String> {
        override fun compare(o1: String, o2: String): Int {
            // Compares years as integers, ascending, so "2019" comes before "2020"; a non-numeric
            // year becomes null, and compareValues puts nulls first.
            val a = o1.toIntOrNull()
            val b = o2.toIntOrNull()
            return compareValues(a, b)
        }
    }

    //补贴价格排序
    internal class SubsidyPriceComparator : Comparator<CarTypeModel> {
        override fun compare(o1: CarTypeModel, o2: CarTypeModel): Int {
            // Removes the 万 unit before parsing, so "9.8万" and "12.5万" become 9.8 and 12.5 and 9.8
            // sorts first; a missing or unparsable price is null and sorts before all priced cars.
            val a = o1.marketAttribute?.subsidyPrice?.replace("万", "")?.toFloatOrNull()
            val b = o2.marketAttribute?.subsidyPrice?.replace("万", "")?.toFloatOrNull()
            return compareValues(a, b)
        }
    }

    private fun buildCategoryTabs(list: List<String>) {
        // The row is rebuilt on every result, so the old tabs go first.
        categoryLayout.removeAllViews()
        for ((index, category) in list.withIndex()) {
            val view = TextView(this)
            view.tag = category
            view.text = String.format("%s款", category)
            view.setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.setBackgroundDrawable(resources.getDrawable(R.drawable.bj_selector_shape_white_gray))
            view.setTextColor(resources.getColor(R.color.text_black))
            view.setOnClickListener {
                // getChildAt returns null when a rebuilt row has fewer tabs than selectedIndex,
                // and the safe call skips it.
                val firstCheck = categoryLayout.getChildAt(selectedIndex) as TextView?
                firstCheck?.setTextColor(firstCheck!!.resources.getColor(R.color.text_black))
                (it as TextView).setTextColor(resources.getColor(R.color.common_blue))
                selectedIndex = index
                // The lookup runs at click time, so it reads whatever groupByYear stored last.
                mAdapter.setItems(carTypesByYear[category])
            }

            val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            if (index == 0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(5f)
            }
            categoryLayout.addView(view, layoutParams)
        }
        // Selects the earliest year and fills the list; with no years there is no child, and the
        // list keeps its previous items.
        categoryLayout.getChildAt(0)?.performClick()
    }

    @Subscribe
    fun onEvent(event: CarTypeSelectEvent) {
        // Runs both for this screen's own selection and for any other post of this event type.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bj_fragment_type_select)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initViews; without it the finished activity would stay subscribed
        // on the default bus.
        EventBus.getDefault().unregister(this)
    }

    companion object {

        fun launch(ctx: Context, seriesId: String?) {
            // initViews reads the id back under the same "series_id" key.
            val intent = Intent(ctx, CarTypeSelectActivity::class.java)
            // A null seriesId is stored as a null extra, so initViews skips asking the view model
            // to load.
            intent.putExtra("series_id", seriesId)
            ctx.startActivity(intent)
        }
    }

}
