/*
 * Models a car type node that is parsed from JSON and passed between Android components as a
 * Parcelable. The sub list nests nodes of the same type, so one node can carry a whole tree of
 * further types. Parceling is recursive: writeToParcel writes the node's strings and then its
 * children with writeTypedList. The Parcel constructor, reached through CREATOR, reads them back
 * in the same order.
 */
package cn.branonex.violationqueryverycool.module.mycar.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ValuationCarTypeModel implements Parcelable {
    @SerializedName(value = "brand_id")
    private String brandId;

    private String code;

    @SerializedName(value = "group_name")
    private String groupName;

    @SerializedName(value = "model_id")
    private String modelId;

    @SerializedName(value = "model_name")
    private String modelName;
    private String name;
    private String logo;
    /**
     * Children of this node; each child is parceled through the same CREATOR, so the whole subtree
     * travels in one Parcel.
     */
    private List<ValuationCarTypeModel> sub;
    private String pic;
    /**
     * Android finds this static field named CREATOR by reflection when unparceling; its type is
     * the nested class of the same name.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public ValuationCarTypeModel() {
    }

    public final String getBrandId() {
        return this.brandId;
    }

    public final void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final List<ValuationCarTypeModel> getSub() {
        return this.sub;
    }

    public final void setSub(List<ValuationCarTypeModel> sub) {
        this.sub = sub;
    }

    public final String getModelId() {
        return this.modelId;
    }

    public final void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public final String getPic() {
        return this.pic;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public static final class CREATOR implements Parcelable.Creator<ValuationCarTypeModel> {
        private CREATOR() {
        }

        @Override
        public ValuationCarTypeModel createFromParcel(Parcel parcel) {
            return new ValuationCarTypeModel(parcel);
        }

        @Override
        public ValuationCarTypeModel[] newArray(int i) {
            return new ValuationCarTypeModel[i];
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: brandId, name, code, logo,
     * groupName, sub, modelId, modelName, pic. Changing one order without the other shifts every
     * later value into the wrong field.
     */
    public ValuationCarTypeModel(Parcel parcel) {
        this();
        this.brandId = parcel.readString();
        this.name = parcel.readString();
        this.code = parcel.readString();
        this.logo = parcel.readString();
        this.groupName = parcel.readString();
        // Builds a new list of children, each created by CREATOR, mirroring the writeTypedList
        // call in writeToParcel.
        this.sub = parcel.createTypedArrayList(ValuationCarTypeModel.CREATOR);
        this.modelId = parcel.readString();
        this.modelName = parcel.readString();
        this.pic = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.brandId);
        parcel.writeString(this.name);
        parcel.writeString(this.code);
        parcel.writeString(this.logo);
        parcel.writeString(this.groupName);
        parcel.writeTypedList(this.sub);
        parcel.writeString(this.modelId);
        parcel.writeString(this.modelName);
        parcel.writeString(this.pic);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
