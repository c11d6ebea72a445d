/*
 * Carries one car parameter value with its explanatory text, link and id, and moves it between
 * Android components through a Parcel. writeToParcel writes the four strings in a fixed order, the
 * Parcel constructor reads them back in that order, and CREATOR builds instances through that
 * constructor.
 */
package cn.branonex.baojia.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class CarParamsDetailModel implements Parcelable {

    private String activity_url; // 说明
    private String param_val; // 值

    private String activity_text; // 文字内容

    private String param_id;

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public void setParam_val(String param_val) {
        this.param_val = param_val;
    }

    public void setActivity_text(String activity_text) {
        this.activity_text = activity_text;
    }

    public void setParam_id(String param_id) {
        this.param_id = param_id;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getParam_val() {
        return param_val;
    }

    public String getActivity_text() {
        // A null text becomes "--" and is stored back, so the field is no longer null after this
        // call and a later writeToParcel writes "--" rather than null.
        if (activity_text == null)
            activity_text = "--";
        return activity_text;
    }

    public String getParam_id() {
        return param_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor; swapping two lines
        // would put each value into the wrong field on the receiving side.
        dest.writeString(this.activity_url);
        dest.writeString(this.param_val);
        dest.writeString(this.activity_text);
        dest.writeString(this.param_id);
    }

    public CarParamsDetailModel() {
    }

    protected CarParamsDetailModel(Parcel in) {
        this.activity_url = in.readString();
        this.param_val = in.readString();
        this.activity_text = in.readString();
        this.param_id = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances; createFromParcel and newArray each
     * delegate to one of the helper methods below.
     */
    public static final Parcelable.Creator<CarParamsDetailModel> CREATOR = new Parcelable.Creator<CarParamsDetailModel>() {
        @Override
        public CarParamsDetailModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public CarParamsDetailModel[] newArray(int size) {
            return createModels(size);
        }

        public CarParamsDetailModel createModel(Parcel parcel) {
            return new CarParamsDetailModel(parcel);
        }

        public CarParamsDetailModel[] createModels(int size) {
            return new CarParamsDetailModel[size];
        }
    };
}
