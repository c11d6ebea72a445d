/*
 * Immutable holder for a car number, an optional car type and an id. It has the same shape and the
 * same null rules as the delete input, but it is a separate type, so instances of the two never
 * compare equal.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import kotlin.jvm.internal.Intrinsics;

public final class RecordDetailInput {
    private final String carNumber;
    private final String carType;
    private final String id;

    public RecordDetailInput(String carNumber, String carType, String id) {
        // carNumber and id pass the Intrinsics null check; carType may be null and equals and hashCode both
        // allow for it.
        Intrinsics.checkNotNullParameter(carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(id, "id");
        this.carNumber = carNumber;
        this.carType = carType;
        this.id = id;
    }

    public final String getCarNumber() {
        return this.carNumber;
    }

    public final String getCarType() {
        return this.carType;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; null or any other type, DeleteRecordInput included,
        // returns false.
        if (this != other) {
            if (other instanceof RecordDetailInput) {
                RecordDetailInput recordDetailInput = (RecordDetailInput) other;
                if (!Intrinsics.areEqual((Object) this.carNumber, (Object) recordDetailInput.carNumber) || !Intrinsics.areEqual((Object) this.carType, (Object) recordDetailInput.carType) || !Intrinsics.areEqual((Object) this.id, (Object) recordDetailInput.id)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is (carNumberHash*31 + carTypeHash)*31 + idHash with null counted as 0. It
        // therefore equals a DeleteRecordInput's hash for the same values, even though equals does
        // not treat the two as equal.
        String carNumber = this.carNumber;
        int i = 0;
        int hashCode = (carNumber != null ? carNumber.hashCode() : 0) * 31;
        String carType = this.carType;
        int hashCode2 = (hashCode + (carType != null ? carType.hashCode() : 0)) * 31;
        String id = this.id;
        if (id != null) {
            i = id.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        // A null carType prints as carType=null.
        return "RecordDetailInput(carNumber=" + this.carNumber + ", carType=" + this.carType + ", id=" + this.id + ")";
    }
}
