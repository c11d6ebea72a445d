/*
 * Immutable event carrying one required BisCarInfo with no getter; equality and hash come from the
 * car alone.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

public final class TopCarEvent {
    private final BisCarInfo carInfo;

    public TopCarEvent(BisCarInfo carInfo) {
        // Kotlin runtime null check on the parameter
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
        this.carInfo = carInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Equal only to itself or to another TopCarEvent whose car compares equal through
            // areEqual.
            return (other instanceof TopCarEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.carInfo, ((TopCarEvent) other).carInfo);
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
        return "TopCarEvent(carInfo=" + this.carInfo + ')';
    }
}
