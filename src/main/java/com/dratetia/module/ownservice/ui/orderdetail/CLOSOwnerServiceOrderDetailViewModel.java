/*
 * Fetches an order's detail and its QR code on request and exposes each as observable data with a
 * matching request state. A caller observes getOrderDetail or getQrCode, then calls
 * loadOrderDetail or loadQrCode with an order number. The number goes into an input LiveData,
 * switchMap turns it into a fresh repository fetch, and map unwraps the result while writing its
 * NetworkState to the status LiveData. The two pipelines share only the repository.
 */
package com.dratetia.module.ownservice.ui.orderdetail;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.maintain.model.CLOSOwnerServiceQRCodeModel;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceOrderDetailModel;

public final class CLOSOwnerServiceOrderDetailViewModel extends ViewModel {
    private final LiveData<CLOSOwnerServiceOrderDetailModel> orderDetailData;
    private final LiveData<CLOSOwnerServiceQRCodeModel> qrCodeData;
    /**
     * Input for the detail pipeline; each value set here starts one fetch through the switchMap
     * built in the constructor.
     */
    private final MutableLiveData<String> orderNumberInput = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> orderDetailStatusData = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> qrCodeStatusData = new MutableLiveData<>();
    /**
     * Kept apart from orderNumberInput so loading a QR code never refetches the order detail, and
     * the reverse.
     */
    private final MutableLiveData<String> qrCodeOrderNumberInput = new MutableLiveData<>();
    private final OrderDetailRepository repository = new OrderDetailRepository();

    /**
     * Values flow only while this LiveData has an active observer; without one, loadOrderDetail
     * sets loading but no request is made and the status stays at loading.
     */
    public final LiveData<CLOSOwnerServiceOrderDetailModel> getOrderDetail() {
        return this.orderDetailData;
    }

    public final LiveData<NetworkState> getOrderDetailStatus() {
        return this.orderDetailStatusData;
    }

    public final LiveData<CLOSOwnerServiceQRCodeModel> getQrCode() {
        return this.qrCodeData;
    }

    public final LiveData<NetworkState> getQrCodeStatus() {
        return this.qrCodeStatusData;
    }

    public CLOSOwnerServiceOrderDetailViewModel() {
        // When a new order number arrives, switchMap drops the previous fetch's LiveData, so a
        // late reply for an older number is not forwarded.
        LiveData transformationSource = Transformations.switchMap(this.orderNumberInput, new Function() {
            @Override
            public final Object apply(Object input) {
                return orderDetailSource((String) input);
            }
        });
        LiveData mapResult = Transformations.map(transformationSource, new Function() {
            @Override
            public final Object apply(Object input) {
                return orderDetailFromResult((ResponseResult) input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(mapResult, "Transformations.map(Tran\u2026        it.data\n        }");
        this.orderDetailData = mapResult;
        LiveData transformationSource2 = Transformations.switchMap(this.qrCodeOrderNumberInput, new Function() {
            @Override
            public final Object apply(Object input) {
                return qrCodeSource((String) input);
            }
        });
        LiveData mapResult2 = Transformations.map(transformationSource2, new Function() {
            @Override
            public final Object apply(Object input) {
                return qrCodeFromResult((ResponseResult) input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(mapResult2, "Transformations.map(Tran\u2026        it.data\n        }");
        this.qrCodeData = mapResult2;
    }

    private LiveData orderDetailSource(String it) {
        OrderDetailRepository orderDetailRepository;
        orderDetailRepository = this.repository;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return orderDetailRepository.fetchOrderDetail(it);
    }

    // Publishes the request state and unwraps the order detail
    private CLOSOwnerServiceOrderDetailModel orderDetailFromResult(ResponseResult it) {
        MutableLiveData mutableLiveData;
        mutableLiveData = this.orderDetailStatusData;
        // The status is written as a side effect of the map, so getOrderDetailStatus follows the
        // fetch only while getOrderDetail is observed. For an unsuccessful response the repository
        // supplies null data, so observers of the detail get null.
        mutableLiveData.setValue(it.getNetworkState());
        return (CLOSOwnerServiceOrderDetailModel) it.getData();
    }

    private LiveData qrCodeSource(String it) {
        OrderDetailRepository orderDetailRepository;
        orderDetailRepository = this.repository;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        return orderDetailRepository.fetchQrCode(it);
    }

    // Publishes the request state and unwraps the QR code
    private CLOSOwnerServiceQRCodeModel qrCodeFromResult(ResponseResult it) {
        this.qrCodeStatusData.setValue(it.getNetworkState());
        return (CLOSOwnerServiceQRCodeModel) it.getData();
    }

    public final void loadOrderDetail(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        // Loading is set before the input, so the status reads loading until the repository's
        // reply replaces it. Both setValue calls must run on the main thread.
        this.orderDetailStatusData.setValue(NetworkState.factory.loading());
        this.orderNumberInput.setValue(orderNumber);
    }

    public final void loadQrCode(String orderNumber) {
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        // Same order as loadOrderDetail: loading first, then the number that triggers fetchQrCode.
        this.qrCodeStatusData.setValue(NetworkState.factory.loading());
        this.qrCodeOrderNumberInput.setValue(orderNumber);
    }
}
