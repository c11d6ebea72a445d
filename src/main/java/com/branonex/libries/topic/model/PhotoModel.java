package com.branonex.libries.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册里的一张照片：路径、是否选中、所在相册名（source）与是否为 gif。
 */
public class PhotoModel implements Parcelable {
    private String path;
    private boolean select;
    private String source;
    private boolean isGif;

    public PhotoModel(String path, boolean select, String source, boolean isGif) {
        this.path = path;
        this.select = select;
        this.source = source;
        this.isGif = isGif;
    }

    public String getPath() {
        return path;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getSource() {
        return source;
    }

    public boolean isGif() {
        return isGif;
    }

    /** 同一路径即同一张照片 */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PhotoModel)) {
            return false;
        }
        String other = ((PhotoModel) o).path;
        return path == null ? other == null : path.equals(other);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.select ? 1 : 0);
        dest.writeString(this.source);
        dest.writeInt(this.isGif ? 1 : 0);
    }

    protected PhotoModel(Parcel in) {
        this.path = in.readString();
        this.select = in.readInt() == 1;
        this.source = in.readString();
        this.isGif = in.readInt() == 1;
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel source) {
            return new PhotoModel(source);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };
}
