package com.branonex.libries.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子正文的一段：文字（describe）与其后的图片。
 */
public class ContentModel implements Parcelable {
    private String describe;
    private List<ImageItem> urls = new ArrayList<>();

    public ContentModel() {
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<ImageItem> getUrls() {
        return urls;
    }

    public void setUrls(List<ImageItem> urls) {
        this.urls = urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.describe);
        dest.writeTypedList(this.urls);
    }

    protected ContentModel(Parcel in) {
        this.describe = in.readString();
        this.urls = in.createTypedArrayList(ImageItem.CREATOR);
    }

    public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel source) {
            return new ContentModel(source);
        }

        @Override
        public ContentModel[] newArray(int size) {
            return new ContentModel[size];
        }
    };

    /**
     * 一张图片：path 为本地路径，url 为上传后的地址。
     */
    public static class ImageItem implements Parcelable {
        public String path;
        public String url;

        public ImageItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.path);
            dest.writeString(this.url);
        }

        protected ImageItem(Parcel in) {
            this.path = in.readString();
            this.url = in.readString();
        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
            @Override
            public ImageItem createFromParcel(Parcel source) {
                return new ImageItem(source);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }
}
