/*
 * Product entry with picture, link and title strings that can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep the same field order, and
 * CREATOR is the static field the Parcelable mechanism looks up to rebuild instances.
 */
package com.dratetia.libries.clvideolist.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public final class Goods implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker) null);
    /**
     * The "" defaults hold only until a parcel is read. Values read from a parcel replace them,
     * and a written null comes back as null.
     */
    private String pic = "";
    private String link = "";
    private String title = "";

    public Goods() {
    }

    public final String getPic() {
        return this.pic;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public Goods(Parcel parcel) {
        this();
        this.pic = parcel.readString();
        this.link = parcel.readString();
        this.title = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order pic, link, title must match the reads in the Parcel constructor, because
        // parcels carry no field names.
        parcel.writeString(this.pic);
        parcel.writeString(this.link);
        parcel.writeString(this.title);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final class CREATOR implements Parcelable.Creator<Goods> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Goods createFromParcel(Parcel parcel) {
            return new Goods(parcel);
        }

        @Override
        public Goods[] newArray(int i) {
            return new Goods[i];
        }
    }
}
