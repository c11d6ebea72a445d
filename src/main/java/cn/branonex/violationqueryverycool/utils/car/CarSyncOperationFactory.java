/*
 * Turns a queued car sync operation into the handler object that will carry it out, choosing the
 * handler class by the operation's type. Each handler is built around the same CarSyncOperation it
 * serves. Callers get null when there is nothing to run, and an exception for a type outside the
 * known set.
 */
package cn.branonex.violationqueryverycool.utils.car;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.model.car.CarSyncOperation;
import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.utils.car.operation.AddCarOperation;
import cn.branonex.violationqueryverycool.utils.car.operation.BindCarOperation;
import cn.branonex.violationqueryverycool.utils.car.operation.CarOperation;
import cn.branonex.violationqueryverycool.utils.car.operation.DownloadGarageCarsTask;
import cn.branonex.violationqueryverycool.utils.car.operation.RemoveCarOperation;
import cn.branonex.violationqueryverycool.utils.car.operation.SaveCarToGarageTask;
import cn.branonex.violationqueryverycool.utils.car.operation.UploadLocalCarsTask;

public final class CarSyncOperationFactory {
    /**
     * Returns null in two cases, a negative operation id or the NoOperation type, so callers must
     * check the result before running it.
     */
    public final CarOperation createHandler(CarSyncOperation operation) {
        CarOperation carOperation;
        // Fails at once on a null operation, before any of its fields are read.
        Intrinsics.checkParameterIsNotNull(operation, "operation");
        // Operations with a negative id get no handler.
        if (operation.getOperationId() < 0) {
            return null;
        }
        OperationType operationType = operation.getOperationType();
        // Types are compared by equality against each type's single INSTANCE, in this order, and
        // the first match picks the handler.
        if (Intrinsics.areEqual(operationType, OperationType.DownloadGarageCars.INSTANCE)) {
            carOperation = (CarOperation) new DownloadGarageCarsTask(operation);
        } else if (Intrinsics.areEqual(operationType, OperationType.AddCar.INSTANCE)) {
            carOperation = (CarOperation) new AddCarOperation(operation);
        } else if (Intrinsics.areEqual(operationType, OperationType.BindCar.INSTANCE)) {
            carOperation = (CarOperation) new BindCarOperation(operation);
        } else if (Intrinsics.areEqual(operationType, OperationType.RemoveCar.INSTANCE)) {
            carOperation = (CarOperation) new RemoveCarOperation(operation);
        } else if (Intrinsics.areEqual(operationType, OperationType.UploadLocalCars.INSTANCE)) {
            carOperation = (CarOperation) new UploadLocalCarsTask(operation);
        } else if (Intrinsics.areEqual(operationType, OperationType.SaveCarToGarage.INSTANCE)) {
            carOperation = (CarOperation) new SaveCarToGarageTask(operation);
        } else if (Intrinsics.areEqual(operationType, OperationType.NoOperation.INSTANCE)) {
            carOperation = null;
        } else {
            // Reached only by a type that equals none of the seven known instances, so such a type
            // fails loudly instead of quietly yielding no handler.
            throw new NoWhenBranchMatchedException();
        }
        return carOperation;
    }
}
