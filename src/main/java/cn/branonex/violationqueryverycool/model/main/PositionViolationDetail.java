/*
 * Parcelable holder for two strings, detail and proportion, so it can be passed between Android
 * components. writeToParcel writes detail first and then proportion, and CREATOR reads them back
 * in that same order.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("ALL")
public class PositionViolationDetail implements Parcelable {

    private String detail;
    private String proportion;

    public static final Creator<PositionViolationDetail> CREATOR = new Creator<PositionViolationDetail>() {
        @Override
        public PositionViolationDetail createFromParcel(Parcel source) {
            // Builds the object through the implicit no-arg constructor and the setters. The reads
            // must follow the order that writeToParcel writes, or detail and proportion swap.
            PositionViolationDetail detail = new PositionViolationDetail();
            detail.setDetail(source.readString());
            detail.setProportion(source.readString());

            return detail;
        }

        @Override
        public PositionViolationDetail[] newArray(int size) {
            return new PositionViolationDetail[size];
        }
    };

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, since the object carries only two
        // strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detail);
        dest.writeString(proportion);
    }
}
