/*
 * Describes one district by name, address code and city code, and implements Parcelable so it can
 * travel inside a CLCityCityModel's typed list. The three strings are written and read back in the
 * same order, and nulls are read back as empty strings. Equality and hashing compare all three
 * strings.
 */
package com.dratetia.module.city.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

public final class CLCityDistrictModel implements Parcelable {

    /**
     * CLCityCityModel's Parcel constructor passes this creator to createTypedArrayList to rebuild
     * each district.
     */
    public static final Parcelable.Creator<CLCityDistrictModel> CREATOR =
            (Parcelable.Creator)(new Parcelable.Creator() {
                public CLCityDistrictModel createFromParcel(Parcel parcel) {
                    return this.createModel(parcel);
                }
                // newArray is declared to return Object[], but the array it returns is a
                // CLCityDistrictModel[] because createArray builds it.
                public Object[] newArray(int size) {
                    return this.createArray(size);
                }
                public CLCityDistrictModel createModel(Parcel source) {
                    return new CLCityDistrictModel(source);
                }

                public CLCityDistrictModel[] createArray(int size) {
                    return new CLCityDistrictModel[size];
                }
            });
    public static final CLCityDistrictModel.DistrictModelCompanion Companion =
            new CLCityDistrictModel.DistrictModelCompanion(null);

    public int describeContents() {
        return 0;
    }

    /**
     * The order name, addressCode, cityCode must match the reads in the Parcel constructor, since
     * a Parcel carries no field names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.addressCode);
        dest.writeString(this.cityCode);
    }

    public CLCityDistrictModel(String name, String addressCode, String cityCode) {
        super();
        this.name = name;
        this.addressCode = addressCode;
        this.cityCode = cityCode;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAddressCode() {
        return this.addressCode;
    }

    /**
     * A null string becomes an empty string, so districts read back from a Parcel never hold null
     * fields.
     */
    public CLCityDistrictModel(Parcel source) {
        super();

        String tempName = source.readString();
        this.name = tempName != null ? tempName : "";

        String addressTemp = source.readString();
        this.addressCode = addressTemp != null ? addressTemp : "";

        String cityTemp = source.readString();
        this.cityCode = cityTemp != null ? cityTemp : "";

    }

    public String toString() {
        return "CLCityDistrictModel(name=" + this.name + ", addressCode=" + this.addressCode + ", cityCode=" + this.cityCode + ")";
    }

    /**
     * Uses the same 31-multiplier fold as the other models. For example name "a" (hash 97) with
     * null codes gives 97*31=3007, then (3007+0)*31=93217, plus 0 for cityCode, for a result of
     * 93217.
     */
    public int hashCode() {
        String nameValue = this.name;
        int result = (nameValue != null ? nameValue.hashCode() : 0) * 31;
        String value = this.addressCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.cityCode;
        return result + (value != null ? value.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CLCityDistrictModel) {
                CLCityDistrictModel model = (CLCityDistrictModel) other;
                // All three strings must match; two districts that differ only in cityCode are not
                // equal.
                if (Intrinsics.areEqual(this.name, model.name) && Intrinsics.areEqual(this.addressCode, model.addressCode) && Intrinsics.areEqual(this.cityCode, model.cityCode)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    private final String name;
    private final String addressCode;
    private final String cityCode;

    public static final class DistrictModelCompanion {
        private DistrictModelCompanion() {
        }

        public DistrictModelCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
