/*
 * Loads one shop's detail on request and exposes it, along with its network state, as LiveData for
 * a screen to observe. loadShop marks the state as loading and pushes the id into shopIdLive.
 * switchMap then turns each id into a fresh repository request, and map unwraps that result into
 * shopDetailLive or reports the failure state. Mapped LiveData only runs while shopDetailLive has
 * an active observer, so failure states are written only then.
 */
package com.dratetia.module.ownservice.ui.shopdetail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.module.base.model.ShopDetailModel;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;

/**
 * 自营服务门店详情页的ViewModel
 */
public final class CLOSShopDetailViewModel extends AndroidViewModel {

    private final ShopDetailRepository repository;

    private final MutableLiveData<String> shopIdLive;
    private final LiveData<ShopDetailModel> shopDetailLive;

    private final MutableLiveData<NetworkState> stateLive;

    public CLOSShopDetailViewModel(Application application) {
        super(application);
        repository = new ShopDetailRepository(application);
        stateLive = new MutableLiveData<>();
        shopIdLive = new MutableLiveData<>();

        // Switching drops the LiveData of the previous request, so a result for an older id that
        // arrives after a newer loadShop call is ignored.
        final LiveData<ResponseResult<ShopDetailModel>> loadResultLive = Transformations.switchMap(shopIdLive, new Function<String, LiveData<ResponseResult<ShopDetailModel>>>() {
            @Override
            public LiveData<ResponseResult<ShopDetailModel>> apply(String input) {
                return repository.fetchShopDetail(input);
            }
        });

        // A failed or empty result gives null in shopDetailLive. The success path never writes
        // stateLive, so it keeps the loading value set by loadShop.
        shopDetailLive = Transformations.map(loadResultLive, new Function<ResponseResult<ShopDetailModel>, ShopDetailModel>() {
            @Override
            public ShopDetailModel apply(ResponseResult<ShopDetailModel> input) {
                if (input.isSuccess() && input.getData() != null) {
                    return input.getData();
                }
                stateLive.setValue(input.getNetworkState());
                return null;
            }
        });
    }

    public LiveData<ShopDetailModel> getShopDetailLive() {
        return shopDetailLive;
    }

    public LiveData<NetworkState> getStateLive() {
        return stateLive;
    }

    public void loadShop(@NonNull String shopId) {
        // The state is set before the id so that observers see loading before switchMap starts the
        // request. Both setValue calls must run on the main thread.
        stateLive.setValue(NetworkState.factory.loading());
        shopIdLive.setValue(shopId);
    }
}
