/*
 * Holds a tag as four public strings, filled either from a JSONObject by build or from a Parcel by
 * CREATOR; writeToParcel emits the fields in the order the Parcel constructor reads them.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 车型标签
 */

public class CarTagModel implements Parcelable {

    public String id;
    public String title;
    public String description;
    public String color;

    public CarTagModel() {
    }

    protected CarTagModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        color = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarTagModel> CREATOR = new Creator<CarTagModel>() {
        @Override
        public CarTagModel createFromParcel(Parcel in) {
            return new CarTagModel(in);
        }

        @Override
        public CarTagModel[] newArray(int size) {
            return new CarTagModel[size];
        }
    };

    /**
     * Returns null for a null input. Otherwise optString gives an empty string for a missing key,
     * so {"id":"5"} yields title "", and it turns a non-string value such as 5 into "5".
     */
    public static CarTagModel build(JSONObject jo) {
        if (null == jo) {
            return null;
        }
        CarTagModel carTagInfo = new CarTagModel();
        carTagInfo.id = jo.optString("id");
        carTagInfo.title = jo.optString("title");
        carTagInfo.description = jo.optString("description");
        carTagInfo.color = jo.optString("color");
        return carTagInfo;
    }
}
