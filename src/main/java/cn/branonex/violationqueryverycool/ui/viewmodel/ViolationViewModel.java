/*
 * Fetches push notifications and service notification pages and hands each result back through a
 * new LiveData per call. queryViolation uses the DratetiaApi service and, after any response,
 * updates a badge in the SessionStore. queryViolationList uses CouponApi through the reusable
 * DataCallback. Failures and missing bodies both surface as a null value, so observers cannot tell
 * them apart.
 */
package cn.branonex.violationqueryverycool.ui.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.state.AppViewModel;
import cn.branonex.violationqueryverycool.model.dictionary.NotifyPageResponse;
import cn.branonex.violationqueryverycool.model.dictionary.ServiceListPage;
import cn.branonex.violationqueryverycool.model.ApiResponse;

import com.dratetia.support.http.ApiClient;

public final class ViolationViewModel extends AppViewModel {

    /**
     * Built from the Application context in the constructor, so it is not tied to any single
     * screen.
     */
    private SessionStore repository;
    private final DratetiaApi service = ApiClient.createService(DratetiaApi.class);
    private final CouponApi detailService = ApiClient.createService(CouponApi.class);

    public ViolationViewModel(Application application) {
        super(application);
        this.repository = new SessionStore((Context) application);
    }

    /**
     * Static accessor that the anonymous callback in queryViolation uses to reach the store.
     */
    public static final SessionStore getRepository(ViolationViewModel violationViewModel) {
        return violationViewModel.repository;
    }

    public final LiveData<NotifyPageResponse.Data> queryViolation(int limit, String pos) {
        // A new LiveData per call means each caller observes only its own request's result.
        final MutableLiveData liveData = new MutableLiveData();
        this.service.getPushIndex(limit, pos).enqueue(new Callback<NotifyPageResponse>() {
            @Override
            public void onResponse(Call<NotifyPageResponse> call, Response<NotifyPageResponse> response) {
                MutableLiveData data = liveData;
                NotifyPageResponse body = response.body();
                // Set whatever the HTTP status; a non-2xx response has no body, so the observer
                // then receives null.
                data.setValue(body != null ? body.getData() : null);
                // The badge is updated on every response, error statuses included, but not when
                // the call fails in onFailure.
                ViolationViewModel.getRepository(ViolationViewModel.this).updateBadge("-9", 0);
            }

            @Override
            public void onFailure(Call<NotifyPageResponse> call, Throwable t) {
                liveData.setValue(null);
            }
        });
        return liveData;
    }

    public final LiveData<ServiceListPage> queryViolationList(int pos, int limit) {
        MutableLiveData liveData = new MutableLiveData();
        this.detailService.getServiceNotificationList(pos, limit).enqueue(new DataCallback(liveData));
        return liveData;
    }

    /**
     * Static nested, so it holds no reference to the view model and writes only to the LiveData it
     * was given.
     */
    public static final class DataCallback implements Callback<ApiResponse<ServiceListPage>> {
        final MutableLiveData liveData;

        @Override public void onFailure(Call<ApiResponse<ServiceListPage>> call, Throwable t) {
            liveData.setValue(null);
        }

        @Override public void onResponse(Call<ApiResponse<ServiceListPage>> call, Response<ApiResponse<ServiceListPage>> response) {
            MutableLiveData data = liveData;
            ApiResponse<ServiceListPage> body = response.body();
            // Unwraps ApiResponse without checking its code, so the data of any parsed body is
            // passed through.
            data.setValue(body != null ? body.data : null);
        }

        DataCallback(MutableLiveData liveData) {
            this.liveData = liveData;
        }
    }
}
