/*
 * Serves a price inquiry dialog through three request channels: callers push a city pair, a dealer
 * request or order parameters into a MutableLiveData, and switchMap turns each new value into a
 * fresh repository call whose LiveData becomes the exposed result. The repository is built lazily
 * by AskFloorRepositoryFactory on first use and then reused by every channel and by clear.
 * switchMap subscribes to its source only while its result is observed, so a request set earlier
 * runs once observation starts; the setters use setValue and must run on the main thread.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.CarPriceInquiryResponse;
import cn.branonex.baojia.model.PopupResponse;
import cn.branonex.baojia.result.askfloor.AskFloorViewModel;

import java.util.Map;

public final class AskFloorDialogViewModel extends AndroidViewModel {
    static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AskFloorDialogViewModel.class), "repository", "getRepository()Lcn/branonex/baojia/repository/askprice/AskFloorDialogRepository;"))};
    private final LiveData<CarPriceInquiryResponse> dealerData;
    private final LiveData<CarPriceInquiryResponse> floorPriceData;
    private final MutableLiveData<Pair<String, String>> cityInput = new MutableLiveData<>();
    private final MutableLiveData<Unit> dealerRequest = new MutableLiveData<>();
    private final MutableLiveData<Map<String, String>> orderParams = new MutableLiveData<>();
    private final LiveData<PopupResponse> orderResult;
    private final Lazy repositoryDelegate = LazyKt.lazy(AskFloorRepositoryFactory.INSTANCE);

    public AskFloorDialogViewModel(Application application) {
        super(application);
        // Each switchMap drops the LiveData from the previous request, so an answer to an older
        // city pair is no longer forwarded after a newer request.
        LiveData<CarPriceInquiryResponse> switchMap = Transformations.switchMap(this.cityInput, input -> requireRepository().loadCarInfo(input.getFirst(), input.getSecond()));
        this.floorPriceData = switchMap;
        LiveData<CarPriceInquiryResponse> switchMap2 = Transformations.switchMap(this.dealerRequest, unit -> requireRepository().loadCachedCarInfo());
        this.dealerData = switchMap2;
        LiveData<PopupResponse> switchMap3 = Transformations.switchMap(this.orderParams, params -> requireRepository().fetchParams(params));
        this.orderResult = switchMap3;
    }

    public final LiveData<CarPriceInquiryResponse> getFloorPriceData() {
        return this.floorPriceData;
    }

    public final LiveData<CarPriceInquiryResponse> getDealerData() {
        return this.dealerData;
    }

    public final LiveData<PopupResponse> getOrderResult() {
        return this.orderResult;
    }

    public final void requestFloorPrice(String cityId, String countyId) {
        MutableLiveData<Pair<String, String>> mutableLiveData = this.cityInput;
        // Nulls become "", so the Pair never holds null: requestFloorPrice("5", null) sends ("5",
        // "").
        if (cityId == null) {
            cityId = "";
        }
        if (countyId == null) {
            countyId = "";
        }
        mutableLiveData.setValue(new Pair<>(cityId, countyId));
    }

    public final void requestDealerData() {
        // Unit carries no data; setValue dispatches even an equal value, so each call reloads the
        // cached car info.
        this.dealerRequest.setValue(Unit.INSTANCE);
    }

    public final void submitOrder(Map<String, String> params) {
        this.orderParams.setValue(params);
    }

    public final void clear() {
        // Calling clear before any request still creates the repository, because the lazy builds
        // it on first access.
        requireRepository().reset();
    }

    private final AskFloorViewModel requireRepository() {
        Lazy lazy = this.repositoryDelegate;
        KProperty kProperty = propertyDelegates[0];
        return (AskFloorViewModel) lazy.getValue();
    }
}
