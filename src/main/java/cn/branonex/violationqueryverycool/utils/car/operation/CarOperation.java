/*
 * Base type for queued car sync operations: each subclass wraps one CarSyncOperation, fixed at
 * construction, and replays it through execute.
 */
package cn.branonex.violationqueryverycool.utils.car.operation;

import android.app.Application;

import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.utils.car.CarSyncOperationResult;

import com.dratetia.module.garage.repository.GarageCarRepository;

import java.io.IOException;

public abstract class CarOperation {

    private final CarSyncOperation operation;

    public CarOperation(CarSyncOperation operation) {
        this.operation = operation;
    }

    public final CarSyncOperation getOperation() {
        return operation;
    }

    /**
     * Receives the application for login checks and the garage repository for remote calls, and
     * reports the outcome as a result value.
     */
    public abstract CarSyncOperationResult execute(Application application,
                                                   GarageCarRepository garageDataSource) throws IOException;
}
