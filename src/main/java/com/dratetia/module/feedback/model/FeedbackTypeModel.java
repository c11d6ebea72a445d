package com.dratetia.module.feedback.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An issue category of feedBack/getCategories: its id and name and the categories under it (three
 * levels: category, subCategory, subCategory3). The response's data is the root, whose list holds
 * the first level.
 */
public class FeedbackTypeModel implements Parcelable {

    private String id;
    private String name;
    private ArrayList<FeedbackTypeModel> list;

    protected FeedbackTypeModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        list = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedbackTypeModel> CREATOR = new Creator<FeedbackTypeModel>() {
        @Override
        public FeedbackTypeModel createFromParcel(Parcel in) {
            return new FeedbackTypeModel(in);
        }

        @Override
        public FeedbackTypeModel[] newArray(int size) {
            return new FeedbackTypeModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FeedbackTypeModel> getList() {
        return list;
    }
}
