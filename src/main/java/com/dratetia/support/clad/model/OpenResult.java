/*
 * Holds the result of an open request: a status code plus link details. `LinkData` is
 * `Parcelable`, so it can travel inside an `Intent` or a `Bundle`.
 */
package com.dratetia.support.clad.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenResult {

    public int code;         // 0:成功    -1:失败
    public LinkData data;    // 若打开成功，服务器会返回结果的具体信息

    public static class LinkData implements Parcelable {

        public String clickid;   // 点击id
        public String dstlink;   // 云广告要上报的展示或点击链接

        public LinkData() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.clickid);
            dest.writeString(this.dstlink);
        }

        /**
         * Reads the two strings in the order `writeToParcel` wrote them; reordering either side
         * would swap the fields.
         */
        protected LinkData(Parcel in) {
            this.clickid = in.readString();
            this.dstlink = in.readString();
        }

        public static final Parcelable.Creator<LinkData> CREATOR = new Parcelable.Creator<LinkData>() {

            public LinkData createFromParcel(Parcel source) {
                return new LinkData(source);
            }

            public LinkData[] newArray(int size) {
                return new LinkData[size];
            }
        };
    }
}
