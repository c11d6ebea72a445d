/*
 * Backs an add-car screen with two LiveData chains. resetQuery pushes a signal through
 * refreshTrigger, and a switchMap asks the lazily built ViolationViewModel for the add-car
 * configuration, which violationResult passes on. saveCar marks carSaveState pending and pushes
 * the car into carSource. A switchMap then hands it to CarInfoLoadFunction, which enqueues the add
 * on CarSyncManager, and a map keeps only the matching add result, setting carSaveState and
 * emitting the car through addedCar. Work in either chain runs only while the LiveData at its end
 * has an active observer.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.violation.AddNewCarConfigModel;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel.ViolationViewModel;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;
import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepositoryException;

/**
 * 添加车辆的ViewModel
 */
public final class AddNewCarViewModel extends AndroidViewModel {

    public AddNewCarViewModel(Application application) {
        super(application);
        // The ViolationViewModel is built on the first getRepository call, which happens inside
        // the refresh switchMap, so nothing is created until a refresh is requested while
        // violationResult is observed.
        repositoryLazy = LazyKt.lazy(new Function0<ViolationViewModel>() {
            @Override
            public ViolationViewModel invoke() {
                return new ViolationViewModel(application);
            }
        });
        refreshTrigger = new MutableLiveData();
        violationResult = new MediatorLiveData();
        carSaveState = new MediatorLiveData();
        carSource = new MutableLiveData();
        // The Unit argument is ignored, so every value set on refreshTrigger, null included,
        // re-runs loadViolation and switches to the LiveData the repository returns.
        LiveData violationLiveData = Transformations.switchMap(refreshTrigger, new Function() {
            @Override
            public Object apply(Object o) {
                return loadViolation((Unit) o);
            }

            public final LiveData<AddNewCarConfigModel> loadViolation(Unit it) {
                return AddNewCarViewModel.this.getRepository().loadViolation();
            }
        });
        violationResult.addSource(violationLiveData, new Observer() {
            @Override
            public void onChanged(Object o) {
                postViolationResult((AddNewCarConfigModel) o);
            }

            public final void postViolationResult(AddNewCarConfigModel result) {
                violationResult.setValue(result);
            }
        });
        // The add is enqueued inside this switchMap, so a saved car is not submitted until
        // addedCar has an active observer.
        LiveData carResult = Transformations.switchMap(carSource, CarInfoLoadFunction.instance);
        // Only an add result for the car currently being saved (same number and type) is passed on
        LiveData addedCarSource = Transformations.map(carResult, new Function() {
            @Override
            public Object apply(Object o) {
                return extractAddedCar((CarSyncOperationResult) o);
            }

            // Transformations.map emits whatever this returns, so addedCar observers also receive
            // null for failed adds and for results of other operations or cars. Example: while
            // saving number X with type T, a successful AddCar result for X and T sets Idle and
            // emits its car, but a result for X with another type returns null and leaves
            // carSaveState unchanged.
            public final BisCarInfo extractAddedCar(CarSyncOperationResult it) {
                if (it.getOperationType() instanceof OperationType.AddCar) {
                    BisCarInfo currentCar = carSource.getValue();
                    if (currentCar != null) {
                        BisCarInfo carInfo = it.getCarInfo();
                        if (Intrinsics.areEqual(carInfo != null ? carInfo.getFullCarNum() : null, currentCar.getFullCarNum())) {
                            BisCarInfo carInfo2 = it.getCarInfo();
                            if (Intrinsics.areEqual(carInfo2 != null ? carInfo2.getCarType() : null, currentCar.getCarType())) {
                                if (it.isSucceed()) {
                                    carSaveState.setValue(Result.Idle.INSTANCE);
                                    return it.getCarInfo();
                                }
                                carSaveState.setValue(new Result.Error(new RepositoryException(), it.getMessage()));
                                return null;
                            }
                        }
                    }
                }
                return null;
            }
        });
        addedCar = addedCarSource;
    }

    private final ViolationViewModel getRepository() {
        return (ViolationViewModel) repositoryLazy.getValue();
    }

    public final MediatorLiveData<AddNewCarConfigModel> getViolationResult() {
        return violationResult;
    }

    public final LiveData<Result> getCarSaveState() {
        return carSaveState;
    }

    public final LiveData<BisCarInfo> getAddedCar() {
        return addedCar;
    }

    /**
     * Setting null still counts as a new value, so each call reloads the configuration.
     */
    public final void resetQuery() {
        refreshTrigger.setValue(null);
    }

    public final void saveCar(BisCarInfo car) {
        // The pending state is set before carSource so that a result delivered synchronously when
        // the switchMap subscribes is not overwritten afterwards.
        carSaveState.setValue(new Result.Message());
        carSource.setValue(car);
    }

    private final MutableLiveData<Unit> refreshTrigger;
    private final MediatorLiveData<AddNewCarConfigModel> violationResult;
    private final MediatorLiveData<Result> carSaveState;
    private final MutableLiveData<BisCarInfo> carSource;
    private final LiveData<BisCarInfo> addedCar;
    /**
     * Holds the ViolationViewModel, which is created with new and owned by this view model instead
     * of coming from a ViewModelProvider.
     */
    private final Lazy repositoryLazy;
}
