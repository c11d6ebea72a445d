/*
 * Immutable holder for a car number, a car type, an effective date kept as a long and an int
 * isSendMsg value, with value-based equals, hashCode and toString. Unlike the other inputs, the
 * constructor null-checks carType as well, so both strings are required.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import kotlin.jvm.internal.Intrinsics;

public final class InsuranceSettingInput {
    private final String carNumber;
    private final String carType;
    private final long effectiveDate;
    /**
     * Kept as a plain int with no range check, so any value, not only 0 or 1, is stored and
     * compared as given.
     */
    private final int isSendMsg;

    public InsuranceSettingInput(String carNumber, String carType, long effectiveDate, int isSendMsg) {
        Intrinsics.checkNotNullParameter(carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(carType, "carType");
        this.carNumber = carNumber;
        this.carType = carType;
        this.effectiveDate = effectiveDate;
        this.isSendMsg = isSendMsg;
    }

    public final String getCarNumber() {
        return this.carNumber;
    }

    public final String getCarType() {
        return this.carType;
    }

    public final int getIsSendMsg() {
        return this.isSendMsg;
    }

    public final long getEffectiveDate() {
        return this.effectiveDate;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof InsuranceSettingInput) {
                InsuranceSettingInput insuranceSettingInput = (InsuranceSettingInput) other;
                // The two strings go through Intrinsics.areEqual and the long and int go through
                // !=; any mismatch returns false.
                if (!Intrinsics.areEqual((Object) this.carNumber, (Object) insuranceSettingInput.carNumber) || !Intrinsics.areEqual((Object) this.carType, (Object) insuranceSettingInput.carType) || this.effectiveDate != insuranceSettingInput.effectiveDate || this.isSendMsg != insuranceSettingInput.isSendMsg) {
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
        String carNumber = this.carNumber;
        int hashCode = (carNumber != null ? carNumber.hashCode() : 0) * 31;
        String carType = this.carType;
        // isSendMsg is added directly as its own hash. For example, carNumber "A", carType "B",
        // effectiveDate 0 and isSendMsg 1 give ((65*31 + 66)*31 + 0)*31 + 1 = 1999842.
        return ((hashCode + (carType != null ? carType.hashCode() : 0)) * 31 + Long.hashCode(this.effectiveDate)) * 31 + this.isSendMsg;
    }

    @Override
    public String toString() {
        return "InsuranceSettingInput(carNumber=" + this.carNumber + ", carType=" + this.carType + ", effectiveDate=" + this.effectiveDate + ", isSendMsg=" + this.isSendMsg + ")";
    }
}
