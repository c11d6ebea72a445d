/*
 * Describes a province by name, address code and a list of CLCityCityModel cities; it is the
 * element type of the LiveData list that CLCityCourierServer.loadCityList returns. It parcels as
 * two strings followed by a typed city list. Writing a province therefore writes each city and
 * each city's districts, and reading rebuilds the whole tree through CLCityCityModel.CREATOR.
 * equals and hashCode compare all three fields, which makes comparison deep across cities and
 * districts.
 */
package com.dratetia.module.city.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class CLCityProvinceModel implements Parcelable {

    /**
     * Android calls this creator to read provinces and province arrays back from a Parcel.
     */
    public static final Parcelable.Creator<CLCityProvinceModel> CREATOR =
            (Parcelable.Creator)(new Parcelable.Creator() {
                        public CLCityProvinceModel createFromParcel(Parcel parcel) {
                            return this.createModel(parcel);
                        }
                        public Object[] newArray(int size) {
                            return this.createArray(size);
                        }
                        public CLCityProvinceModel createModel(Parcel source) {
                            return new CLCityProvinceModel(source);
                        }

                        public CLCityProvinceModel[] createArray(int size) {
                            return new CLCityProvinceModel[size];
                        }
                    });
    public static final CLCityProvinceModel.ProvinceModelCompanion
            Companion = new CLCityProvinceModel.ProvinceModelCompanion(null);

    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor's reads: name, addressCode, then the city
     * list.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.addressCode);
        dest.writeTypedList(this.cityList);
    }

    public CLCityProvinceModel(String name, String addressCode, List<CLCityCityModel> cityList) {
        super();
        this.name = name;
        this.addressCode = addressCode;
        this.cityList = cityList;
    }

    public final String getName() {
        return this.name;
    }


    public final List<CLCityCityModel> getCityList() {
        return this.cityList;
    }

    /**
     * A null string reads back as empty and a null city list as an empty ArrayList, so provinces
     * rebuilt from a Parcel always have a non-null list.
     */
    public CLCityProvinceModel(Parcel source) {
        super();

        String temp = source.readString();
        this.name = temp != null ? temp : "";

        String tempAddressCode = source.readString();
        this.addressCode = tempAddressCode != null ? tempAddressCode : "";

        ArrayList<CLCityCityModel> arrayList = source.createTypedArrayList(CLCityCityModel.CREATOR);
        this.cityList = arrayList != null ? arrayList : new ArrayList();
    }



    public String toString() {
        return "CLCityProvinceModel(name=" + this.name + ", addressCode=" + this.addressCode + ", cityList=" + this.cityList + ")";
    }

    /**
     * For example null name and addressCode with an empty city list give 0, then (0+0)*31=0, then
     * 0 plus the empty List hashCode of 1, for a result of 1.
     */
    public int hashCode() {
        String nameValue = this.name;
        int result = (nameValue != null ? nameValue.hashCode() : 0) * 31;
        String value = this.addressCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        List<CLCityCityModel> list = this.cityList;
        return result + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CLCityProvinceModel) {
                CLCityProvinceModel model = (CLCityProvinceModel) other;
                if (Intrinsics.areEqual(this.name, model.name) && Intrinsics.areEqual(this.addressCode, model.addressCode) && Intrinsics.areEqual(this.cityList, model.cityList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * Mask bits 1, 2 and 4 keep model's name, addressCode and cityList in place of the matching
     * arguments. For example mask 6 copies model and changes only the name. marker is not read.
     */
    public static CLCityProvinceModel copyWithDefaults(CLCityProvinceModel model, String name, String addressCode, List cityList, int mask, Object marker) {

        return model.copy((mask &   1) != 0 ? model.name : name, (mask &  2) != 0 ? model.addressCode : addressCode, (mask & 4) != 0 ? model.cityList : cityList);
    }


    private final String name;
    private final String addressCode;
    private final List<CLCityCityModel> cityList;

    public static final class ProvinceModelCompanion {
        private ProvinceModelCompanion() {
        }

        public ProvinceModelCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The new province holds the same cityList reference it is given, since the constructor stores
     * the argument directly.
     */
    public final CLCityProvinceModel copy(String name, String code, List<CLCityCityModel> cityList) {
        return new CLCityProvinceModel(name, code, cityList);
    }
}
