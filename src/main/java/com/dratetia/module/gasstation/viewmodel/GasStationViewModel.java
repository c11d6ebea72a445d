package com.dratetia.module.gasstation.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.gasstation.model.BannerBase;
import com.dratetia.module.gasstation.model.GasStationHomeModel;
import com.dratetia.module.gasstation.model.HomeBannerModel;
import com.dratetia.module.gasstation.model.OilTypeItem;
import com.dratetia.module.gasstation.model.UserIdentity;
import com.dratetia.module.gasstation.utils.LoadState;
import com.dratetia.module.gasstation.viewmodel2.GasStationRepository;
import com.dratetia.support.location.LocalCityHelper;

import java.util.List;

/**
 * The gas-station pages' state over the GasStationRepository repository: banners, oil types, the
 * paged station list of one query (oil type, oil number, sort), the user's identity check before
 * paying and the pay link of a pump.
 */
public final class GasStationViewModel extends AndroidViewModel {
    /** Stations asked for a page. */
    private static final int PAGE_SIZE = 20;

    private final GasStationRepository repository;
    private final MediatorLiveData<List<HomeBannerModel>> banners = new MediatorLiveData<>();
    private final MediatorLiveData<List<HomeBannerModel>> secondBanners = new MediatorLiveData<>();
    private final MediatorLiveData<List<OilTypeItem>> oilTypes = new MediatorLiveData<>();
    /** The first page of a query: the list is replaced. */
    private final MediatorLiveData<MultiTypeList> shopList = new MediatorLiveData<>();
    /** A later page: appended to the list. */
    private final MediatorLiveData<MultiTypeList> filteredShopList = new MediatorLiveData<>();
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private final MediatorLiveData<UserIdentity> userIdentity = new MediatorLiveData<>();
    private final MediatorLiveData<String> gunResult = new MediatorLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private String oilType;
    private String oilNo;
    private int sort;
    /** The server's cursor of the next page; empty for the first one. */
    private String pos = "";
    private boolean loading;
    /** Counts the queries started; a page of an older query is dropped. */
    private int queryGeneration;

    public GasStationViewModel(@NonNull Application application) {
        super(application);
        repository = new GasStationRepository(application);
    }

    public LiveData<List<HomeBannerModel>> getBanners() {
        return banners;
    }

    public LiveData<List<HomeBannerModel>> getSecondBanners() {
        return secondBanners;
    }

    public LiveData<List<OilTypeItem>> getOilTypes() {
        return oilTypes;
    }

    public LiveData<MultiTypeList> getShopList() {
        return shopList;
    }

    public LiveData<MultiTypeList> getFilteredShopList() {
        return filteredShopList;
    }

    public LiveData<LoadState> getLoadStateLive() {
        return loadState;
    }

    public LiveData<UserIdentity> getUserIdentity() {
        return userIdentity;
    }

    public LiveData<String> getGunResult() {
        return gunResult;
    }

    public LiveData<String> getErrorMessageLive() {
        return errorMessage;
    }

    public void loadBanners() {
        postBanners(repository.fetchBanner(), banners);
    }

    public void loadSecondBanners() {
        postBanners(repository.fetchNewCarBanner(), secondBanners);
    }

    private void postBanners(LiveData<RepoResult<BannerBase>> source, MediatorLiveData<List<HomeBannerModel>> target) {
        target.addSource(source, result -> {
            target.removeSource(source);
            target.setValue(result.isSuccess() ? ((BannerBase) result.getValue()).getList() : null);
        });
    }

    public void loadOilTypes() {
        LiveData<RepoResult<List<OilTypeItem>>> source = repository.fetchOilTypes();
        oilTypes.addSource(source, result -> {
            oilTypes.removeSource(source);
            if (result.isSuccess()) {
                oilTypes.setValue((List<OilTypeItem>) result.getValue());
            }
        });
    }

    /** Starts a new query: its first page replaces the list. */
    public void loadShopList(String oilType, String oilNo, int sort) {
        this.oilType = oilType;
        this.oilNo = oilNo;
        this.sort = sort;
        resetOilQueryPos();
    }

    /** Asks the current query again from its first page (city or prices changed, pull to refresh). */
    public void resetOilQueryPos() {
        queryGeneration++;
        pos = "";
        loading = false;
        requestShopList();
    }

    /** Asks the next page of the current query; nothing before a query or while a page loads. */
    public void requestShopList() {
        if (oilType == null || loading) {
            return;
        }
        loading = true;
        final int generation = queryGeneration;
        final boolean firstPage = TextUtils.isEmpty(pos);
        String cityCode = LocalCityHelper.getCityCode(getApplication());
        LiveData<RepoResult<GasStationHomeModel>> source =
                repository.fetchGasStationHome(oilType, oilNo, cityCode, sort, pos, PAGE_SIZE);
        MediatorLiveData<MultiTypeList> target = firstPage ? shopList : filteredShopList;
        target.addSource(source, result -> {
            target.removeSource(source);
            if (generation != queryGeneration) {
                return;
            }
            loading = false;
            MultiTypeList items = new MultiTypeList();
            GasStationHomeModel page = result.isSuccess() ? (GasStationHomeModel) result.getValue() : null;
            if (page != null && page.getShops() != null) {
                items.addAll(page.getShops());
            }
            pos = page != null && page.getPos() != null ? page.getPos() : "";
            target.setValue(items);
            if (firstPage && items.isEmpty()) {
                loadState.setValue(LoadState.IdleState.instance);
            } else if (items.size() < PAGE_SIZE || TextUtils.isEmpty(pos)) {
                loadState.setValue(LoadState.LoadingState.instance);
            } else {
                loadState.setValue(LoadState.ReadyState.instance);
            }
        });
    }

    /** Checks the user's identity for a station's oil and price before the pump is picked. */
    public void submitIdentity(String gasCode, Integer oilNo, String price) {
        LiveData<RepoResult<UserIdentity>> source = repository.fetchUserIdentity(gasCode, oilNo, price);
        userIdentity.addSource(source, result -> {
            userIdentity.removeSource(source);
            if (result.isSuccess()) {
                userIdentity.setValue((UserIdentity) result.getValue());
            } else {
                errorMessage.setValue(result.exceptionOrNull().getMessage());
            }
        });
    }

    /** Asks the pay link of a station's pump through a channel. */
    public void submitGunQuery(String gasCode, String gunNo, String channel) {
        PayInput input = new PayInput(gasCode, gunNo, channel);
        LiveData<RepoResult<String>> source = repository.fetchChannelInfo(input.getGasCode(), input.getGasNO(), input.getChannel());
        gunResult.addSource(source, result -> {
            gunResult.removeSource(source);
            if (result.isSuccess()) {
                gunResult.setValue((String) result.getValue());
            } else {
                errorMessage.setValue(result.exceptionOrNull().getMessage());
            }
        });
    }
}
