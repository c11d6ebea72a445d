/*
 * Immutable holder for the fields of an edit request: the car number, the optional car type, the
 * id of the record being edited, and the new price, time, company, name and remark. It carries the
 * same payload as the add input plus the id. The constructor rejects null for every string except
 * carType. equals, hashCode and toString each walk the eight fields in declaration order.
 */
package cn.branonex.violationqueryverycool.viewModel.car_assistant;

import kotlin.jvm.internal.Intrinsics;

public final class EditRecordInput {
    private final String carNumber;
    private final String carType;
    private final String id;
    private final String price;
    private final long time;
    private final String company;
    private final String name;
    private final String remark;

    /**
     * Unlike carType, id must be non-null here, but its content is not checked, so an empty id
     * passes. time is accepted without a range check.
     */
    public EditRecordInput(String carNumber, String carType, String id, String price, long time, String company, String name, String remark) {
        Intrinsics.checkNotNullParameter(carNumber, "carNumber");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(company, "company");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(remark, "remark");
        this.carNumber = carNumber;
        this.carType = carType;
        this.id = id;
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

    public final String getPrice() {
        return this.price;
    }

    public final String getId() {
        return this.id;
    }

    public final long getTime() {
        return this.time;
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
        // The same reference returns true at once; any argument that is not an EditRecordInput,
        // including null, returns false.
        if (this != other) {
            if (other instanceof EditRecordInput) {
                EditRecordInput editRecordInput = (EditRecordInput) other;
                // Fields are compared in declaration order and the first mismatch returns false.
                // Strings go through Intrinsics.areEqual, which treats two nulls as equal, and
                // time is compared as a primitive.
                if (!Intrinsics.areEqual((Object) this.carNumber, (Object) editRecordInput.carNumber) || !Intrinsics.areEqual((Object) this.carType, (Object) editRecordInput.carType) || !Intrinsics.areEqual((Object) this.id, (Object) editRecordInput.id) || !Intrinsics.areEqual((Object) this.price, (Object) editRecordInput.price) || this.time != editRecordInput.time || !Intrinsics.areEqual((Object) this.company, (Object) editRecordInput.company) || !Intrinsics.areEqual((Object) this.name, (Object) editRecordInput.name) || !Intrinsics.areEqual((Object) this.remark, (Object) editRecordInput.remark)) {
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
        // Uses h = h*31 + fieldHash across all eight fields, with null strings adding 0 and time
        // folded by Long.hashCode into (int)(time ^ (time >>> 32)). Int overflow wraps without
        // error, and adding or reordering a field changes every hash value.
        String carNumber = this.carNumber;
        int i = 0;
        int hashCode = (carNumber != null ? carNumber.hashCode() : 0) * 31;
        String carType = this.carType;
        int hashCode2 = (hashCode + (carType != null ? carType.hashCode() : 0)) * 31;
        String id = this.id;
        int hashCode3 = (hashCode2 + (id != null ? id.hashCode() : 0)) * 31;
        String price = this.price;
        int hashCode4 = ((hashCode3 + (price != null ? price.hashCode() : 0)) * 31 + Long.hashCode(this.time)) * 31;
        String company = this.company;
        int hashCode5 = (hashCode4 + (company != null ? company.hashCode() : 0)) * 31;
        String name = this.name;
        int hashCode6 = (hashCode5 + (name != null ? name.hashCode() : 0)) * 31;
        String remark = this.remark;
        if (remark != null) {
            i = remark.hashCode();
        }
        return hashCode6 + i;
    }

    @Override
    public String toString() {
        // A null carType appears as carType=null.
        return "EditRecordInput(carNumber=" + this.carNumber + ", carType=" + this.carType + ", id=" + this.id + ", price=" + this.price + ", time=" + this.time + ", company=" + this.company + ", name=" + this.name + ", remark=" + this.remark + ")";
    }
}
