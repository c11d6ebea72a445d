/*
 * Holds one location entry for nearby violations: a title, longitude and latitude kept as strings,
 * a comment text, a level, a count and a position id, plus a list of per-position details. Getters
 * and setters expose each field. The Parcelable form carries the seven simple fields but not the
 * detail list.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BisNearbyViolation implements Parcelable{
    private String title;
    private String lng;
    private String lat;
    private String comms;
    private int level;
    private int times;
    private String pos_id;
    /**
     * This field shares its name with the PositionViolationDetail type. The getter and setter
     * below spell the element type fully qualified.
     */
    private List<PositionViolationDetail> PositionViolationDetail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getComms() {
        return comms;
    }

    public void setComms(String comms) {
        this.comms = comms;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public List<cn.branonex.violationqueryverycool.model.main.PositionViolationDetail> getPositionViolationDetail() {
        return PositionViolationDetail;
    }

    public void setPositionViolationDetail(List<cn.branonex.violationqueryverycool.model.main.PositionViolationDetail> positionViolationDetail) {
        this.PositionViolationDetail = positionViolationDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes level before comms, unlike the field order, and CREATOR reads in the same order. The
     * two must change together, or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeInt(level);
        dest.writeString(comms);
        dest.writeInt(times);
        dest.writeString(pos_id);
    }

    public static final Creator<BisNearbyViolation> CREATOR = new Creator<BisNearbyViolation>() {
        @Override
        public BisNearbyViolation createFromParcel(Parcel parcel) {
            // Builds through the default constructor and setters, so the detail list is null after
            // unparcelling, whatever it held before.
            BisNearbyViolation violation = new BisNearbyViolation();
            violation.setTitle(parcel.readString());
            violation.setLng(parcel.readString());
            violation.setLat(parcel.readString());
            violation.setLevel(parcel.readInt());
            violation.setComms(parcel.readString());
            violation.setTimes(parcel.readInt());
            violation.setPos_id(parcel.readString());
            return violation;
        }

        @Override
        public BisNearbyViolation[] newArray(int i) {
            return new BisNearbyViolation[i];
        }
    };
}
