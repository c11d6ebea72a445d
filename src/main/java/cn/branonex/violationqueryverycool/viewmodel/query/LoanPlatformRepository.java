/*
 * Loads the loan screen's data and exposes each result through its own LiveData. Three methods
 * enqueue LoanApi requests, and one builds a tool list on a background thread. The LoanApi is
 * created lazily through ApiProvider on first request and then reused. Each load method starts its
 * work and returns its field at once, so callers observe it and get the value later. Calling a
 * method again re-runs the work and pushes the new result into the same LiveData. Rejected or
 * failed requests publish null, or false for the old-user check, rather than an error state.
 */
package cn.branonex.violationqueryverycool.viewmodel.query;

import kotlin.Lazy;
import kotlin.LazyKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.LoanApi;
import cn.branonex.violationqueryverycool.state.AppViewModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.model.carservice.BannerData;
import cn.branonex.violationqueryverycool.model.carservice.CarServiceList;
import cn.branonex.violationqueryverycool.model.carservice.LoanPrivate;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.LoanBorrowToolBox;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

public final class LoanPlatformRepository extends AppViewModel {
    /**
     * LazyKt.lazy with one argument is synchronized, so the service is built once even if two
     * threads call getApi together; the first getValue runs ApiProvider.
     */
    private final Lazy<LoanApi> apiLazy = LazyKt.lazy(ApiProvider.INSTANCE);
    private final MutableLiveData<LoanPrivate> queryResultLiveData = new MutableLiveData();
    private final MutableLiveData<Boolean> successLiveData = new MutableLiveData();
    private final MutableLiveData<BannerData> violationLiveData = new MutableLiveData();
    /**
     * Written from a pool thread, so only postValue is used on it.
     */
    private final MutableLiveData<CarServiceList> toolsBoxLiveData = new MutableLiveData();

    public LoanPlatformRepository(Application application) {
        super(application);
    }

    private final LoanApi getApi() {
        return (LoanApi) this.apiLazy.getValue();
    }

    public final LiveData<BannerData> loadPlatformList() {
        // Retrofit delivers these callbacks on the Android main thread, which setValue needs; a
        // transport error lands in onFailure and replaces any earlier list with null.
        getApi().getPlatformList().enqueue(new Callback<ApiResponse<BannerData>>() {
            @Override
            public void onFailure(Call<ApiResponse<BannerData>> call, Throwable t) {
                violationLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<BannerData>> call, Response<ApiResponse<BannerData>> response) {
                ResponseResult<BannerData> result;
                ApiResponse<BannerData> body = response.body();
                // this API reports success with code 0
                if (body != null && response.isSuccessful() && body.getCode() == 0) {
                    result = new ResponseResult<>(true, body.data, LoadState.success());
                } else {
                    // The server message is read only when a body exists; the error state built
                    // here is never published, since only the success flag is used below.
                    result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null), 2, null);
                }
                if (result.getSuccess()) {
                    violationLiveData.setValue(result.getData());
                } else {
                    violationLiveData.setValue(null);
                }
            }
        });
        // Returned before the reply arrives; observers see nothing until a callback sets a value.
        return this.violationLiveData;
    }

    public final LiveData<CarServiceList> loadToolsBox() {
        // ToolsBoxManager.refresh runs on the shared AsyncTask pool instead of the caller's
        // thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                List<ToolsBoxModel> refresh = new ToolsBoxManager(LoanPlatformRepository.this.getApplication(), new LoanBorrowToolBox()).refresh();
                // postValue, not setValue, because this runs on a pool thread; if two posts happen
                // before the main thread runs, only the later list is delivered.
                LoanPlatformRepository.this.toolsBoxLiveData.postValue(new CarServiceList(refresh));
            }
        });
        return this.toolsBoxLiveData;
    }

    public final LiveData<LoanPrivate> loadLoanProtocol() {
        getApi().getLoanProtocol().enqueue(new Callback<ApiResponse<LoanPrivate>>() {
            @Override
            public void onFailure(Call<ApiResponse<LoanPrivate>> call, Throwable t) {
                queryResultLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<LoanPrivate>> call, Response<ApiResponse<LoanPrivate>> response) {
                ResponseResult<LoanPrivate> result;
                ApiResponse<LoanPrivate> body = response.body();
                // Same acceptance rule as loadPlatformList: the body is present, HTTP succeeded
                // and code is 0; otherwise observers receive null.
                if (body != null && response.isSuccessful() && body.getCode() == 0) {
                    result = new ResponseResult<>(true, body.data, LoadState.success());
                } else {
                    result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null), 2, null);
                }
                if (result.getSuccess()) {
                    queryResultLiveData.setValue(result.getData());
                } else {
                    queryResultLiveData.setValue(null);
                }
            }
        });
        return this.queryResultLiveData;
    }

    public final LiveData<Boolean> checkOldUser() {
        getApi().checkoutOldUsers().enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                successLiveData.setValue(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ResponseResult<Object> result;
                ApiResponse<Object> body = response.body();
                // The returned data is ignored; only the success flag reaches observers, so a
                // reply with code 0 and an empty data field still yields true.
                if (body != null && response.isSuccessful() && body.getCode() == 0) {
                    result = new ResponseResult<>(true, body.data, LoadState.success());
                } else {
                    result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null), 2, null);
                }
                successLiveData.setValue(result.getSuccess());
            }
        });
        return this.successLiveData;
    }
}
