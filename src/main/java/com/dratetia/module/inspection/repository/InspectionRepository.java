/*
 * Offers LiveData-returning calls for banners, station lookups, online-detail orders, order
 * submission and image uploads. Each public method builds a Retrofit Call from one of four lazily
 * created service interfaces, enqueues it with a callback bound to a fresh MutableLiveData, and
 * returns that LiveData at once, before any network result exists. The callback posts the outcome
 * later, so observers see nothing until the request completes. Each service is created on first
 * use through its provider singleton and then reused for the life of the repository instance.
 */
package com.dratetia.module.inspection.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonBaseResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.inspection.api.BannerApi;
import com.dratetia.module.inspection.api.FileUploadApi;
import com.dratetia.module.inspection.api.InspectionApi;
import com.dratetia.module.inspection.api.PhotoUploadApi;
import com.dratetia.module.inspection.model.BannerBase;
import com.dratetia.module.inspection.model.CLIOnlineDetailModel;
import com.dratetia.module.inspection.model.InspectionBase;
import com.dratetia.module.inspection.viewmodel.UploadImageResult;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

public final class InspectionRepository extends Repository {

    /**
     * Builds the call from the BannerApi service; the returned LiveData later receives one
     * RepoResult from BannerCallback, which is a failure when the envelope has no data.
     */
    public final LiveData<RepoResult<BannerBase>> getBanner() {
        Call<JsonResult<BannerBase>> call = getApiNewCar().fetchBanners();
        MutableLiveData<RepoResult<BannerBase>> liveData = new MutableLiveData();
        call.enqueue(new BannerCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<InspectionBase>> getInspectionBase(int provinceId, String lat, String lng) {
        // The province and coordinates are forwarded unchanged as strings; the limit is the
        // page size of 20 that the interface leaves to its default.
        Call call = getApiCheZhu().fetchStations(provinceId, lat, lng, 20);
        // A new LiveData per call means observers of an earlier lookup never see the result of a
        // later one.
        MutableLiveData<RepoResult<InspectionBase>> liveData = new MutableLiveData();
        call.enqueue(new InspectionCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<CLIOnlineDetailModel>> getCLIOnlineDetail(String orderNumber) {
        // Throws before any request is built if orderNumber is null.
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        Call<JsonResult<CLIOnlineDetailModel>> call = getApiCheZhu().fetchOnlineDetail(orderNumber);
        MutableLiveData<RepoResult<CLIOnlineDetailModel>> liveData = new MutableLiveData();
        call.enqueue(new CLIOnlineDetailCallback(liveData));
        return liveData;
    }

    /**
     * The nine arguments are passed to submitOnlineOrder in the same order; JsonBaseResultCallback
     * reports success, carrying Unit, only when the response code is 0.
     */
    public final LiveData<RepoResult<Unit>> submitInspectionOrder(
            String province,
            String city,
            String carType,
            long safe_list_carlicu,
            String contract,
            String contractPhone,
            String address,
            String online_remarks,
            String newCarTypeId) {

        Call<JsonBaseResult> call = getApiCheZhu().submitOnlineOrder(
                province, city, carType, safe_list_carlicu, contract, contractPhone, address, online_remarks, newCarTypeId);
        MutableLiveData<RepoResult<Unit>> liveData = new MutableLiveData();
        call.enqueue(new JsonBaseResultCallback(liveData));
        return liveData;
    }

    /**
     * The index is not sent to the server; it is stored in the callback and copied into each
     * UploadImageResult, so the caller can tell which image a result belongs to.
     */
    public final LiveData<UploadImageResult> uploadImage(int index, RequestBody requestBody) {
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        MutableLiveData<UploadImageResult> liveData = new MutableLiveData();
        Call<JsonObject> call = getApiUpLoadImg().uploadPhoto(1, requestBody);
        call.enqueue(new UploadImgCallback(liveData,index));
        return liveData;
    }

    public final LiveData<UploadImageResult> uploadImageNew(int index, RequestBody requestBody) {
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        MutableLiveData<UploadImageResult> liveData = new MutableLiveData();
        // Follows the same flow as uploadImage, but through the FileUploadApi service and
        // UploadImgNewCallback; the numeric arguments are fixed constants.
        Call<JsonObject> call = getApiUpLoadImgNew().uploadFile(1, 1, 31, requestBody);
        call.enqueue(new UploadImgNewCallback(liveData,index));
        return liveData;
    }

    // **************************************************************************************
    // api provider
    // **************************************************************************************

    static final KProperty[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InspectionRepository.class),
                    "apiCheZhu", "getApiCheZhu()Lcom/dratetia/module/inspection/api/ApiCheZhu;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InspectionRepository.class),
                    "apiNewCar", "getApiNewCar()Lcom/dratetia/module/inspection/api/ApiNewCar;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InspectionRepository.class),
                    "apiUpLoadImg", "getApiUpLoadImg()Lcom/dratetia/module/inspection/api/ApiUpLoadImg;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InspectionRepository.class),
                    "apiUpLoadImgNew", "getApiUpLoadImgNew()Lcom/dratetia/module/inspection/api/ApiUpLoadImgNew;"))};

    /**
     * LazyKt.lazy without a mode argument is synchronized, so each service is created at most once
     * per repository instance even when first requested from several threads; nothing is built
     * until a public method needs it.
     */
    private final Lazy apiCheZhuLazy = LazyKt.lazy(CheZhuApiProvider.INSTANCE);
    private final Lazy apiNewCarLazy = LazyKt.lazy(NewCarApiProvider.INSTANCE);
    private final Lazy apiUpLoadImgLazy = LazyKt.lazy(UpLoadImgApiProvider.INSTANCE);
    private final Lazy apiUpLoadImgNewLazy = LazyKt.lazy(UpLoadImgNewApiProvider.INSTANCE);

    /**
     * Returns the InspectionApi service, invoking CheZhuApiProvider on the first call and
     * returning the cached instance afterwards.
     */
    private final InspectionApi getApiCheZhu() {
        Lazy lazy = apiCheZhuLazy;
        KProperty property = delegatedProperties[0];
        return (InspectionApi)lazy.getValue();
    }

    /**
     * Used only by getBanner.
     */
    private final BannerApi getApiNewCar() {
        Lazy lazy = apiNewCarLazy;
        KProperty property = delegatedProperties[1];
        return (BannerApi)lazy.getValue();
    }

    private final PhotoUploadApi getApiUpLoadImg() {
        Lazy lazy = apiUpLoadImgLazy;
        KProperty property = delegatedProperties[2];
        return (PhotoUploadApi)lazy.getValue();
    }

    /**
     * Used only by uploadImageNew.
     */
    private final FileUploadApi getApiUpLoadImgNew() {
        Lazy lazy = apiUpLoadImgNewLazy;
        KProperty property = delegatedProperties[3];
        return (FileUploadApi)lazy.getValue();
    }
}
