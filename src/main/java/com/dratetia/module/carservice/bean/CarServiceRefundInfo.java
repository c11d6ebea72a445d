package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One refund note of an order: its message (HTML) and the page that explains it, if any.
 */
public class CarServiceRefundInfo implements Parcelable {

    public static final Creator<CarServiceRefundInfo> CREATOR = new Creator<CarServiceRefundInfo>() {
        @Override
        public CarServiceRefundInfo createFromParcel(Parcel source) {
            return new CarServiceRefundInfo(source);
        }

        @Override
        public CarServiceRefundInfo[] newArray(int size) {
            return new CarServiceRefundInfo[size];
        }
    };

    private String message;
    private String url;

    public CarServiceRefundInfo() {
    }

    protected CarServiceRefundInfo(Parcel in) {
        this.message = in.readString();
        this.url = in.readString();
    }

    public String getMessage() {
        return message;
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
        dest.writeString(this.message);
        dest.writeString(this.url);
    }
}
