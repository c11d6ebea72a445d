/*
 * Immutable event carrying one required BisCarInfo with no getter; equality and hash come from the
 * car alone.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

public final class DeleteCarEvent {
    private final BisCarInfo carInfo;

    public DeleteCarEvent(BisCarInfo carInfo) {
        // Kotlin runtime null check on the parameter
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
        this.carInfo = carInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Equal only to itself or to another DeleteCarEvent whose car compares equal through
            // areEqual.
            return (other instanceof DeleteCarEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.carInfo, ((DeleteCarEvent) other).carInfo);
        }
        return true;
    }

    @Override
    public int hashCode() {
        BisCarInfo bisCarInfo = this.carInfo;
        // Uses the car's own hash, with 0 for null.
        if (bisCarInfo != null) {
            return bisCarInfo.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "DeleteCarEvent(carInfo=" + this.carInfo + ')';
    }
}
