/*
 * Parcelable base carrying a single int type code, classifty, which subclasses extend with their
 * own parceled fields.
 */
package com.branonex.libries.send.model.callback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发布成功/失败均返回这个类
 */
public class SendModel implements Parcelable {

    /**
     * 发布视频
     */
    public static final int CLASSIFTY_SMALL_VIDEO = 11;

    /**
     * 类型
     */
    private int classifty;

    public int getClassifty() {
        return classifty;
    }

    public void setClassifty(int classifty) {
        this.classifty = classifty;
    }

    public SendModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so a subclass can call super.writeToParcel and then append its own fields;
        // the Parcel constructor reads it first for the same reason.
        dest.writeInt(this.classifty);
    }

    protected SendModel(Parcel in) {
        this.classifty = in.readInt();
    }

    public static final Creator<SendModel> CREATOR = new Creator<SendModel>() {
        @Override
        public SendModel createFromParcel(Parcel source) {
            return new SendModel(source);
        }

        @Override
        public SendModel[] newArray(int size) {
            return new SendModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
