/*
 * Holds two lists of UserInfo, manager and helper, and carries them across an Android Parcel.
 * writeToParcel writes manager and then helper, and CREATOR's createModel reads them back in that
 * same order into a fresh instance, so the two sides must change together.
 */
package cn.branonex.violationqueryverycool.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BisAdminModel implements Parcelable {
    private List<UserInfo> manager;
    private List<UserInfo> helper;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createModel reads the first list into manager and the second into helper,
        // so swapping either side would swap the two roles after unparcelling.
        dest.writeList(this.manager);
        dest.writeList(this.helper);
    }

    public static final Creator<BisAdminModel> CREATOR = new Creator<BisAdminModel>() {
        @Override
        public BisAdminModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public BisAdminModel[] newArray(int size) {
            return createArray(size);
        }

        public BisAdminModel createModel(Parcel source) {
            BisAdminModel o = new BisAdminModel();
            // readArrayList rebuilds each element with UserInfo's class loader and gives back an
            // ArrayList, whatever List type was written.
            o.manager = source.readArrayList(UserInfo.class.getClassLoader());
            o.helper = source.readArrayList(UserInfo.class.getClassLoader());
            return o;
        }

        public BisAdminModel[] createArray(int size) {
            return new BisAdminModel[size];
        }
    };
}
