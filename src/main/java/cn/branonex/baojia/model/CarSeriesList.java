package cn.branonex.baojia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response whose data list is read from the "data" key.
 */
public class CarSeriesList extends BaseResponse {


    @Expose
    @SerializedName("data")
    private ArrayList<CarTagItem> data;


    /** The brand list's version: a lower one than the last seen clears the tool box's red points. */
    @SerializedName("version")
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public ArrayList<CarTagItem> getData() {
        return data;
    }

    public void setData(ArrayList<CarTagItem> data) {
        this.data = data;
    }

}
