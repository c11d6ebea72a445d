/*
 * Fetches a shop detail from the own-service API and hands the asynchronous result back as
 * LiveData. The API instance is created lazily through ShopServiceLocator on the first fetch and
 * reused afterwards. Each fetch enqueues a Retrofit call whose ShopDetailCallback fills the
 * returned LiveData.
 */
package com.dratetia.module.ownservice.ui.shopdetail;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.module.base.model.ShopDetailModel;
import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.module.ownservice.api.ResponseResult;

/**
 * 自营门店详情的数据仓库
 */
public final class ShopDetailRepository extends ApplicationRepository {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so getService must not be called from
     * more than one thread at once.
     */
    private final Lazy serviceLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, ShopServiceLocator.instance);

    public ShopDetailRepository(Application application) {
        super(application);
    }

    /**
     * 获取门店详情
     *
     * @param shopId 门店 ID
     * @return 门店详情的 LiveData
     */
    @NonNull
    public LiveData<ResponseResult<ShopDetailModel>> fetchShopDetail(@NonNull String shopId) {
        // A new LiveData is made for each call and stays empty until the callback sets it. The
        // request is enqueued at once, not when the LiveData is first observed.
        MutableLiveData<ResponseResult<ShopDetailModel>> liveData = new MutableLiveData<>();
        getService().getShopDetail(shopId).enqueue(new ShopDetailCallback(liveData));
        return liveData;
    }

    @NonNull
    private OwnServiceApi getService() {
        return (OwnServiceApi) serviceLazy.getValue();
    }
}
