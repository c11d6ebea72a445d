/*
 * Shows one car's violations from the database, then refreshes them from a ViolationQuery. init
 * loads the car for the "carId" extra, or finishes when none is stored. It fills the car card and
 * the list, fetches the pay-ticket cities and starts the query. QueryListener writes the status
 * text, notes and list on each answer, and RefreshRunnable replaces the stored violations off the
 * main thread. Other screens use the public getters and the refresh methods, and onDestroy
 * releases the query.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.database.DBAccessor
import cn.branonex.violationqueryverycool.model.main.BisCarInfo
import cn.branonex.violationqueryverycool.model.main.BisViolation
import cn.branonex.violationqueryverycool.model.main.QueryResult
import cn.branonex.violationqueryverycool.ui.BaseActivity
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.widget.ViolationQueryCarItemView
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.ViolationQueryDetailsAdapter
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.EmptyModel
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.HandledViolationItem
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.SelectViolationToPayActivity
import cn.branonex.violationqueryverycool.api.CarServiceApi
import cn.branonex.violationqueryverycool.model.JsonTicketAvailableCityInfo
import com.dratetia.support.http.ApiClient
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQuery
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.OilPromotion
import cn.branonex.violationqueryverycool.model.violation.ViolationInspectionDialogInfoModel
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import com.google.gson.reflect.TypeToken

/**
 * A car's violations (opened with its id): those stored for the car show at once, then a query
 * (ViolationQuery) asks again, shows what it finds and stores it (RefreshRunnable).
 */
class ViolationQueryActivity : BaseActivity() {

    /**
     * Both entry points go through one shared Launcher, which puts the id into the "carId" extra
     * that init reads.
     */
    companion object {
        @JvmField
        val launcher = Launcher()

        @JvmStatic
        fun start(context: Context, carId: Long) = launcher.start(context, carId)

        @JvmStatic
        fun launchWithCarId(context: Context, carId: Long) = launcher.start(context, carId)
    }

    class Launcher {
        fun start(context: Context, carId: Long) {
            context.startActivity(Intent(context, ViolationQueryActivity::class.java).putExtra("carId", carId))
        }
    }

    private val sqlInterface: DBAccessor = DBAccessor.getInstance()
    private lateinit var carInfo: BisCarInfo
    /**
     * Taken from the stored info in init and written back with every refreshed list.
     */
    private var isCarPay = false
    private lateinit var adapter: ViolationQueryDetailsAdapter
    private var violations: List<BisViolation> = emptyList()
    private var ticketAvailableInfo: JsonTicketAvailableCityInfo.TicketAvailableInfo? = null
    /**
     * Replaced on each successful query, and empty when the result has no notes.
     */
    private var msgMap: Map<String, String> = emptyMap()
    private lateinit var statusView: TextView
    private lateinit var carItemView: ViolationQueryCarItemView
    /**
     * Nullable so onDestroy can release it even when init finished early.
     */
    private var query: ViolationQuery? = null

    override fun getLayoutId() = R.layout.activity_violation_query

    override fun init() {
        // A missing extra reads as id 0. When no car is found the activity finishes before any
        // view or lateinit field is set, and onDestroy then sees a null query.
        val car = sqlInterface.getCarWithViolationInfo(intent.getLongExtra("carId", 0))
        if (car == null) {
            finish()
            return
        }
        carInfo = car
        setTitle(car.carBelongKey + car.carNum)
        statusView = findViewById(R.id.violation_query_status)
        carItemView = findViewById(R.id.violation_query_car_item_view)
        carItemView.setActivity(this)
        carItemView.setCarInfo(car)
        val list = findViewById<RecyclerView>(R.id.violation_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = ViolationQueryDetailsAdapter(this, car)
        list.adapter = adapter
        val stored = sqlInterface.getCarViolationInfo(car.id)
        isCarPay = stored.isCanPay
        // Stored violations are shown right away, before the query answers.
        showViolations(stored.violations ?: emptyList())
        ApiClient.createService(CarServiceApi::class.java).getOpenPayCityList().enqueue(TicketCitiesCallback(this))
        query = ViolationQuery(this, car).apply { startQuery(QueryListener(this@ViolationQueryActivity)) }
    }

    /** The violations, then the handled-violations row; a car without violations shows the empty row. */
    private fun showViolations(list: List<BisViolation>) {
        violations = list
        // Three violations give four items, the last being the handled row; an empty list gives
        // only EmptyModel.
        adapter.setItems(if (list.isEmpty()) listOf(EmptyModel()) else list + HandledViolationItem())
    }

    fun showLoading() = tipDialog.showLoading("")

    fun hideLoading() = tipDialog.dismiss()

    /** A violation that can be paid by proxy was tapped: pick those to pay among this car's violations. */
    fun onDaijiaoRequested() = SelectViolationToPayActivity.start(this, carInfo.id, getViolations())

    /** The cities where tickets can be paid (pay_ticket/getOpenPayProCityList), null until it answers. */
    fun getTicketAvailableInfo() = ticketAvailableInfo

    /** The car's violations, handed to the proxy-payment page as those not yet handled. */
    fun getViolations() = ArrayList(violations)

    /** The query's notes by pay state ("2": why paying by proxy is not available now). */
    fun getMsgMap() = msgMap

    /** Before a query step asks the user: the car as stored now. */
    fun refreshCarItem() {
        // When the car is no longer stored, nothing changes.
        sqlInterface.getCarWithViolationInfo(carInfo.id)?.let { carInfo = it; adapter.carInfo = it; carItemView.setCarInfo(it) }
    }

    /** After a query step: the car's stored violations again. */
    fun refreshCarAssets() {
        carItemView.refreshCarAssets()
        showViolations(sqlInterface.getCarViolationInfo(carInfo.id).violations ?: emptyList())
    }

    /** The car card's model pick (request 10002): the car takes the chosen model, queued for the garage, and its card shows it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val category = data?.getSerializableExtra("entity") as? CarCategory
        // Acts only on request 10002 with RESULT_OK and a CarCategory in the "entity" extra.
        if (requestCode == 10002 && resultCode == RESULT_OK && category != null) {
            CarSyncManager.INSTANCE.enqueueCarCategoryChange(carInfo, category)
            refreshCarItem()
        }
    }

    override fun onDestroy() {
        query?.release()
        super.onDestroy()
    }

    private class QueryListener(private val activity: ViolationQueryActivity) : ViolationQuery.Callback {
        override fun onStart() {
            activity.statusView.text = activity.getString(R.string.violation_querying)
        }

        override fun onProgress(progress: Float) {}

        override fun onSuccess(result: QueryResult) {
            val list = result.data?.list ?: emptyList()
            // The status shows the number found, e.g. 3.
            activity.statusView.text = activity.getString(R.string.violation_query_count, list.size)
            activity.msgMap = result.data?.msgMap ?: emptyMap()
            activity.showViolations(list)
            // Storage runs on a new plain thread after the list is shown, so the screen does not
            // wait for the database.
            Thread(RefreshRunnable(list, activity, result.localCombine)).start()
        }

        override fun onError(message: String?, errCode: Int) {
            activity.statusView.text = message ?: activity.getString(R.string.violation_query_failed)
        }
    }

    private class RefreshRunnable(private val list: List<BisViolation>, private val activity: ViolationQueryActivity,
                                  private val localCombine: Boolean) : Runnable {
        override fun run() {
            // Delete then save, so the stored violations become exactly the latest list, with the
            // pay flag and the localCombine value.
            activity.sqlInterface.deleteViolationInfo(activity.carInfo.id)
            activity.sqlInterface.saveViolationInfo(activity.carInfo.id, list, activity.isCarPay, localCombine)
        }
    }

    private class TicketCitiesCallback(private val activity: ViolationQueryActivity) : Callback<JsonTicketAvailableCityInfo> {
        override fun onResponse(call: Call<JsonTicketAvailableCityInfo>, response: Response<JsonTicketAvailableCityInfo>) {
            // A missing body leaves the info null, which getTicketAvailableInfo then returns.
            activity.ticketAvailableInfo = response.body()?.data
        }

        override fun onFailure(call: Call<JsonTicketAvailableCityInfo>, t: Throwable) {}
    }

    /**
     * Opens the negative button's link in the browser activity, and only when the link is not
     * blank.
     */
    class NegativeButtonClickListener(private val model: ViolationInspectionDialogInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            if (!model.buttons?.negative?.link.isNullOrBlank()) {
                CommonBrowserActivity.startWithUrl(v.context, model.buttons?.negative?.link)
            }
        }
    }

    /**
     * Wraps the activity's default view-model factory as a Function0, for code that expects a
     * producer function.
     */
    class DefaultFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
        fun getViewModelFactory(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }

        override fun invoke(): ViewModelProvider.Factory {
            return getViewModelFactory()
        }
    }

    /**
     * Wraps the activity's ViewModelStore as a Function0 in the same way.
     */
    class ViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
        fun getViewModelStore(): ViewModelStore {
            return activity.viewModelStore
        }

        override fun invoke(): ViewModelStore {
            return getViewModelStore()
        }
    }

    class QueryCallback : Callback<ApiResponse<OilPromotion>> {

        override fun onResponse(call: Call<ApiResponse<OilPromotion>>, response: Response<ApiResponse<OilPromotion>>) {
        }

        override fun onFailure(call: Call<ApiResponse<OilPromotion>>, t: Throwable) {

        }
    }

    /**
     * Subclassing TypeToken keeps the Map<String, String> type available at runtime so Gson can
     * parse into it.
     */
    class StringMapTypeToken : TypeToken<Map<String, String>>()
}
