/*
 * Immutable event carrying one required BisCarInfo, readable through getCarInfo; equality and hash
 * come from the car alone.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

public final class CarInfoUpdateEvent {
    private final BisCarInfo carInfo;

    public CarInfoUpdateEvent(BisCarInfo carInfo) {
        // Kotlin runtime null check on the parameter
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
        this.carInfo = carInfo;
    }

    public final BisCarInfo getCarInfo() {
        return this.carInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // Identity returns true at once; otherwise the other object must be a
            // CarInfoUpdateEvent whose car is equal by areEqual.
            return (other instanceof CarInfoUpdateEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.carInfo, ((CarInfoUpdateEvent) other).carInfo);
        }
        return true;
    }

    @Override
    public int hashCode() {
        BisCarInfo bisCarInfo = this.carInfo;
        // Uses the car's own hash, with 0 for null, which the constructor check keeps from
        // happening.
        if (bisCarInfo != null) {
            return bisCarInfo.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "CarInfoUpdateEvent(carInfo=" + this.carInfo + ')';
    }
}
