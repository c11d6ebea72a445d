/*
 * Holds one picture entry whose Url may carry a {0} placeholder, and fills that placeholder with a
 * size string to build a high- or low-resolution address. The only constructor reads from a
 * Parcel, so instances come through CREATOR; writeToParcel writes the seven strings in the order
 * that constructor reads them.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 车款图片
 */

public class CarPicModel implements Parcelable {

    private String id;
    private String name;
    private String count;
    private String carid;
    private String Url;
    private String HighSize;
    private String LowSize;

    protected CarPicModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readString();
        carid = in.readString();
        Url = in.readString();
        HighSize = in.readString();
        LowSize = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getHighSize() {
        return HighSize;
    }

    public void setHighSize(String highSize) {
        HighSize = highSize;
    }

    public String getLowSize() {
        return LowSize;
    }

    public void setLowSize(String lowSize) {
        LowSize = lowSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, name, count, carid, Url, HighSize, LowSize.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(carid);
        dest.writeString(Url);
        dest.writeString(HighSize);
        dest.writeString(LowSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarPicModel> CREATOR = new Creator<CarPicModel>() {
        @Override
        public CarPicModel createFromParcel(Parcel in) {
            return new CarPicModel(in);
        }

        @Override
        public CarPicModel[] newArray(int size) {
            return new CarPicModel[size];
        }
    };

    /**
     * 获取高清图片
     */
    public String getHighSizePic() {
        // Prefers HighSize and falls back to LowSize. For example, Url "p_{0}.jpg" with HighSize
        // "800" gives "p_800.jpg"; with HighSize empty and LowSize "300" it gives "p_300.jpg";
        // with both empty it returns Url with {0} still in it. replace swaps every {0}.
        if (Url.contains("{0}")) {
            if (!TextUtils.isEmpty(HighSize))
                return Url.replace("{0}", HighSize);
            else if (!TextUtils.isEmpty(LowSize))
                return Url.replace("{0}", LowSize);
        }
        return Url;
    }

    /**
     * 获取低清图片
     */
    public String getLowSizePic() {
        // Uses LowSize only, with no fallback to HighSize; an empty LowSize returns Url unchanged.
        if (Url.contains("{0}")) {
            if (!TextUtils.isEmpty(LowSize))
                return Url.replace("{0}", LowSize);
        }
        return Url;
    }


}
