package com.dratetia.module.carservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A region (province, city or county) with its id, its name and the regions under it.
 */
public class CarServiceRegionModel implements Parcelable {

    public static final Creator<CarServiceRegionModel> CREATOR = new Creator<CarServiceRegionModel>() {
        @Override
        public CarServiceRegionModel createFromParcel(Parcel source) {
            return new CarServiceRegionModel(source);
        }

        @Override
        public CarServiceRegionModel[] newArray(int size) {
            return new CarServiceRegionModel[size];
        }
    };

    private String id;
    public String name;
    private ArrayList<CarServiceRegionModel> list;

    public CarServiceRegionModel() {
    }

    protected CarServiceRegionModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.list = in.createTypedArrayList(CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CarServiceRegionModel> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.list);
    }
}
