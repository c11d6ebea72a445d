/*
 * Loads ticket banner messages through MessageApi and exposes each request's outcome as LiveData
 * of RepoResult. The MessageApi service comes from a Kotlin Lazy initialized by ApiNewCarProvider.
 * getTicketBanner enqueues one call, and its TicketBannerCallback later posts either the data or a
 * failure into the returned LiveData.
 */
package com.dratetia.module.carservice.viewmodel2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.api.MessageApi;
import com.dratetia.module.carservice.bean.PagedTicketList;

/**
 * Builds the MessageApi service lazily on first use, then starts a single banner request for each
 * call.
 */
public final class TicketBannerRepository {

    /**
     * Synchronized lazy by default, so only one thread creates the service even if several threads
     * call getTicketBanner at the same time.
     */
    private final Lazy apiNewCarLazy = LazyKt.lazy( ApiNewCarProvider.INSTANCE);

    private MessageApi getApiNewCar() {
        Lazy lazy = apiNewCarLazy;
        KProperty property = delegatedProperties[0];
        // The first call runs ApiNewCarProvider.invoke; later calls reuse the cached service.
        return (MessageApi)lazy.getValue();
    }

    /**
     * The returned LiveData holds nothing until the callback runs, then receives one RepoResult
     * for this call. Each call starts a new request.
     */
    public LiveData<RepoResult<PagedTicketList>> getTicketBanner(){
        Call<JsonResult<PagedTicketList>> bannerCall =  getApiNewCar().getMessages();
        // Throws if getMessages returns null, before any LiveData is created.
        Intrinsics.checkExpressionValueIsNotNull(bannerCall, "apiNewCar.getMessages()");
        MutableLiveData data = new MutableLiveData();
        Call<JsonResult<PagedTicketList>> call =(Call<JsonResult<PagedTicketList>>)bannerCall;
        // Asynchronous, so the method returns before the response arrives.
        call.enqueue(new TicketBannerCallback(data));
        return (LiveData)data;
    }

    // Kotlin metadata for the lazily delegated "apiNewCar" property
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TicketBannerRepository.class), "apiNewCar", "getApiNewCar()Lcom/dratetia/module/carservice/api/MessageApi;"))};


}
