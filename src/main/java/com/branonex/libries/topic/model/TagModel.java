package com.branonex.libries.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题标签：id、名称，select 为是否已选。
 */
public class TagModel implements Parcelable {
    private String id;
    private String name;
    private boolean select;

    public TagModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** 同一 id 即同一标签（已选列表按此查找） */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TagModel)) {
            return false;
        }
        String other = ((TagModel) o).id;
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.select ? 1 : 0);
    }

    protected TagModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.select = in.readInt() == 1;
    }

    public static final Creator<TagModel> CREATOR = new Creator<TagModel>() {
        @Override
        public TagModel createFromParcel(Parcel source) {
            return new TagModel(source);
        }

        @Override
        public TagModel[] newArray(int size) {
            return new TagModel[size];
        }
    };
}
