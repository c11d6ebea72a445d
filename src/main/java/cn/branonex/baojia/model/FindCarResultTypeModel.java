/*
 * Models one named group of spec items, where each item is a nested Parcelable of three strings
 * and three ints. The group parcels its name and then hands the item list to writeTypedList, which
 * calls each item's writeToParcel. Reading back uses the nested CREATOR in the same order.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FindCarResultTypeModel implements Parcelable {

    /**
     * Static, so items exist without an outer instance and can be rebuilt alone by their own
     * CREATOR.
     */
    public static class FindCarResultTypeDetailModel implements Parcelable {
        private String description;
        private int id;
        private String name;
        private int paramisshow;
        private String price;
        private int state;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParamisshow() {
            return paramisshow;
        }

        public void setParamisshow(int paramisshow) {
            this.paramisshow = paramisshow;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints alternate; the Parcel constructor must read them in the same
            // alternation, or readInt and readString would consume each other's values.
            dest.writeString(this.description);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.paramisshow);
            dest.writeString(this.price);
            dest.writeInt(this.state);
        }

        /**
         * Leaves the strings null and the ints 0, for filling through the setters.
         */
        public FindCarResultTypeDetailModel() {
        }

        protected FindCarResultTypeDetailModel(Parcel in) {
            this.description = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
            this.paramisshow = in.readInt();
            this.price = in.readString();
            this.state = in.readInt();
        }

        /**
         * Used both by Android when unmarshalling a single item and by the outer Parcel
         * constructor through createTypedArrayList.
         */
        public static final Parcelable.Creator<FindCarResultTypeDetailModel> CREATOR = new Parcelable.Creator<FindCarResultTypeDetailModel>() {
            @Override
            public FindCarResultTypeDetailModel createFromParcel(Parcel source) {
                return new FindCarResultTypeDetailModel(source);
            }

            @Override
            public FindCarResultTypeDetailModel[] newArray(int size) {
                return new FindCarResultTypeDetailModel[size];
            }
        };
    }

    private String groupname;
    /**
     * Has no initializer, so getSpecitems returns null until a list is set or read from a Parcel.
     */
    private List<FindCarResultTypeDetailModel> specitems;

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public List<FindCarResultTypeDetailModel> getSpecitems() {
        return specitems;
    }

    public void setSpecitems(List<FindCarResultTypeDetailModel> specitems) {
        this.specitems = specitems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupname);
        // A null specitems is written as -1 and read back as null; an empty list comes back as an
        // empty list.
        dest.writeTypedList(this.specitems);
    }

    public FindCarResultTypeModel() {
    }

    protected FindCarResultTypeModel(Parcel in) {
        this.groupname = in.readString();
        // Must follow the write order: groupname first, then the item list.
        this.specitems = in.createTypedArrayList(FindCarResultTypeDetailModel.CREATOR);
    }

    public static final Parcelable.Creator<FindCarResultTypeModel> CREATOR = new Parcelable.Creator<FindCarResultTypeModel>() {
        @Override
        public FindCarResultTypeModel createFromParcel(Parcel source) {
            return new FindCarResultTypeModel(source);
        }

        @Override
        public FindCarResultTypeModel[] newArray(int size) {
            return new FindCarResultTypeModel[size];
        }
    };
}
