/*
 * Describes one city by name, address code, city code and a list of CLCityDistrictModel entries,
 * and implements Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: three strings, then the typed district list. Each district is written by its own
 * writeToParcel and rebuilt through CLCityDistrictModel.CREATOR. Value equality, hashing and copy
 * cover all four fields, and instances sit inside CLCityProvinceModel's city list.
 */
package com.dratetia.module.city.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class CLCityCityModel implements Parcelable {

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel;
     * CLCityProvinceModel's Parcel constructor passes it to createTypedArrayList.
     */
    public static final Parcelable.Creator<CLCityCityModel> CREATOR =
            new Parcelable.Creator<CLCityCityModel>() {
                public CLCityCityModel createFromParcel(Parcel parcel) {
                    return this.createModel(parcel);
                }
                public CLCityCityModel[] newArray(int size) {
                    return this.createArray(size);
                }
                public CLCityCityModel createModel(Parcel source) {
                    return new CLCityCityModel(source);
                }

                public CLCityCityModel[] createArray(int size) {
                    return new CLCityCityModel[size];
                }
            };
    public static final CLCityCityModel.CityModelCompanion Companion = new CLCityCityModel.CityModelCompanion(null);

    /**
     * Each mask bit, when set, keeps model's own field in place of the argument: bit 1 name, bit 2
     * addressCode, bit 4 cityCode, bit 8 districtList. For example mask 13 (1+4+8) copies model
     * and replaces only addressCode. marker is not read.
     */
    public static CLCityCityModel copyWithDefaults(CLCityCityModel model, String name, String addressCode, String cityCode,
                                               List districtList, int mask, Object marker) {
        return model.copy((mask &  1) != 0 ? model.name : name, (mask &  2) != 0 ? model.addressCode : addressCode,
                (mask &   4) != 0 ? model.cityCode : cityCode, (mask & 8) != 0 ? model.districtList : districtList);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.addressCode);
        dest.writeString(this.cityCode);
        // writeTypedList writes the element count and then each district; a null list is recorded
        // as -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.districtList);
    }

    public CLCityCityModel(String name, String addressCode, String cityCode, List<CLCityDistrictModel> districtList) {
        this.name = name;
        this.addressCode = addressCode;
        this.cityCode = cityCode;
        this.districtList = districtList;
    }

    public final String getName() {
        return this.name;
    }

    public final String getAddressCode() {
        return this.addressCode;
    }

    public final String getCityCode() {
        return this.cityCode;
    }

    public final List<CLCityDistrictModel> getDistrictList() {
        return this.districtList;
    }

    public CLCityCityModel(Parcel source) {
        super();

        // Reads happen in exactly the order writeToParcel wrote them. A null string becomes an
        // empty string and a null list an empty ArrayList, so a model written with null fields
        // does not read back equal to itself.
        String tempName = source.readString();
        this.name = tempName != null ? tempName : "";

        String addressTemp = source.readString();
        this.addressCode = addressTemp != null ? addressTemp : "";

        String cityTemp = source.readString();
        this.cityCode = cityTemp != null ? cityTemp : "";

        ArrayList districtTemp = source.createTypedArrayList(CLCityDistrictModel.CREATOR);
        this.districtList = districtTemp != null ? districtTemp : new ArrayList();
    }

    public final CLCityCityModel copy(String name, String addressCode, String cityCode, List<CLCityDistrictModel> districtList) {
        return new CLCityCityModel(name, addressCode, cityCode, districtList);
    }

    public String toString() {
        return "CLCityCityModel(name=" + this.name + ", addressCode=" + this.addressCode + ", cityCode=" + this.cityCode + ", districtList=" + this.districtList + ")";
    }

    /**
     * Combines name, addressCode, cityCode and districtList with multiplier 31, nulls counting as
     * 0. The district part comes from List.hashCode, which in turn uses each
     * CLCityDistrictModel.hashCode.
     */
    public int hashCode() {
        String nameValue = this.name;
        int result = (nameValue != null ? nameValue.hashCode() : 0) * 31;
        String value = this.addressCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.cityCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        List<CLCityDistrictModel> list = this.districtList;
        return result + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CLCityCityModel) {
                CLCityCityModel model = (CLCityCityModel) other;
                // Comparing districtList uses List.equals, so two cities are equal only when their
                // districts match element by element and in the same order.
                if (Intrinsics.areEqual(this.name, model.name) && Intrinsics.areEqual(this.addressCode, model.addressCode) && Intrinsics.areEqual(this.cityCode, model.cityCode) && Intrinsics.areEqual(this.districtList, model.districtList)) {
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
    private final List<CLCityDistrictModel> districtList;

    public static final class CityModelCompanion {
        private CityModelCompanion() {
        }

        public CityModelCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
