/*
 * Parcelable model of six string fields (title, img, subtitle, description, btn_txt and btn_link)
 * with plain getters and setters. writeToParcel and the Parcel constructor must list the fields in
 * the same order, because a Parcel stores values by position and keeps no field names.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 运营版块 实体类
 */
public final class OperateForumModel implements Parcelable{

    private String title;
    private String img;
    private String subtitle;
    private String description;
    private String btn_txt;
    private String btn_link;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getImg() {
        return this.img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getBtn_txt() {
        return this.btn_txt;
    }

    public final void setBtn_txt(String btn_txt) {
        this.btn_txt = btn_txt;
    }

    public final String getBtn_link() {
        return this.btn_link;
    }

    public final void setBtn_link(String btn_link) {
        this.btn_link = btn_link;
    }

    public OperateForumModel() {

    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. Adding a field means
     * inserting it at the same position in both places, or every later value shifts into the wrong
     * field.
     */
    public OperateForumModel(Parcel parcel) {
        this();
        title = parcel.readString();
        img = parcel.readString();
        subtitle = parcel.readString();
        description = parcel.readString();
        btn_txt = parcel.readString();
        btn_link = parcel.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances. For that reason
     * the field keeps this name even though its type is the nested class of the same name.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public static final class CREATOR implements Parcelable.Creator<OperateForumModel> {

        private CREATOR() {
        }

        /**
         * This marker-argument constructor is the only public way to create the creator, and the
         * field above passes null.
         */
        public CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }


        public OperateForumModel createFromParcel(Parcel parcel) {
            return new OperateForumModel(parcel);
        }

        public OperateForumModel[] newArray(int i) {
            return new OperateForumModel[i];
        }
    }

    /**
     * Zero, because nothing written here holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(img);
        parcel.writeString(subtitle);
        parcel.writeString(description);
        parcel.writeString(btn_txt);
        parcel.writeString(btn_link);
    }

}
