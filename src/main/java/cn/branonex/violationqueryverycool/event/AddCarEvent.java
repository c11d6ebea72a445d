/*
 * Immutable event carrying one required BisCarInfo, with value equality: two instances are equal
 * when their cars are equal, and the hash is the car's own hash.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

public final class AddCarEvent {
    private final BisCarInfo carInfo;

    public AddCarEvent(BisCarInfo carInfo) {
        // Kotlin runtime null check on the parameter
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
        this.carInfo = carInfo;
    }

    public final BisCarInfo getCarInfo() {
        return this.carInfo;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise only another AddCarEvent whose car compares
        // equal through areEqual counts, and areEqual treats two nulls as equal.
        if (this != other) {
            return (other instanceof AddCarEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.carInfo, ((AddCarEvent) other).carInfo);
        }
        return true;
    }

    @Override
    public int hashCode() {
        BisCarInfo bisCarInfo = this.carInfo;
        // Falls back to 0 for a null car, though the constructor check means a built instance
        // holds a non-null one.
        if (bisCarInfo != null) {
            return bisCarInfo.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "AddCarEvent(carInfo=" + this.carInfo + ')';
    }
}
