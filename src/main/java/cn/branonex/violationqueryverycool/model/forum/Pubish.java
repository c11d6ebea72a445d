/*
 * Holds publishing settings for a forum section: a feature id, a type code, a section name, a
 * forum id and a list of TagModel tags. The no-argument constructor sets non-null defaults, with
 * type set to "1" and an empty tag list. The Parcel constructor starts from those defaults and
 * then overwrites them. Parceling writes the four strings and then the list, and reading must
 * follow the same order.
 */
package cn.branonex.violationqueryverycool.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import com.branonex.libries.topic.model.TagModel;

import java.util.ArrayList;

public final class Pubish implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR();

    private String feature_id;
    
    private String type;
    
    private String plate_name;
    
    private String fid;
    
    private ArrayList<TagModel> tag;
    
    public Pubish() {
        this.feature_id = "";
        this.type = "1";
        this.plate_name = "";
        this.fid = "";
        // Written to the parcel after fid. Unparceling reads the tags into this list.
        this.tag = new ArrayList<>();
    }
    
    public final String getFeature_id() {
        return this.feature_id;
    }
    
    public final void setFeature_id(String feature_id) {
        this.feature_id = feature_id;
    }
    
    public final String getType() {
        return this.type;
    }
    
    public final void setType(String type) {
        this.type = type;
    }
    
    public final String getPlate_name() {
        return this.plate_name;
    }
    
    public final void setPlate_name(String plate_name) {
        this.plate_name = plate_name;
    }
    
    public final String getFid() {
        return this.fid;
    }
    
    public final void setFid(String fid) {
        this.fid = fid;
    }
    
    public final ArrayList<TagModel> getTag() {
        return this.tag;
    }
    
    /**
     * If null is set here, writeList writes a null marker and unparceling leaves the fresh empty
     * list, so null comes back as an empty list.
     */
    public final void setTag(ArrayList<TagModel> arrayList) {
        this.tag = arrayList;
    }
    
    /**
     * Calls this() first so the tag list exists before readList adds into it. readList appends to
     * the given list rather than replacing it.
     */
    public Pubish(Parcel parcel) {
        this();
        this.feature_id = parcel.readString();
        this.type = parcel.readString();
        this.plate_name = parcel.readString();
        this.fid = parcel.readString();
        parcel.readList(this.tag, TagModel.class.getClassLoader());
    }
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * writeList writes each tag with writeValue, so TagModel items must be of a type Parcel can
     * write, such as a Parcelable.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.feature_id);
        parcel.writeString(this.type);
        parcel.writeString(this.plate_name);
        parcel.writeString(this.fid);
        parcel.writeList(this.tag);
    }
    
    /**
     * The private constructor keeps the static CREATOR field as the only instance.
     */
    public static final class CREATOR implements Parcelable.Creator<Pubish> {
        private CREATOR() {
        }
        
        public Pubish createFromParcel(Parcel parcel) {
            return new Pubish(parcel);
        }
        
        public Pubish[] newArray(int i) {
            return new Pubish[i];
        }
    }
}
