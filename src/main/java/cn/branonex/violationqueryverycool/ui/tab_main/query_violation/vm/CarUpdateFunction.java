/*
 * Stateless switchMap function used through its shared instance. It enqueues each car as an update
 * on the CarSyncManager singleton and returns the manager's result LiveData, from which the caller
 * keeps only a SaveCarToGarage result for the same car id.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

final class CarUpdateFunction<I, O> implements Function {
    public static final CarUpdateFunction instance = new CarUpdateFunction();

    @Override
    public final Object apply(Object obj) {
        return startQueryLoad((BisCarInfo) obj);
    }

    public final LiveData<CarSyncOperationResult> startQueryLoad(BisCarInfo carInfo) {
        CarSyncManager.INSTANCE.enqueueCarUpdate(carInfo);
        return CarSyncManager.INSTANCE.getResult();
    }
}
