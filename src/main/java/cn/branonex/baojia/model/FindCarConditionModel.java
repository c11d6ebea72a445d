/*
 * Carries a car search filter: a price string, nine lists of FindCarContentModel selections,
 * paging values and a sort order, all passed through a Parcel. writeToParcel and the Parcel
 * constructor walk the same 14 values in the same order, and each list is delegated to
 * FindCarContentModel's own Parcel code and CREATOR. The no-arg constructor keeps the field
 * defaults, while the Parcel constructor overwrites each of them.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FindCarConditionModel implements Parcelable {
    /**
     * Has no initializer, so price is null until set; writeString and readString carry the null
     * through.
     */
    private String price;
    /**
     * Each list starts as an empty ArrayList rather than null, so code can add to the list a
     * getter returns without a null check; a setter can still store null.
     */
    private List<FindCarContentModel> model_level = new ArrayList<>();
    private List<FindCarContentModel> country = new ArrayList<>();
    private List<FindCarContentModel> construct = new ArrayList<>();
    private List<FindCarContentModel> config = new ArrayList<>();
    private List<FindCarContentModel> exhaust = new ArrayList<>();
    private List<FindCarContentModel> fuel_type = new ArrayList<>();
    private List<FindCarContentModel> drive_type = new ArrayList<>();
    private List<FindCarContentModel> transmission_type = new ArrayList<>();
    private List<FindCarContentModel> seat_num = new ArrayList<>();
    /**
     * Paging starts at page 1 with 10 items per page, and price_order starts as "asc".
     */
    private int page = 1;
    private int page_size = 10;
    private String price_order = "asc";
    private int get_count = 0;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Getters hand back the stored list itself, so changes the caller makes to it change this
     * filter.
     */
    public List<FindCarContentModel> getModel_level() {
        return model_level;
    }

    /**
     * Setters keep the caller's list reference rather than copying it.
     */
    public void setModel_level(List<FindCarContentModel> model_level) {
        this.model_level = model_level;
    }

    public List<FindCarContentModel> getCountry() {
        return country;
    }

    public void setCountry(List<FindCarContentModel> country) {
        this.country = country;
    }

    public List<FindCarContentModel> getConstruct() {
        return construct;
    }

    public void setConstruct(List<FindCarContentModel> construct) {
        this.construct = construct;
    }

    public List<FindCarContentModel> getConfig() {
        return config;
    }

    public void setConfig(List<FindCarContentModel> config) {
        this.config = config;
    }

    public List<FindCarContentModel> getExhaust() {
        return exhaust;
    }

    public void setExhaust(List<FindCarContentModel> exhaust) {
        this.exhaust = exhaust;
    }

    public List<FindCarContentModel> getFuel_type() {
        return fuel_type;
    }

    public void setFuel_type(List<FindCarContentModel> fuel_type) {
        this.fuel_type = fuel_type;
    }

    public List<FindCarContentModel> getDrive_type() {
        return drive_type;
    }

    public void setDrive_type(List<FindCarContentModel> drive_type) {
        this.drive_type = drive_type;
    }

    public List<FindCarContentModel> getTransmission_type() {
        return transmission_type;
    }

    public void setTransmission_type(List<FindCarContentModel> transmission_type) {
        this.transmission_type = transmission_type;
    }

    public List<FindCarContentModel> getSeat_num() {
        return seat_num;
    }

    public void setSeat_num(List<FindCarContentModel> seat_num) {
        this.seat_num = seat_num;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getPrice_order() {
        return price_order;
    }

    public void setPrice_order(String price_order) {
        this.price_order = price_order;
    }

    public int getGet_count() {
        return get_count;
    }

    public void setGet_count(int get_count) {
        this.get_count = get_count;
    }

    public FindCarConditionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.price);
        // writeTypedList writes the size and then each element through its writeToParcel. A null
        // list is written as -1 and comes back as null, while an empty list comes back empty.
        dest.writeTypedList(this.model_level);
        dest.writeTypedList(this.country);
        dest.writeTypedList(this.construct);
        dest.writeTypedList(this.config);
        dest.writeTypedList(this.exhaust);
        dest.writeTypedList(this.fuel_type);
        dest.writeTypedList(this.drive_type);
        dest.writeTypedList(this.transmission_type);
        dest.writeTypedList(this.seat_num);
        // The four scalar values follow the nine lists; their order must match the four reads at
        // the end of the Parcel constructor.
        dest.writeInt(this.page);
        dest.writeInt(this.page_size);
        dest.writeString(this.price_order);
        dest.writeInt(this.get_count);
    }

    protected FindCarConditionModel(Parcel in) {
        this.price = in.readString();
        // createTypedArrayList builds a fresh ArrayList with FindCarContentModel.CREATOR,
        // replacing the empty list from the initializer; reads must follow writeToParcel's order
        // exactly.
        this.model_level = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.country = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.construct = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.config = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.exhaust = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.fuel_type = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.drive_type = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.transmission_type = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.seat_num = in.createTypedArrayList(FindCarContentModel.CREATOR);
        this.page = in.readInt();
        this.page_size = in.readInt();
        this.price_order = in.readString();
        this.get_count = in.readInt();
    }

    /**
     * Android looks this up by the name CREATOR when rebuilding the filter from a Parcel.
     */
    public static final Creator<FindCarConditionModel> CREATOR = new Creator<FindCarConditionModel>() {
        @Override
        public FindCarConditionModel createFromParcel(Parcel source) {
            return new FindCarConditionModel(source);
        }

        @Override
        public FindCarConditionModel[] newArray(int size) {
            return new FindCarConditionModel[size];
        }
    };
}
