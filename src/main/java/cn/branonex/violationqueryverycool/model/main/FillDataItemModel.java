/*
 * Describes one input item with seven strings: help text, id, label, placeholder, type, error and
 * default value. It moves across Parcels with those strings in a fixed order. The Parcel
 * constructor reads them in exactly the sequence writeToParcel writes them, so the two must change
 * together.
 */
package cn.branonex.violationqueryverycool.model.main;

import android.os.Parcel;
import android.os.Parcelable;

public class FillDataItemModel implements Parcelable {

    /**
     * Any of these public fields may be null. writeString accepts null and readString returns it
     * as null.
     */
    public String help;
    public String id; // 服务端传递的id
    public String label;
    public String placeholder;
    public String type;
    public String error;
    public String defaultValue;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.help);
        dest.writeString(this.id);
        dest.writeString(this.label);
        dest.writeString(this.placeholder);
        dest.writeString(this.type);
        dest.writeString(this.error);
        dest.writeString(this.defaultValue);
    }

    public FillDataItemModel() {
    }

    protected FillDataItemModel(Parcel in) {
        this.help = in.readString();
        this.id = in.readString();
        this.label = in.readString();
        this.placeholder = in.readString();
        this.type = in.readString();
        this.error = in.readString();
        this.defaultValue = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList when a list of these items is rebuilt as part of an
     * enclosing Parcelable.
     */
    public static final Creator<FillDataItemModel> CREATOR = new Creator<FillDataItemModel>() {
        @Override
        public FillDataItemModel createFromParcel(Parcel source) {
            return new FillDataItemModel(source);
        }

        @Override
        public FillDataItemModel[] newArray(int size) {
            return new FillDataItemModel[size];
        }
    };
}
