/*
 * Carries a post's forum ids, plate name, type and tag list, and lets Android pass it between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same five
 * values in the same order. CREATOR rebuilds instances through that constructor.
 */
package com.branonex.libries.topic.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Pubish implements Parcelable {

    public static final CREATOR CREATOR = new CREATOR(null);
    private String fid = "";
    private String feature_id = "";
    private String plate_name = "";
    private ArrayList<TagModel> tag = new ArrayList<>();
    private String type = "1";

    public Pubish() {
    }

    public final String getFeature_id() {
        return this.feature_id;
    }

    public final void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getPlate_name() {
        return this.plate_name;
    }

    public final void setPlate_name(String plate_name) {
        this.plate_name = plate_name;
    }

    public final String getFid() {
        return this.fid;
    }

    public final void setFid(String fid) {
        this.fid = fid;
    }

    public final ArrayList<TagModel> getTag() {
        return this.tag;
    }

    public final void setTag(ArrayList<TagModel> tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Reads feature_id, type, plate_name, fid, then the tags, in writeToParcel's order; any
     * mismatch would put values into the wrong fields.
     */
    public Pubish(Parcel parcel) {
        this();
        this.feature_id = parcel.readString();
        this.type = parcel.readString();
        this.plate_name = parcel.readString();
        this.fid = parcel.readString();
        // Appends into the empty list from the field initializer, so the result holds exactly the
        // written tags; TagModel's class loader resolves the elements.
        parcel.readList(this.tag, TagModel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.feature_id);
        parcel.writeString(this.type);
        parcel.writeString(this.plate_name);
        parcel.writeString(this.fid);
        parcel.writeList(this.tag);
    }

    public static final class CREATOR implements Parcelable.Creator<Pubish> {
        private CREATOR() {
        }

        /**
         * The marker argument is ignored; this is the only constructor reachable from outside the
         * class.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Pubish createFromParcel(Parcel parcel) {
            return new Pubish(parcel);
        }

        @Override
        public Pubish[] newArray(int size) {
            return new Pubish[size];
        }
    }
}
