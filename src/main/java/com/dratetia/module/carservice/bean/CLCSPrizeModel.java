package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The prize shown after a payment: title and subtitle with their colours ("#RRGGBB"), the
 * content with the price in it, the background colour, and the button that opens url.
 */
public class CLCSPrizeModel implements Parcelable {

    public static final Creator<CLCSPrizeModel> CREATOR = new Creator<CLCSPrizeModel>() {
        @Override
        public CLCSPrizeModel createFromParcel(Parcel source) {
            return new CLCSPrizeModel(source);
        }

        @Override
        public CLCSPrizeModel[] newArray(int size) {
            return new CLCSPrizeModel[size];
        }
    };

    private String title;
    private String titleColor;
    private String subTitle;
    private String subTitleColor;
    private String content;
    private String price;
    private String backgroundColor;
    private String buttonName;
    private String url;

    public CLCSPrizeModel() {
    }

    protected CLCSPrizeModel(Parcel in) {
        this.title = in.readString();
        this.titleColor = in.readString();
        this.subTitle = in.readString();
        this.subTitleColor = in.readString();
        this.content = in.readString();
        this.price = in.readString();
        this.backgroundColor = in.readString();
        this.buttonName = in.readString();
        this.url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.titleColor);
        dest.writeString(this.subTitle);
        dest.writeString(this.subTitleColor);
        dest.writeString(this.content);
        dest.writeString(this.price);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.buttonName);
        dest.writeString(this.url);
    }
}
