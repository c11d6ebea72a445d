package cn.branonex.violationqueryverycool.ui.tab_main.query_violation

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import cn.branonex.violationqueryverycool.model.ApiResponse
import cn.branonex.violationqueryverycool.model.OilPromotion
import cn.branonex.violationqueryverycool.model.violation.ViolationInspectionDialogInfoModel
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import com.google.gson.reflect.TypeToken

class ViolationQueryActivity {

    private class RefreshRunnable(private val list: List<WorkData>, private val activity: ViolationQueryActivity,
                                  private val refresh: Boolean) : Runnable {
        override fun run() {
            activity.sqlInterface.clearViolations(activity.carInfo.id)
            activity.sqlInterface.saveViolations(activity.carInfo.id, list, activity.isCarPay, refresh)
        }
    }

    class NegativeButtonClickListener(private val model: ViolationInspectionDialogInfoModel) : View.OnClickListener {

        override fun onClick(v: View) {
            if (!model.buttons.negative.link.isNullOrBlank()) {
                CommonBrowserActivity.startWithUrl(v.context, model.buttons.negative.link)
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
