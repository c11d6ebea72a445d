/*
 * Holds the outcome of one car sync operation: the type that ran, whether it succeeded, a message,
 * and the car data it produced, if any. All four values are fixed at construction and read through
 * getters. equals, hashCode and toString work on exactly those four fields, so two results with
 * equal contents behave the same as map keys or set members.
 */
package cn.branonex.violationqueryverycool.utils.car;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.model.car.OperationType;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

public final class CarSyncOperationResult {
    private final OperationType operationType;
    private final boolean succeeded;
    private final String message;
    private final BisCarInfo carInfo;

    /**
     * The type and message must be non-null, but carInfo is not checked and may be null.
     */
    public CarSyncOperationResult(OperationType operationType, boolean isSucceed, String message, BisCarInfo carInfo) {
        Intrinsics.checkParameterIsNotNull(operationType, "operationType");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.operationType = operationType;
        this.succeeded = isSucceed;
        this.message = message;
        this.carInfo = carInfo;
    }

    public final OperationType getOperationType() {
        return this.operationType;
    }

    public final boolean isSucceed() {
        return this.succeeded;
    }

    public final String getMessage() {
        return this.message;
    }

    public final BisCarInfo getCarInfo() {
        return this.carInfo;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise the other object must be a
        // CarSyncOperationResult that matches on all four fields, where a null carInfo equals only
        // another null.
        if (this != other) {
            if (other instanceof CarSyncOperationResult) {
                CarSyncOperationResult carSyncOperationResult = (CarSyncOperationResult) other;
                if (Intrinsics.areEqual((Object) this.operationType, (Object) carSyncOperationResult.operationType)) {
                    if ((this.succeeded == carSyncOperationResult.succeeded) && Intrinsics.areEqual((Object) this.message, (Object) carSyncOperationResult.message) && Intrinsics.areEqual((Object) this.carInfo, (Object) carSyncOperationResult.carInfo)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, counting the flag as 1 or 0
        // and a null field as 0; for type hash 2, succeeded true, message hash 5 and no car,
        // ((2*31+1)*31+5)*31 gives 60698.
        int i = 0;
        int hashCode = (this.operationType != null ? this.operationType.hashCode() : 0) * 31;
        boolean succeeded = this.succeeded;
        if (succeeded) {
            succeeded = true;
        }
        int i2 = (hashCode + (succeeded ? 1 : 0)) * 31;
        String message = this.message;
        int hashCode2 = (i2 + (message != null ? message.hashCode() : 0)) * 31;
        BisCarInfo bisCarInfo = this.carInfo;
        if (bisCarInfo != null) {
            i = bisCarInfo.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "CarSyncOperationResult(operationType=" + this.operationType + ", isSucceed=" + this.succeeded + ", message=" + this.message + ", carInfo=" + this.carInfo + ")";
    }
}
