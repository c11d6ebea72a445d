/*
 * Stateless switchMap function used through its shared instance. For each car it enqueues an add
 * on the CarSyncManager singleton and returns the manager's result LiveData, which also carries
 * the results of other operations, so callers filter by operation type and car.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

final class CarInfoLoadFunction<I, O> implements Function {
    public static final CarInfoLoadFunction instance = new CarInfoLoadFunction();

    @Override
    public final Object apply(Object obj) {
        return loadCarInfo((BisCarInfo) obj);
    }

    public final LiveData<CarSyncOperationResult> loadCarInfo(BisCarInfo it) {
        CarSyncManager.INSTANCE.enqueueCarAdd(it);
        return CarSyncManager.INSTANCE.getResult();
    }
}
