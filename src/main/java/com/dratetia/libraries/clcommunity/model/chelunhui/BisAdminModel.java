/*
 * Parcelable holder of three UserInfo lists (manager, helper and son_manager) that Android can
 * pass between components. writeToParcel writes the lists in that fixed order, and CREATOR reads
 * them back in the same order into a fresh instance, so the two must always change together.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui;

import android.os.Parcel;
import android.os.Parcelable;

import com.dratetia.libraries.clcommunity.model.UserInfo;

import java.util.List;

public class BisAdminModel implements Parcelable {

    private List<UserInfo> manager;
    private List<UserInfo> helper;
    private List<UserInfo> son_manager;

    public List<UserInfo> getManager() {
        return manager;
    }

    public void setManager(List<UserInfo> manager) {
        this.manager = manager;
    }

    public List<UserInfo> getHelper() {
        return helper;
    }

    public void setHelper(List<UserInfo> helper) {
        this.helper = helper;
    }

    public List<UserInfo> getSon_manager() {
        return son_manager;
    }

    public void setSon_manager(List<UserInfo> son_manager) {
        this.son_manager = son_manager;
    }

    public BisAdminModel() {
    }

    /**
     * Each list is read with UserInfo's class loader so its elements can be rebuilt. A field
     * written as null comes back null, and reordering these reads against writeToParcel would swap
     * the lists.
     */
    public static final Creator<BisAdminModel> CREATOR = new Creator<BisAdminModel>() {
        @Override
        public BisAdminModel createFromParcel(Parcel in) {
            BisAdminModel model = new BisAdminModel();
            model.manager = in.readArrayList(UserInfo.class.getClassLoader());
            model.helper = in.readArrayList(UserInfo.class.getClassLoader());
            model.son_manager = in.readArrayList(UserInfo.class.getClassLoader());
            return model;
        }

        @Override
        public BisAdminModel[] newArray(int size) {
            return new BisAdminModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(manager);
        dest.writeList(helper);
        dest.writeList(son_manager);
    }
}
