/*
 * Status record whose string fields and numeric fields current_lv, fuel_percent and can_fuel
 * travel across an Android Parcel. writeToParcel writes all nine fields in declaration order, and
 * CREATOR's createModel reads them back in the same order into a new instance. A Parcel has no
 * field names, so adding, removing or reordering a field means changing both methods in step.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

public class JiaYouStatusModel implements Parcelable {

    private String id;
    private String fid;
    private String uid;
    private String lv;
    private String ctime;
    private String add_date;
    /**
     * current_lv is an int while lv is a String; the two are stored separately and nothing here
     * keeps them in agreement.
     */
    private int current_lv;
    private float fuel_percent;
    /**
     * can_fuel is held as an int rather than a boolean, and writeInt and readInt carry its value
     * through unchanged.
     */
    private int can_fuel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public int getCurrent_lv() {
        return current_lv;
    }

    public void setCurrent_lv(int current_lv) {
        this.current_lv = current_lv;
    }

    public float getFuel_percent() {
        return fuel_percent;
    }

    public void setFuel_percent(float fuel_percent) {
        this.fuel_percent = fuel_percent;
    }

    public int getCan_fuel() {
        return can_fuel;
    }

    public void setCan_fuel(int can_fuel) {
        this.can_fuel = can_fuel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fid);
        dest.writeString(this.uid);
        dest.writeString(this.lv);
        dest.writeString(this.ctime);
        dest.writeString(this.add_date);
        // The three numeric fields follow the six strings, and their types must match the reads,
        // since readInt and readFloat would otherwise take the wrong bytes.
        dest.writeInt(this.current_lv);
        dest.writeFloat(this.fuel_percent);
        dest.writeInt(this.can_fuel);
    }

    public static final Creator<JiaYouStatusModel> CREATOR = new Creator<JiaYouStatusModel>() {
        @Override
        public JiaYouStatusModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public JiaYouStatusModel[] newArray(int size) {
            return createArray(size);
        }


        // Builds through the no-argument constructor and assigns the private fields directly,
        // which the nested class may do because it sits inside JiaYouStatusModel.
        public  JiaYouStatusModel createModel(Parcel source) {
            JiaYouStatusModel o = new JiaYouStatusModel();
            o.id = source.readString();
            o.fid = source.readString();
            o.uid = source.readString();
            o.lv = source.readString();
            o.ctime = source.readString();
            o.add_date = source.readString();
            o.current_lv = source.readInt();
            o.fuel_percent = source.readFloat();
            o.can_fuel = source.readInt();
            return o;
        }

        public JiaYouStatusModel[] createArray(int size) {
            return new JiaYouStatusModel[size];
        }
    };
}
