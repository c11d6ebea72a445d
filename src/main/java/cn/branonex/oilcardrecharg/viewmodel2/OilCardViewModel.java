/*
 * Holds LiveData fields for oil card results and fetches a card balance through a lazily created
 * NewCarApi. fetchRecharge enqueues an asynchronous getBalanceCache request and returns resultLive
 * at once. The Retrofit callback later writes the response body, or null on failure, into that
 * same LiveData. Repeated calls share resultLive, so observers see whichever response arrives
 * last.
 */
package cn.branonex.oilcardrecharg.viewmodel2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.oilcardrecharg.api.NewCarApi;
import cn.branonex.oilcardrecharg.model.BalanceVerifyModel;
import cn.branonex.oilcardrecharg.model.OilCardBalance;
import cn.branonex.violationqueryverycool.model.ApiResponse;

public final class OilCardViewModel extends BaseViewModel {
    /**
     * Kotlin reflection metadata for the delegated newCarApi property; getNewCarApi indexes its
     * single entry.
     */
    static final KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OilCardViewModel.class), "newCarApi", "getNewCarApi()Lcn/branonex/oilcardrecharg/api/ClRecApiNewCar;"))};
    /**
     * The provider runs only on the first getValue, and later calls reuse that service. The
     * default lazy mode synchronizes that first creation across threads.
     */
    private final Lazy apiLazy = LazyKt.lazy(NewCarApiProvider.INSTANCE);
    private final MutableLiveData<ApiResponse<BalanceVerifyModel>> rechargeLive = new MutableLiveData();
    private final MutableLiveData<ApiResponse<BalanceVerifyModel>> balanceLive = new MutableLiveData();
    private final MutableLiveData<ApiResponse<BalanceVerifyModel>> orderLive = new MutableLiveData();
    private final MutableLiveData<ApiResponse<BalanceVerifyModel>> cardInfoLive = new MutableLiveData();
    private final MutableLiveData<ApiResponse<BalanceVerifyModel>> historyLive = new MutableLiveData();
    private final MutableLiveData<ApiResponse<OilCardBalance>> detailLive = new MutableLiveData();
    private final MutableLiveData<ApiResponse<OilCardBalance>> resultLive = new MutableLiveData();

    private final NewCarApi getNewCarApi() {
        Lazy lazy = this.apiLazy;
        KProperty property = properties[0];
        return (NewCarApi) lazy.getValue();
    }

    /**
     * Static accessor that lets the anonymous callback reach the private resultLive field.
     */
    public static final MutableLiveData getResultLive(OilCardViewModel viewModel) {
        return viewModel.resultLive;
    }

    public final LiveData<ApiResponse<OilCardBalance>> fetchRecharge(String cardNum, String cardType) {
        getNewCarApi().getBalanceCache(cardNum, cardType).enqueue(new Callback<ApiResponse<OilCardBalance>>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Observers must treat a null value as a failed request.
                OilCardViewModel.getResultLive(OilCardViewModel.this).setValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors also reach
                // observers as null. setValue needs the main thread, which Retrofit on Android
                // uses for callbacks by default.
                OilCardViewModel.getResultLive(OilCardViewModel.this).setValue(response != null ? (ApiResponse<OilCardBalance>) response.body() : null);
            }
        });
        // Returned before the request completes, so an observer may first see a value left from an
        // earlier call.
        return (LiveData) resultLive;
    }


}
