/*
 * Holds one violation record parsed by Gson and makes it Parcelable. The record has money, points,
 * detail, dates, an optional CLCSNearbyViolation position and overdue data.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CLCSViolationModel implements Parcelable {

    public String money;
    public String point;
    public String detail;
    /**
     * Both dates are long values, so a missing JSON key leaves 0.
     */
    public long date;
    @SerializedName("decision_date")
    public long decisionDate;
    public CLCSNearbyViolation position;
    @SerializedName("is_decision_combine")
    public int isDecisionCombine;
    @SerializedName("overdue_money")
    public String overdueMoney;
    @SerializedName("overdue_explain")
    public String overdueExplain;
    @SerializedName("cfjdsbh")
    public String pay122Code;
    /**
     * A boxed Float stays null when the key is absent instead of defaulting to 0.
     */
    public Float service_money;
    public String unique;

    public CLCSViolationModel() {

    }

    /**
     * The parcel carries decisionDate, position, detail, isDecisionCombine, overdueMoney and
     * pay122Code in this order, and the parcel constructor must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.decisionDate);
        // writeParcelable stores the class name before the data; a null position is written as
        // null and read back as null.
        dest.writeParcelable(this.position, flags);
        dest.writeString(this.detail);
        dest.writeInt(this.isDecisionCombine);
        dest.writeString(this.overdueMoney);
        dest.writeString(this.pay122Code);
    }

    protected CLCSViolationModel(Parcel in) {
        this.decisionDate = in.readLong();
        // The CLCSNearbyViolation class loader resolves the class name stored by writeParcelable.
        this.position = in.readParcelable(CLCSNearbyViolation.class.getClassLoader());
        this.detail = in.readString();
        this.isDecisionCombine = in.readInt();
        this.overdueMoney = in.readString();
        this.pay122Code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CLCSViolationModel> CREATOR = new Creator<CLCSViolationModel>() {
        @Override
        public CLCSViolationModel createFromParcel(Parcel source) {
            return new CLCSViolationModel(source);
        }

        @Override
        public CLCSViolationModel[] newArray(int size) {
            return new CLCSViolationModel[size];
        }
    };
}
