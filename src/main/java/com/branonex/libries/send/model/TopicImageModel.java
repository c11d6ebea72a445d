/*
 * Parcelable holder for one topic image: a url, a description and a path, each a plain string that
 * may be null.
 */
package com.branonex.libries.send.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicImageModel implements Parcelable {
    private String url;
    private String describe;
    private String path;

    public TopicImageModel() {

    }

    /**
     * Leaves path null; it is only set through setPath or when read back from a Parcel.
     */
    public TopicImageModel(String url, String describe) {
        this.url = url;
        this.describe = describe;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as url, describe, path and the Parcel constructor reads them back in that
        // order, so a new field must be appended at the same position on both sides.
        dest.writeString(this.url);
        dest.writeString(this.describe);
        dest.writeString(this.path);
    }

    protected TopicImageModel(Parcel in) {
        this.url = in.readString();
        this.describe = in.readString();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<TopicImageModel> CREATOR = new Parcelable.Creator<TopicImageModel>() {
        @Override
        public TopicImageModel createFromParcel(Parcel source) {
            return new TopicImageModel(source);
        }

        @Override
        public TopicImageModel[] newArray(int size) {
            return new TopicImageModel[size];
        }
    };
}
