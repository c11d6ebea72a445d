/*
 * Immutable value holder for the inputs of an add operation: a car number, an optional car type, a
 * price, a long time, a company, a name and a remark. The constructor rejects null for every
 * string except carType, and the getters return the stored fields. equals, hashCode and toString
 * are all built from the same seven fields in declaration order, so two instances made from equal
 * arguments compare equal and hash alike.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import kotlin.jvm.internal.Intrinsics;

public final class AddRecordInput {
    private final String carNumber;
    private final String carType;
    private final String price;
    /**
     * Stored as a primitive long, so it can never be null and equals compares it with != rather
     * than areEqual.
     */
    private final long time;
    private final String company;
    private final String name;
    private final String remark;

    /**
     * time is accepted without any range check, so zero or negative values are stored as given.
     */
    public AddRecordInput(String carNumber, String carType, String price, long time, String company, String name, String remark) {
        // Each of these fields is passed to the Intrinsics null check with its own name before assignment;
        // carType is not passed, so it alone may be null.
        Intrinsics.checkNotNullParameter(carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(company, "company");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(remark, "remark");
        this.carNumber = carNumber;
        this.carType = carType;
        this.price = price;
        this.time = time;
        this.company = company;
        this.name = name;
        this.remark = remark;
    }

    public final String getCarNumber() {
        return this.carNumber;
    }

    public final String getCarType() {
        return this.carType;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRemark() {
        return this.remark;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once; a null or non-AddRecordInput argument fails the
        // instanceof test and returns false.
        if (this != other) {
            if (other instanceof AddRecordInput) {
                AddRecordInput addRecordInput = (AddRecordInput) other;
                // Fields are compared in declaration order and the first mismatch returns false;
                // time is compared as a primitive, the strings through Intrinsics.areEqual.
                if (!Intrinsics.areEqual((Object) this.carNumber, (Object) addRecordInput.carNumber) || !Intrinsics.areEqual((Object) this.carType, (Object) addRecordInput.carType) || !Intrinsics.areEqual((Object) this.price, (Object) addRecordInput.price) || this.time != addRecordInput.time || !Intrinsics.areEqual((Object) this.company, (Object) addRecordInput.company) || !Intrinsics.areEqual((Object) this.name, (Object) addRecordInput.name) || !Intrinsics.areEqual((Object) this.remark, (Object) addRecordInput.remark)) {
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
        int i = 0;
        // The hash is built as h = h*31 + fieldHash over the seven fields in declaration order,
        // with a null string contributing 0, and int overflow wraps silently. Long.hashCode folds
        // time as (int)(time ^ (time >>> 32)), so a time of 5 contributes 5.
        int hashCode = (carNumber != null ? carNumber.hashCode() : 0) * 31;
        String carType = this.carType;
        int hashCode2 = (hashCode + (carType != null ? carType.hashCode() : 0)) * 31;
        String price = this.price;
        int hashCode3 = ((hashCode2 + (price != null ? price.hashCode() : 0)) * 31 + Long.hashCode(this.time)) * 31;
        String company = this.company;
        int hashCode4 = (hashCode3 + (company != null ? company.hashCode() : 0)) * 31;
        String name = this.name;
        int hashCode5 = (hashCode4 + (name != null ? name.hashCode() : 0)) * 31;
        String remark = this.remark;
        if (remark != null) {
            i = remark.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public String toString() {
        // String concatenation prints a null carType as the text null, giving carType=null.
        return "AddRecordInput(carNumber=" + this.carNumber + ", carType=" + this.carType + ", price=" + this.price + ", time=" + this.time + ", company=" + this.company + ", name=" + this.name + ", remark=" + this.remark + ")";
    }
}
