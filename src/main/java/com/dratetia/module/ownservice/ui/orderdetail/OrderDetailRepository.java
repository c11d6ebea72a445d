/*
 * Sends the order-detail and QR-code requests to the own-service API and turns each reply into a
 * LiveData holding one ResponseResult. Each fetch creates a new MutableLiveData, enqueues the
 * Retrofit call and returns the still-empty LiveData at once. The matching callback later sets one
 * value built from the reply. The API service is created on first use through a lazy holder and
 * then shared by every fetch of this repository.
 */
package com.dratetia.module.ownservice.ui.orderdetail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSJsonResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceOrderDetailModel;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.support.http.ApiClient;

public final class OrderDetailRepository extends Repository {
    /**
     * PUBLICATION mode lets concurrent first reads each run the initializer, but every caller then
     * sees the first value stored.
     */
    private final Lazy apiServiceLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ApiServiceHolder.INSTANCE);

    public final LiveData<ResponseResult<CLOSOwnerServiceOrderDetailModel>> fetchOrderDetail(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        // A fresh LiveData per request means each caller observes only its own reply; it stays
        // empty until the callback fires.
        MutableLiveData liveData = new MutableLiveData();
        getApiService().getOrderDetail(orderNumber).enqueue(new OrderDetailCallback(liveData));
        return liveData;
    }

    public final LiveData<ResponseResult<CLOSOwnerServiceQRCodeModel>> fetchQrCode(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        MutableLiveData liveData = new MutableLiveData();
        getApiService().pullQrCode(orderNumber).enqueue(new QrCodeCallback(liveData));
        return liveData;
    }

    private final OwnServiceApi getApiService() {
        return (OwnServiceApi) this.apiServiceLazy.getValue();
    }

    public static final class OrderDetailCallback implements Callback<CLOSJsonResult<CLOSOwnerServiceOrderDetailModel>> {
        /**
         * Receives one value, set from either onFailure or onResponse; setValue needs the main
         * thread, so the callback must be delivered there.
         */
        final MutableLiveData liveData;

        OrderDetailCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onFailure(Call<CLOSJsonResult<CLOSOwnerServiceOrderDetailModel>> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            // Network or conversion failures give an error result carrying the throwable; there is
            // no response body in this case.
            this.liveData.setValue(ResponseResult.factory.error(t, null));
        }

        @Override
        public void onResponse(Call<CLOSJsonResult<CLOSOwnerServiceOrderDetailModel>> call, Response<CLOSJsonResult<CLOSOwnerServiceOrderDetailModel>> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            MutableLiveData mutableLiveData = this.liveData;
            // Successful only when the HTTP call succeeded and the body carries code 0
            boolean success = true;
            // A reply counts as success only if the HTTP status is 2xx, a body was parsed and its
            // code is 0. For example, HTTP 200 with body code 3 gives success false, null data and
            // an error state with the body's message; HTTP 500 leaves body null, so the error
            // state has a null message.
            if (!(response.body() != null && response.isSuccessful())) {
                success = false;
            } else {
                CLOSJsonResult<CLOSOwnerServiceOrderDetailModel> body = response.body();
                Integer code = body != null ? body.getCode() : null;
                success = code != null && code.intValue() == 0;
            }
            CLOSJsonResult<CLOSOwnerServiceOrderDetailModel> result = response.body();
            // Data is passed on only when the reply succeeded, so a failed reply never hands its
            // body's payload to the ViewModel.
            mutableLiveData.setValue(new ResponseResult(success, success && result != null ? result.getData() : null, success ? NetworkState.factory.success() : NetworkState.factory.error(null, result != null ? result.getMessage() : null)));
        }
    }

    public static final class QrCodeCallback implements Callback<CLOSJsonResult<CLOSOwnerServiceQRCodeModel>> {
        final MutableLiveData liveData;

        QrCodeCallback(MutableLiveData mutableLiveData) {
            this.liveData = mutableLiveData;
        }

        @Override
        public void onFailure(Call<CLOSJsonResult<CLOSOwnerServiceQRCodeModel>> call, Throwable t) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(t, "t");
            this.liveData.setValue(ResponseResult.factory.error(t, null));
        }

        @Override
        public void onResponse(Call<CLOSJsonResult<CLOSOwnerServiceQRCodeModel>> call, Response<CLOSJsonResult<CLOSOwnerServiceQRCodeModel>> response) {
            Intrinsics.checkNotNullParameter(call, "call");
            Intrinsics.checkNotNullParameter(response, "response");
            MutableLiveData mutableLiveData = this.liveData;
            // Successful only when the HTTP call succeeded and the body carries code 0
            boolean success = true;
            // Same rule as OrderDetailCallback: a 2xx status, a non-null body and code 0 are all
            // required.
            if (!(response.body() != null && response.isSuccessful())) {
                success = false;
            } else {
                CLOSJsonResult<CLOSOwnerServiceQRCodeModel> body = response.body();
                Integer code = body != null ? body.getCode() : null;
                success = code != null && code.intValue() == 0;
            }
            CLOSJsonResult<CLOSOwnerServiceQRCodeModel> result = response.body();
            // On failure the result holds null data and an error NetworkState with the body's
            // message, or a null message when there is no body.
            mutableLiveData.setValue(new ResponseResult(success, success && result != null ? result.getData() : null, success ? NetworkState.factory.success() : NetworkState.factory.error(null, result != null ? result.getMessage() : null)));
        }
    }

    // Lazy initializer that creates the API service
    static final class ApiServiceHolder extends Lambda implements Function0 {
        /**
         * The single instance is the initializer given to LazyKt.lazy; invoke runs only when the
         * lazy value is first read.
         */
        public static final ApiServiceHolder INSTANCE = new ApiServiceHolder();

        ApiServiceHolder() {
            super(0);
        }

        @Override
        public Object invoke() {
            return getApiService();
        }

        public final OwnServiceApi getApiService() {
            // Builds the OwnServiceApi through ApiClient; under contention this may run more than
            // once, but the lazy keeps only one instance.
            return (OwnServiceApi) ApiClient.createService(OwnServiceApi.class);
        }
    }
}
