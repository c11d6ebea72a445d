/*
 * Stateless switchMap function used through its shared instance. It enqueues each car on the
 * CarSyncManager singleton as a number update and returns the manager's result LiveData, the same
 * one the add and update functions return, so the caller filters for its own result.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

final class CarNumberUpdateFunction<I, O> implements Function {
    public static final CarNumberUpdateFunction instance = new CarNumberUpdateFunction();

    @Override
    public final Object apply(Object obj) {
        return startEditLoad((BisCarInfo) obj);
    }

    public final LiveData<CarSyncOperationResult> startEditLoad(BisCarInfo carInfo) {
        CarSyncManager.INSTANCE.enqueueCarNumberUpdate(carInfo);
        return CarSyncManager.INSTANCE.getResult();
    }
}
