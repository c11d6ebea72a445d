/*
 * Drives car edits through CarSyncManager, with all outcomes reported on one saveState. startEdit
 * marks saveState Loading and sets editInput. A switchMap passes the car to
 * CarNumberUpdateFunction, and a map keeps only the matching result, setting saveState and
 * emitting the car through editResult. queryInput feeds a second chain the same way through
 * CarUpdateFunction and queryResult. updateCar bypasses both chains: it enqueues a save at once
 * and records the car in updateInput.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

import com.dratetia.architecture.state.Result;

/**
 * 车辆信息变更的 ViewModel
 */
public final class EditCarInfoViewModel extends ViewModel {

    public EditCarInfoViewModel() {
        // The number update is enqueued inside this switchMap, so an edit is only submitted once
        // editResult has an active observer, and it is deferred until then.
        LiveData editLiveData = Transformations.switchMap(editInput, CarNumberUpdateFunction.instance);
        LiveData result = Transformations.map(editLiveData, new Function() {
            @Override
            public Object apply(Object o) {
                return extractEditResult((CarSyncOperationResult) o);
            }

            public final BisCarInfo extractEditResult(CarSyncOperationResult it) {
                // Only number-update results (queued as RemoveCar) for the car with the same id as the edit input count;
                // any other result maps to null and leaves saveState unchanged.
                if (Intrinsics.areEqual(it.getOperationType(), OperationType.RemoveCar.INSTANCE)) {
                    BisCarInfo inputCar = editInput.getValue();
                    if (inputCar != null) {
                        BisCarInfo carInfo = it.getCarInfo();
                        // Cars are matched by id alone, so the result still matches after the edit
                        // changes the car number.
                        if (carInfo != null && carInfo.getId() == inputCar.getId()) {
                            // Success sets saveState to Success and passes the updated car on;
                            // failure sets Error with the manager's message and yields null.
                            if (it.isSucceed()) {
                                saveState.setValue(Result.Success.INSTANCE);
                                return it.getCarInfo();
                            }
                            saveState.setValue(new Result.Error(it.getMessage()));
                            return null;
                        }
                    }
                }
                return null;
            }
        });
        editResult = result;
        LiveData queryLiveData = Transformations.switchMap(queryInput, CarUpdateFunction.instance);
        LiveData result2 = Transformations.map(queryLiveData, new Function() {
            @Override
            public Object apply(Object o) {
                return extractQueryResult((CarSyncOperationResult) o);
            }

            public final BisCarInfo extractQueryResult(CarSyncOperationResult it) {
                if (Intrinsics.areEqual(it.getOperationType(), OperationType.SaveCarToGarage.INSTANCE)) {
                    BisCarInfo value = queryInput.getValue();
                    Long l = null;
                    Long valueOf = value != null ? Long.valueOf(value.getId()) : null;
                    BisCarInfo carInfo = it.getCarInfo();
                    if (carInfo != null) {
                        l = Long.valueOf(carInfo.getId());
                    }
                    // Both ids are boxed, and areEqual treats two nulls as equal, so the extra
                    // non-null check is what rejects a result with no car while queryInput is
                    // empty. Example: input id 5 with result id 5 passes; input id 5 with result
                    // id 7 returns null.
                    if (Intrinsics.areEqual(valueOf, l) && queryInput.getValue() != null) {
                        // As with edits, success sets saveState to Success and failure records the
                        // manager's message.
                        if (it.isSucceed()) {
                            saveState.setValue(Result.Success.INSTANCE);
                            return it.getCarInfo();
                        }
                        saveState.setValue(new Result.Error(it.getMessage()));
                        return null;
                    }
                }
                return null;
            }
        });
        queryResult = result2;
    }

    public final LiveData<Result> getSaveState() {
        return saveState;
    }

    public final LiveData<BisCarInfo> getEditResult() {
        return editResult;
    }

    public final LiveData<BisCarInfo> getUpdateInput() {
        return updateInput;
    }

    public final LiveData<BisCarInfo> getQueryResult() {
        return queryResult;
    }

    /**
     * Loading is set before editInput so that a result delivered synchronously when the switchMap
     * subscribes overwrites it, rather than being overwritten by it.
     */
    public final void startEdit(BisCarInfo carInfo) {
        saveState.setValue(Result.Loading.INSTANCE);
        editInput.setValue(carInfo);
    }

    /**
     * The save is enqueued directly, so it runs even with no observers, and updateInput only
     * reports which car was last submitted.
     */
    public final void updateCar(BisCarInfo carInfo) {
        CarSyncManager.INSTANCE.enqueueCarSave(carInfo);
        updateInput.setValue(carInfo);
    }

    /**
     * Shared by the edit and query chains, so it shows whichever matching result arrived last.
     */
    private final MutableLiveData<Result> saveState = new MutableLiveData<>();
    private final MutableLiveData<BisCarInfo> editInput = new MutableLiveData<>();
    private final MutableLiveData<BisCarInfo> updateInput = new MutableLiveData<>();
    private final MutableLiveData<BisCarInfo> queryInput = new MutableLiveData<>();
    private final LiveData<BisCarInfo> editResult;
    private final LiveData<BisCarInfo> queryResult;
}
