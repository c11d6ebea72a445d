/*
 * Serves car filtering with three independent streams: a car type list, filter results and ranking
 * conditions. Each stream starts from a MutableLiveData trigger set through a public method, and
 * switchMap maps every new value to a fresh repository call whose LiveData replaces the previous
 * one behind the getter. The repository is created lazily by CarFilterRepositoryFactory on first
 * use and shared by all streams and by clear. Loads run only while the matching getter's LiveData
 * is observed, and the setters must be called on the main thread.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.SerialListResponse;
import cn.branonex.baojia.model.FilterCarModel;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.repository.carfilter.FilterCarResViewModel;

import java.util.List;
import java.util.Map;

public final class CarFilterViewModel extends AndroidViewModel {
    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CarFilterViewModel.class), "repository", "getRepository()Lcn/branonex/baojia/repository/carfilter/FilterCarRepository;"))};
    private final LiveData<SerialListResponse> carTypeData;
    private final MutableLiveData<Unit> carTypeTrigger = new MutableLiveData<>();
    private final LiveData<List<RankCondition>> conditionData;
    private final MutableLiveData<Unit> conditionTrigger = new MutableLiveData<>();
    private final LiveData<FilterCarModel> filterListData;
    private final MutableLiveData<Map<String, String>> filterParams = new MutableLiveData<>();
    private final Lazy repositoryDelegate = LazyKt.lazy(CarFilterRepositoryFactory.INSTANCE);

    public CarFilterViewModel(Application application) {
        super(application);
        // The lambda captures the constructor's Application, which loadFilterModel receives on
        // every trigger.
        LiveData<SerialListResponse> switchMap = Transformations.switchMap(this.carTypeTrigger, unit -> requireRepository().loadFilterModel(application));
        this.carTypeData = switchMap;
        LiveData<FilterCarModel> switchMap2 = Transformations.switchMap(this.filterParams, params -> requireRepository().queryCars(params));
        this.filterListData = switchMap2;
        LiveData<List<RankCondition>> switchMap3 = Transformations.switchMap(this.conditionTrigger, unit -> requireRepository().loadConditions());
        this.conditionData = switchMap3;
    }

    public final LiveData<SerialListResponse> getCarTypeData() {
        return this.carTypeData;
    }

    public final LiveData<FilterCarModel> getFilterListData() {
        return this.filterListData;
    }

    public final LiveData<List<RankCondition>> getConditionData() {
        return this.conditionData;
    }

    public final void triggerCarType() {
        // Unit is only a signal; because setValue dispatches even an equal value, each call
        // reloads the car types.
        this.carTypeTrigger.setValue(Unit.INSTANCE);
    }

    public final void setFilterParams(Map<String, String> map) {
        // Every new map starts another queryCars call, and the previous query's LiveData stops
        // being forwarded.
        this.filterParams.setValue(map);
    }

    public final void triggerCondition() {
        this.conditionTrigger.setValue(Unit.INSTANCE);
    }

    public final void clear() {
        // This delegates to the repository and builds it first if no stream has used it yet.
        requireRepository().clear();
    }

    private final FilterCarResViewModel requireRepository() {
        Lazy lazy = this.repositoryDelegate;
        KProperty kProperty = delegates[0];
        return (FilterCarResViewModel) lazy.getValue();
    }
}
