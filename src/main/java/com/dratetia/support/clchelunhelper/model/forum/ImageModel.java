package com.dratetia.support.clchelunhelper.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题、回复中的一张图片：原图 url、缩略图、宽高（服务端给的字符串）、描述和点击链接
 */
public class ImageModel implements Parcelable {
    public String url;
    public String thumb;
    public String width;
    public String height;
    public String description;
    public String link;
    /** 图片在资讯详情网页中的 img 标签 id */
    public String webviewImgTagId;

    public ImageModel() {
    }

    protected ImageModel(Parcel in) {
        this.url = in.readString();
        this.thumb = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.description = in.readString();
        this.link = in.readString();
        this.webviewImgTagId = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.thumb);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.description);
        dest.writeString(this.link);
        dest.writeString(this.webviewImgTagId);
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
