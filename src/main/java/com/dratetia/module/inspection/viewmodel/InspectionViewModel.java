/*
 * Feeds an inspection screen with location, a city list, banners and a paged station list, all as
 * LiveData. Three trigger LiveData (refresh, first-page input and paging input) each switch into
 * an InspectionRepository call, and a map step turns the RepoResult into screen data. Both station
 * mappings write the shared currentPos and mutableLoadState, and the first-page mapping also
 * publishes the city id. requestStations clears the cursor, and requestPagingStations reuses
 * whatever the last non-empty page left behind, so paging is meant to follow a first-page result.
 * The mapped LiveData only run while observed, so the cursor and load state only advance for
 * observed lists.
 */
package com.dratetia.module.inspection.viewmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.inspection.cache.UiState;
import com.dratetia.module.inspection.model.BannerBase;
import com.dratetia.module.inspection.model.BannerModel;
import com.dratetia.module.inspection.model.InspectionBase;
import com.dratetia.module.inspection.model.InspectionService;
import com.dratetia.module.inspection.model.InspectionStation;
import com.dratetia.module.inspection.repository.InspectionRepository;
import com.dratetia.support.courier.CLCityCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.location.LocalCityHelper;

import java.util.List;

public final class InspectionViewModel extends AndroidViewModel {
    /**
     * Cursor taken from the last page that had stations. It is null before any such page and after
     * requestStations.
     */
    private String currentPos;
    private final LiveData<CarGuardianCarInfo> locationLiveData;
    /**
     * Null when the courier manager has no CLCityCourierClient module, so getCityList can return
     * null.
     */
    private final LiveData<List<CLCityProvinceModel>> cityListLiveData;
    private final MutableLiveData<Unit> refreshTrigger = new MutableLiveData<>();
    private final LiveData<List<BannerModel>> bannerLiveData;
    private final MutableLiveData<UiState> mutableLoadState;
    private final LiveData<UiState> loadState;
    private final MutableLiveData<String> mutableCityId = new MutableLiveData<>();
    /**
     * Read-only view of mutableCityId. It emits once per first-page result, with "" standing for
     * no id.
     */
    private final LiveData<String> cityId = this.mutableCityId;
    private final MutableLiveData<InputStation> inputTrigger = new MutableLiveData<>();
    private final LiveData<MultiTypeList> stationList;
    /**
     * Separate from inputTrigger so that later pages go to pagingStations and never replace the
     * first-page list.
     */
    private final MutableLiveData<InputStation> pagingTrigger = new MutableLiveData<>();
    private final LiveData<MultiTypeList> pagingStations;
    private final InspectionRepository repository = new InspectionRepository();

    public InspectionViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        LiveData<CarGuardianCarInfo> locationData = LocalCityHelper.getLocationLive((Context) application);
        Intrinsics.checkNotNullExpressionValue(locationData, "LocationPrefManager.getP\u2026tionLiveData(application)");
        this.locationLiveData = locationData;
        // getModule may return null. In that case the city list field is set to null instead of an
        // empty LiveData.
        CLCityCourierClient cLCityCourierClient = CourierManager.getInstance().getModule(CLCityCourierClient.class);
        this.cityListLiveData = cLCityCourierClient != null ? cLCityCourierClient.loadCityList() : null;
        // Each refresh() swaps in a new repository.getBanner() source. switchMap then stops
        // listening to the previous one.
        LiveData switchMap = Transformations.switchMap((LiveData) this.refreshTrigger, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                return repository.getBanner();
            }
        });
        // Banner list of the result, or null when the request failed
        LiveData mapFunction = Transformations.map(switchMap, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                RepoResult result = (RepoResult) o;
                BannerBase base = (BannerBase) (result.isFailure() ? null : result.getValue());
                // Also null when the result succeeded but carried no value, or a value with no
                // list.
                return base != null ? base.getList() : null;
            }
        });
        Intrinsics.checkNotNullExpressionValue(mapFunction, "Transformations.map(Tran\u2026    mapFunction(it)\n    }");
        this.bannerLiveData = mapFunction;
        MutableLiveData<UiState> mutableLiveData = new MutableLiveData<>();
        this.mutableLoadState = mutableLiveData;
        this.loadState = mutableLiveData;
        // A new request input drops the previous repository source, so a late result from an
        // earlier request is not delivered here.
        LiveData switchMap2 = Transformations.switchMap((LiveData) this.inputTrigger, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                InputStation input = (InputStation) o;
                return repository.getInspectionBase(input.getSort(), input.getPos(), input.getAreaCode());
            }
        });
        // Publishes the city id of the result and turns the first page of stations into list items
        LiveData mapFunction2 = Transformations.map(switchMap2, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                RepoResult result = (RepoResult) o;
                MultiTypeList items = new MultiTypeList();
                InspectionBase resultBase = (InspectionBase) (result.isFailure() ? null : result.getValue());
                InspectionService service;
                String stationCityId;
                if (resultBase != null && (service = resultBase.getService()) != null) {
                    stationCityId = service.getCityId();
                } else {
                    stationCityId = null;
                }
                // Set before any station handling, so cityId updates even for failed or empty
                // results. A missing service or city id becomes "" rather than null.
                mutableCityId.setValue(stationCityId == null ? "" : stationCityId);
                InspectionBase base = null;
                // Only a successful result whose station list is non-null and non-empty counts as
                // a page. Any other result falls through to the success/failure branch below.
                InspectionBase dataBase = (InspectionBase) (result.isFailure() ? null : result.getValue());
                if (dataBase != null) {
                    List<InspectionStation> stations = dataBase.getList();
                    if (stations != null && !stations.isEmpty()) {
                        base = dataBase;
                    }
                    if (base != null) {
                        // The cursor advances only on a non-empty page, so an empty or failed page
                        // leaves the previous value in place.
                        currentPos = base.getPos();
                        List<InspectionStation> baseStations = base.getList();
                        items.addAll((baseStations == null ? CollectionsKt.emptyList() : baseStations));
                        // A more flag of exactly 1 sets Cancelled, and any other value sets Empty.
                        // For example, 10 stations with more=1 yields 10 items and Cancelled,
                        // while more=0 yields 10 items and Empty.
                        if (base.getMore() == 1) {
                            mutableLoadState.setValue(UiState.Cancelled.instance);
                            return items;
                        }
                        mutableLoadState.setValue(UiState.Empty.instance);
                        return items;
                    }
                }
                // Reached with an empty item list. A success with no stations sets Success, and a
                // failure sets Failure.
                if (result.isSuccess()) {
                    mutableLoadState.setValue(UiState.Success.instance);
                } else {
                    mutableLoadState.setValue(UiState.Failure.instance);
                }
                return items;
            }
        });
        Intrinsics.checkNotNullExpressionValue(mapFunction2, "Transformations.map(Tran\u2026    mapFunction(it)\n    }");
        this.stationList = mapFunction2;
        // Same repository query as the first page. The input differs only in the pos cursor
        // supplied by requestPagingStations.
        LiveData switchMap3 = Transformations.switchMap((LiveData) this.pagingTrigger, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                InputStation input = (InputStation) o;
                return repository.getInspectionBase(input.getSort(), input.getPos(), input.getAreaCode());
            }
        });
        // Turns a further page of stations into list items
        LiveData mapFunction3 = Transformations.map(switchMap3, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                RepoResult result = (RepoResult) o;
                MultiTypeList items = new MultiTypeList();
                InspectionBase base = null;
                InspectionBase dataBase = (InspectionBase) (result.isFailure() ? null : result.getValue());
                if (dataBase != null) {
                    List<InspectionStation> stations = dataBase.getList();
                    if (stations != null && !stations.isEmpty()) {
                        base = dataBase;
                    }
                    if (base != null) {
                        currentPos = base.getPos();
                        List<InspectionStation> baseStations = base.getList();
                        items.addAll((baseStations == null ? CollectionsKt.emptyList() : baseStations));
                        // Uses the same more-flag rule as the first page: 1 gives Cancelled,
                        // anything else gives Empty.
                        if (base.getMore() == 1) {
                            mutableLoadState.setValue(UiState.Cancelled.instance);
                            return items;
                        }
                        mutableLoadState.setValue(UiState.Empty.instance);
                        return items;
                    }
                }
                // Unlike the first page, a success with no stations sets Empty and a failure sets
                // Retry. The emitted item list is empty in both cases.
                if (result.isSuccess()) {
                    mutableLoadState.setValue(UiState.Empty.instance);
                } else {
                    mutableLoadState.setValue(UiState.Retry.instance);
                }
                return items;
            }
        });
        Intrinsics.checkNotNullExpressionValue(mapFunction3, "Transformations.map(Tran\u2026    mapFunction(it)\n    }");
        this.pagingStations = mapFunction3;
    }

    public final LiveData<CarGuardianCarInfo> getLocationLiveData() {
        return this.locationLiveData;
    }

    public final LiveData<List<CLCityProvinceModel>> getCityList() {
        return this.cityListLiveData;
    }

    public final LiveData<List<BannerModel>> getBanners() {
        return this.bannerLiveData;
    }

    public final LiveData<UiState> getLoadState() {
        return this.loadState;
    }

    public final LiveData<String> getCityId() {
        return this.cityId;
    }

    public final LiveData<MultiTypeList> getStations() {
        return this.stationList;
    }

    public final LiveData<MultiTypeList> getPagingStations() {
        return this.pagingStations;
    }

    /**
     * LiveData does not skip repeated values, so each call starts a new banner request even though
     * the value is always Unit. setValue requires the main thread.
     */
    public final void refresh() {
        this.refreshTrigger.setValue(Unit.INSTANCE);
    }

    public final void requestStations(int sort, String areaCode) {
        // Cleared before building the input so that the first-page query always goes out with a
        // null pos.
        this.currentPos = null;
        this.inputTrigger.setValue(new InputStation(sort, this.currentPos, areaCode));
    }

    public final void requestPagingStations(int sort, String areaCode) {
        // Sends currentPos as it stands. Before any non-empty page it is null, which makes the
        // request identical to a first-page query.
        this.pagingTrigger.setValue(new InputStation(sort, this.currentPos, areaCode));
    }
}
