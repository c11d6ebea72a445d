/*
 * Immutable event pairing a required BisCarInfo with a list of BisViolation results, neither
 * exposed by a getter. Equality and hash combine the car and the list, in that order.
 */
package cn.branonex.violationqueryverycool.event;

import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisViolation;

import java.util.List;

public final class ViolationQueryEvent {
    private final BisCarInfo carInfo;
    private final List<BisViolation> violationList;

    public ViolationQueryEvent(BisCarInfo carInfo, List<? extends BisViolation> list) {
        // Kotlin runtime null check on the parameter
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(carInfo, "carInfo");
        this.carInfo = carInfo;
        // The cast narrows the wildcard list type and keeps the caller's reference rather than
        // copying it. The list may be null, since only carInfo is checked.
        this.violationList =  (List<BisViolation>) list;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            // The list is compared only when the cars match, and areEqual compares lists element
            // by element.
            return (other instanceof ViolationQueryEvent) && kotlin.jvm.internal.Intrinsics.areEqual(this.carInfo, ((ViolationQueryEvent) other).carInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.violationList, ((ViolationQueryEvent) other).violationList);
        }
        return true;
    }

    @Override
    public int hashCode() {
        BisCarInfo bisCarInfo = this.carInfo;
        // Hash is 31 * hash(carInfo) + hash(violationList), with 0 for a null list; example: a car
        // hashing to 2 and a null list gives 62.
        int hashCode = (bisCarInfo != null ? bisCarInfo.hashCode() : 0)*31;
        List<BisViolation> violationList = this.violationList;
        return hashCode + (violationList != null ? violationList.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ViolationQueryEvent(carInfo=" + this.carInfo + ", violationList=" + this.violationList + ')';
    }
}
