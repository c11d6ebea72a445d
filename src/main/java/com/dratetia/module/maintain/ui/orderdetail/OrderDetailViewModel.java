/*
 * Starts order-detail, express-info and owner QR-code requests by order number and returns each
 * result as LiveData. Every getter builds a Retrofit call on the shared service, enqueues it with
 * a callback bound to a fresh MutableLiveData, and returns that LiveData at once. Nothing is
 * cached, so each call issues a new request.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.api.MaintainApi;
import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.maintain.model.MaintenanceOrderDetailModel;
import com.dratetia.module.maintain.model.OrderExpressInfoModel;
import com.dratetia.support.http.ApiClient;

public final class OrderDetailViewModel extends Repository {

    /**
     * Built once per instance through ApiClient and shared by all three getters.
     */
    private final MaintainApi orderApi = ApiClient.createService(MaintainApi.class);

    public OrderDetailViewModel() {

    }

    public final LiveData<RepoResult<MaintenanceOrderDetailModel>> getOrderDetail(String orderNumber) {
        Call<JsonResult<MaintenanceOrderDetailModel>> remote = orderApi.loadOrderDetail(orderNumber);
        // Empty when returned; the callback sets its value once the request completes or fails.
        MutableLiveData liveData = new MutableLiveData();
        remote.enqueue(new OrderDetailCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<OrderExpressInfoModel>> getExpressInfo(String orderNumber) {
        Call<JsonResult<OrderExpressInfoModel>> remote = orderApi.loadOrderExpress(orderNumber);
        MutableLiveData liveData = new MutableLiveData();
        remote.enqueue(new ExpressInfoCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<CLOSOwnerServiceQRCodeModel>> getQRCode(String orderNumber) {
        Call<JsonResult<CLOSOwnerServiceQRCodeModel>> remote = orderApi.loadOwnerQrCode(orderNumber);
        MutableLiveData liveData = new MutableLiveData();
        remote.enqueue(new QRCodeCallback(liveData));
        return liveData;
    }


}
