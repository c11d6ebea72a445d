/*
 * Sends a quote query through a lazily created CarApi and reports the outcome in one LiveData
 * shared by every call. queryBaojia queues the request and returns that LiveData at once, and the
 * callback later sets the response body, or null on failure.
 */
package cn.branonex.baojia.viewmodel.query;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.CaptchaTicket;
import cn.branonex.baojia.result.ResultBase;

public final class BaojiaQueryViewModel extends ResultBase {

    /**
     * Static accessor that the anonymous callback uses to reach the private LiveData field.
     */
    public static final MutableLiveData getResultLiveData(BaojiaQueryViewModel viewModel) {
        return viewModel.resultLiveData;
    }

    public final LiveData<ApiResult<CaptchaTicket>> queryBaojia(String cityCode,
                                                                String carId,
                                                                String dealerId,
                                                                String dealerPrice) {
        // Every call queues a new request but writes to the same LiveData, so when calls overlap,
        // observers keep the value from whichever response finishes last.
        getApi().queryBaojia(cityCode, carId, dealerId, dealerPrice).enqueue(new Callback<ApiResult<CaptchaTicket>>(){
            @Override
            public void onFailure(Call<ApiResult<CaptchaTicket>> call, Throwable throwable) {
                 getResultLiveData(BaojiaQueryViewModel.this).setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<CaptchaTicket>> call, Response<ApiResult<CaptchaTicket>> response) {
                 // Retrofit gives a null body for a non-success HTTP status, so that case reaches
                 // observers as null, the same as a network failure.
                 getResultLiveData(BaojiaQueryViewModel.this).setValue(response != null? (ApiResult<CaptchaTicket>) response.body() : null);
            }
        });
        return (LiveData<ApiResult<CaptchaTicket>>) resultLiveData;
    }

    static final KProperty[] delegates = {
            (KProperty) Reflection.property1(
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(BaojiaQueryViewModel.class), "baojiaApi",
                            "getBaojiaApi()Lcn/branonex/baojia/api/CarApi;"
                    )
            )
    };

    /**
     * The lazy delegate builds the CarApi once, on the first getApi call, and reuses it for later
     * queries on this instance.
     */
    private final Lazy baojiaApiDelegate = LazyKt.lazy(BaojiaApiFactory.INSTANCE);

    private final CarApi getApi() {
        Lazy lazy = this.baojiaApiDelegate;
        KProperty property = delegates[0];
        return (CarApi) lazy.getValue();
    }


    private final MutableLiveData<ApiResult<CaptchaTicket>> resultLiveData = new MutableLiveData();

}
