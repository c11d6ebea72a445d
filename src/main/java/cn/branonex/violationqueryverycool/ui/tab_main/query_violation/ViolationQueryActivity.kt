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
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.ViolationNewAdapter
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
    private var isCarPay = false
    private lateinit var adapter: ViolationNewAdapter
    private lateinit var statusView: TextView
    private var query: ViolationQuery? = null

    override fun getLayoutId() = R.layout.activity_violation_query

    override fun init() {
        val car = sqlInterface.getCarWithViolationInfo(intent.getLongExtra("carId", 0))
        if (car == null) {
            finish()
            return
        }
        carInfo = car
        setTitle(car.carBelongKey + car.carNum)
        statusView = findViewById(R.id.violation_query_status)
        val list = findViewById<RecyclerView>(R.id.violation_list)
        list.layoutManager = LinearLayoutManager(this)
        adapter = ViolationNewAdapter(this, false, car.id)
        adapter.setCarNumber(car.carBelongKey + car.carNum)
        list.adapter = adapter
        val stored = sqlInterface.getCarViolationInfo(car.id)
        isCarPay = stored.isCanPay
        adapter.replaceItems(stored.violations ?: emptyList())
        query = ViolationQuery(this, car).apply { startQuery(QueryListener(this@ViolationQueryActivity)) }
    }

    override fun onDestroy() {
        query?.release()
        super.onDestroy()
    }

    private class QueryListener(private val activity: ViolationQueryActivity) : ViolationQuery.Callback2 {
        override fun onStart() {
            activity.statusView.text = activity.getString(R.string.violation_querying)
        }

        override fun onProgress(progress: Float) {}

        override fun onSuccess(result: QueryResult) {
            val list = result.data?.list ?: emptyList()
            activity.statusView.text = activity.getString(R.string.violation_query_count, list.size)
            activity.adapter.replaceItems(list)
            Thread(RefreshRunnable(list, activity, result.localCombine)).start()
        }

        override fun onError(message: String?, errCode: Int) {
            activity.statusView.text = message ?: activity.getString(R.string.violation_query_failed)
        }
    }

    private class RefreshRunnable(private val list: List<BisViolation>, private val activity: ViolationQueryActivity,
                                  private val localCombine: Boolean) : Runnable {
        override fun run() {
            activity.sqlInterface.deleteViolationInfo(activity.carInfo.id)
            activity.sqlInterface.saveViolationInfo(activity.carInfo.id, list, activity.isCarPay, localCombine)
        }
    }

    class NegativeButtonClickListener(private val model: ViolationInspectionDialogInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            if (!model.buttons?.negative?.link.isNullOrBlank()) {
                CommonBrowserActivity.startWithUrl(v.context, model.buttons?.negative?.link)
            }
        }
    }

    class DefaultFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
        fun getViewModelFactory(): ViewModelProvider.Factory {
            return activity.defaultViewModelProviderFactory
        }

        override fun invoke(): ViewModelProvider.Factory {
            return getViewModelFactory()
        }
    }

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

    class StringMapTypeToken : TypeToken<Map<String, String>>()
}
