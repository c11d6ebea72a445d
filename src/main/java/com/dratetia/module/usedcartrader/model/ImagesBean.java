/*
 * Parcelable holder for an image: a part label, a URL, an annotation flag and a description.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: part, url,
 * isAnnotation, desc. CREATOR is the static factory Android uses to rebuild instances. toString
 * returns the URL, or an empty string when the URL is null.
 */
package com.dratetia.module.usedcartrader.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImagesBean implements Parcelable {
    /**
     * The Parcelable contract looks up a public static field named CREATOR; its createFromParcel
     * delegates to the Parcel constructor below.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private String desc;
    private boolean isAnnotation;
    private String part;
    private String url;

    public static final class CREATOR implements Parcelable.Creator<ImagesBean> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public ImagesBean createFromParcel(Parcel parcel) {
            return new ImagesBean(parcel);
        }

        @Override
        public ImagesBean[] newArray(int size) {
            return new ImagesBean[size];
        }
    }

    public ImagesBean() {
    }

    public final String getPart() {
        return this.part;
    }

    public final void setPart(String part) {
        this.part = part;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final boolean isAnnotation() {
        return this.isAnnotation;
    }

    public final void setAnnotation(boolean isAnnotation) {
        this.isAnnotation = isAnnotation;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public ImagesBean(Parcel parcel) {
        this.part = parcel.readString();
        this.url = parcel.readString();
        // The boolean travels as one byte written as 1 or 0, and any nonzero byte reads back as
        // true.
        this.isAnnotation = parcel.readByte() != 0;
        this.desc = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.part);
        parcel.writeString(this.url);
        parcel.writeByte(this.isAnnotation ? (byte) 1 : 0);
        parcel.writeString(this.desc);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        String str = this.url;
        return str != null ? str : "";
    }
}
