/*
 * Builds the condition list for a filter screen. refresh sets refreshTrigger, the switchMap asks a
 * lazily created CarConditionRepository for the conditions, and the map copies them into a
 * MultiTypeList with the car-age and mileage ViewConditionModels placed after the first entry. The
 * two conditions are read from their fields on each emission, so every emission shows the objects
 * those fields hold at that moment.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.model.CarConditionModel;
import com.dratetia.module.usedcartrader.model.ViewConditionModel;
import com.dratetia.module.usedcartrader.repository.CarConditionRepository;

import java.util.ArrayList;
import java.util.List;

public final class ConditionViewModel extends ViewModel {
    /**
     * The repository is created on the first getRepository call through
     * RepositoryFactory.INSTANCE; Kotlin's lazy uses synchronized initialization by default, so
     * one repository serves every later refresh.
     */
    private final Lazy repositoryLazy = LazyKt.lazy(
            RepositoryFactory.INSTANCE);
    /**
     * Each Unit set here starts a new loadCars call.
     */
    private final MutableLiveData<Unit> refreshTrigger = new MutableLiveData<>();

    /**
     * range, name and preRange take the ViewConditionModel constructor's defaults.
     */
    private ViewConditionModel carAgeCondition =
            new ViewConditionModel("car_age", "车龄", "年", 12, 6, "0-", "车龄不限", "0-");

    private final CarConditionRepository getRepository() {
        Lazy delegate = this.repositoryLazy;
        return (CarConditionRepository) delegate.getValue();
    }


    public final ViewConditionModel getCarAgeCondition() {
        return carAgeCondition;
    }

    public final ViewConditionModel getMileageCondition() {
        return mileageCondition;
    }

    private ViewConditionModel mileageCondition =
            new ViewConditionModel("mileage", "里程", "万公里", 18, 6, "0-", "里程不限", "0-");

    private final LiveData<MultiTypeList> items;

    public final LiveData<MultiTypeList> getItems() {
        return items;
    }



    public ConditionViewModel() {
        {
            LiveData<List<CarConditionModel>> store = Transformations.switchMap(refreshTrigger,
                    new Function<Unit, LiveData<List<CarConditionModel>>>() {
                        @Override
                        public LiveData<List<CarConditionModel>> apply(Unit input) {
                            // Runs on each trigger, so every refresh gets a new LiveData from the
                            // repository.
                            return getRepository().loadCars();
                        }
                    });

            //车龄和里程条件插在第一项之后
            items = Transformations.map(store,
                    new Function<List<CarConditionModel>, MultiTypeList>() {
                        @Override
                        public MultiTypeList apply(List<CarConditionModel> input) {
                            MultiTypeList result = new MultiTypeList();
                            if (input != null && !input.isEmpty()) {
                                result.addAll(input);
                            }
                            ArrayList<ViewConditionModel> conditions = CollectionsKt.arrayListOf(new ViewConditionModel[]{
                                    getCarAgeCondition(), getMileageCondition()});
                            // For input [A, B] the result is [A, car age, mileage, B]; for null or
                            // empty input it is just [car age, mileage].
                            if (result.size() > 0) {
                                result.addAll(1, conditions);
                            } else {
                                result.addAll(conditions);
                            }

                            return result;
                        }
                    });
        }
    }

    /**
     * Uses setValue, so it has to be called on the main thread; nothing loads until this method is
     * called.
     */
    public final void refresh() {
        this.refreshTrigger.setValue(Unit.INSTANCE);

    }


}
