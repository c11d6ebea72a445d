/*
 * Carries seven string fields through a Parcel. writeToParcel writes them in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CLCSFillDataItemModel implements Parcelable {

    public String help;
    public String id;
    public String label;
    public String placeholder;
    public String type;
    public String error;
    public String defaultValue;

    /**
     * This is the only constructor declared, and its read order must stay identical to
     * writeToParcel. The strings carry no names, so swapping two calls silently shifts every later
     * field.
     */
    protected CLCSFillDataItemModel(Parcel in) {
        help = in.readString();
        id = in.readString();
        label = in.readString();
        placeholder = in.readString();
        type = in.readString();
        error = in.readString();
        defaultValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(help);
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(placeholder);
        dest.writeString(type);
        dest.writeString(error);
        dest.writeString(defaultValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CLCSFillDataItemModel> CREATOR = new Creator<CLCSFillDataItemModel>() {
        @Override
        public CLCSFillDataItemModel createFromParcel(Parcel in) {
            return new CLCSFillDataItemModel(in);
        }

        @Override
        public CLCSFillDataItemModel[] newArray(int size) {
            return new CLCSFillDataItemModel[size];
        }
    };
}
