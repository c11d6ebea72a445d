/*
 * Immutable holder for the car number, the optional car type and the record id of a delete
 * request. equals, hashCode and toString are value-based over those three fields. The constructor
 * rejects a null carNumber or id, and only carType is left nullable.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteRecordInput {
    private final String carNumber;
    private final String carType;
    private final String id;

    public DeleteRecordInput(String carNumber, String carType, String id) {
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
        // Returns true for the same reference; otherwise the argument must be a DeleteRecordInput,
        // so null yields false.
        if (this != other) {
            if (other instanceof DeleteRecordInput) {
                DeleteRecordInput deleteRecordInput = (DeleteRecordInput) other;
                // All three fields must match for equality; carType may be null on either side, so
                // the comparison goes through Intrinsics.areEqual rather than calling equals on it.
                if (!Intrinsics.areEqual((Object) this.carNumber, (Object) deleteRecordInput.carNumber) || !Intrinsics.areEqual((Object) this.carType, (Object) deleteRecordInput.carType) || !Intrinsics.areEqual((Object) this.id, (Object) deleteRecordInput.id)) {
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
        // Worked example: carNumber "A" (hash 65), carType null (0) and id "B" (66) give (65*31 +
        // 0)*31 + 66 = 62531. Equal instances hash alike because the same three fields feed both
        // equals and this method.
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
        return "DeleteRecordInput(carNumber=" + this.carNumber + ", carType=" + this.carType + ", id=" + this.id + ")";
    }
}
