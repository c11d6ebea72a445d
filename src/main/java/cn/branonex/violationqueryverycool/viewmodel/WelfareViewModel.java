/*
 * Fetches one page of welfare orders for a page number and type, delivering the page into a new
 * LiveData for each call. Null means a network failure, a missing body or a body whose data is
 * null. The response code is never checked, so a 2xx reply with an error code still passes its
 * data through.
 */
package cn.branonex.violationqueryverycool.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.welfare.OrderPage;
import cn.branonex.violationqueryverycool.state.AppViewModel;

import com.dratetia.support.http.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WelfareViewModel extends AppViewModel {

    /**
     * The service is built eagerly when the view model is constructed.
     */
    private final CouponApi service = ApiClient.createService(CouponApi.class);

    public WelfareViewModel(Application application) {
        super(application);
    }

    public final LiveData<OrderPage> fetchWelfare(final int page, String type) {
        final MutableLiveData data = new MutableLiveData();
        this.service.getOrderList(page, type).enqueue(new Callback<ApiResponse<OrderPage>>() {
            @Override
            public void onFailure(Call<ApiResponse<OrderPage>> call, Throwable th) {
                data.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<OrderPage>> call, Response<ApiResponse<OrderPage>> response) {
                MutableLiveData mutableLiveData = data;
                ApiResponse body = response.body();
                // Retrofit gives a null body for non-2xx replies, so HTTP errors end up as null
                // here too.
                mutableLiveData.setValue(body != null ? (OrderPage) body.data : null);
            }
        });
        return data;
    }
}
