/*
 * Recommendation record of fourteen public string fields that can pass between Android components
 * as a Parcelable.
 */
package cn.branonex.violationqueryverycool.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendModel implements Parcelable {
    /**
     * Every value is held as a string, including counts and times such as posts, pv, mtime and
     * ctime, so numeric use needs parsing by the caller.
     */
    public String top_title;
    public String title;
    public String uid;
    public String des;
    public String pic;
    public String tid;
    public String link;
    public String info_tid;
    public String mtime;
    public String is_global;
    public String state;
    public String ctime;
    public String posts;
    public String pv;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fourteen fields in declaration order, and the Parcel constructor reads them back
     * in the same order. A mismatch would shift every later value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.top_title);
        dest.writeString(this.title);
        dest.writeString(this.uid);
        dest.writeString(this.des);
        dest.writeString(this.pic);
        dest.writeString(this.tid);
        dest.writeString(this.link);
        dest.writeString(this.info_tid);
        dest.writeString(this.mtime);
        dest.writeString(this.is_global);
        dest.writeString(this.state);
        dest.writeString(this.ctime);
        dest.writeString(this.posts);
        dest.writeString(this.pv);
    }

    public RecommendModel() {
    }

    /**
     * Protected, so a subclass can call it to read these fields before reading its own.
     */
    protected RecommendModel(Parcel in) {
        this.top_title = in.readString();
        this.title = in.readString();
        this.uid = in.readString();
        this.des = in.readString();
        this.pic = in.readString();
        this.tid = in.readString();
        this.link = in.readString();
        this.info_tid = in.readString();
        this.mtime = in.readString();
        this.is_global = in.readString();
        this.state = in.readString();
        this.ctime = in.readString();
        this.posts = in.readString();
        this.pv = in.readString();
    }
    
    /**
     * Creator that Android finds by the field name CREATOR. newArray returns an array of nulls of
     * the requested size.
     */
    public static final Parcelable.Creator<RecommendModel> CREATOR = new Parcelable.Creator<RecommendModel>() {
        @Override
        public RecommendModel createFromParcel(Parcel source) {
            return new RecommendModel(source);
        }
    
        @Override
        public RecommendModel[] newArray(int size) {
            return new RecommendModel[size];
        }
    };
}
