/*
 * Parcelable value object holding four nullable strings for a forum car model: a series logo, a
 * series, a name and an id. Identity rests on the id alone, so two instances with different names
 * but the same id are equal and hash alike. Parceling writes and reads the four fields in one
 * fixed order.
 */
package com.branonex.libries.send.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 论坛车系型号
 */

public class ForumCarModel implements Parcelable {

    private String series_logo;
    private String car_series;
    private String car_name;
    /**
     * The only field that equals and hashCode consult; the other three may differ between equal
     * instances.
     */
    private String car_id;

    public String getSeries_logo() {
        return series_logo;
    }

    public void setSeries_logo(String series_logo) {
        this.series_logo = series_logo;
    }

    public String getCar_series() {
        return car_series;
    }

    public void setCar_series(String car_series) {
        this.car_series = car_series;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public ForumCarModel() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ForumCarModel)) {
            return false;
        }
        // Two models are equal when their car ids match, and two null ids count as equal. hashCode
        // is derived from the car id, so equal models hash the same in hash-based collections.
        return TextUtils.equals(((ForumCarModel) obj).getCar_id(), car_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which is consistent with equals treating two null ids as equal.
        return car_id == null ? 0 : car_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is series_logo, car_series, car_name, car_id, and the Parcel constructor
        // reads in the same order; reordering either side shifts every field by one.
        dest.writeString(this.series_logo);
        dest.writeString(this.car_series);
        dest.writeString(this.car_name);
        dest.writeString(this.car_id);
    }

    protected ForumCarModel(Parcel in) {
        this.series_logo = in.readString();
        this.car_series = in.readString();
        this.car_name = in.readString();
        this.car_id = in.readString();
    }

    public static final Parcelable.Creator<ForumCarModel> CREATOR = new Parcelable.Creator<ForumCarModel>() {
        @Override
        public ForumCarModel createFromParcel(Parcel source) {
            return new ForumCarModel(source);
        }

        @Override
        public ForumCarModel[] newArray(int size) {
            return new ForumCarModel[size];
        }
    };
}
