/*
 * Describes one forum tab: id, title, default flag, two type codes, an icon pair, an indicator
 * color, an external link and the Pubish publishing settings. Gson fills it from JSON, mapping
 * several snake_case keys to differently named fields. It can also pass between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the
 * same order, because parcel values carry no names. The nested Pubish goes through its own
 * Parcelable methods.
 */
package cn.branonex.violationqueryverycool.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import cn.branonex.violationqueryverycool.model.CityEntry;

/**
 * writeToParcel does not call the parent, so any fields from CityEntry.PicLink are not written or
 * read, and only the fields declared here survive parceling.
 */
public final class ForumTabModel extends CityEntry.PicLink implements Parcelable {
    /**
     * Android looks up the static field named CREATOR to rebuild instances. Here it is typed as
     * the nested class of the same name.
     */
    public static final CREATOR CREATOR = new CREATOR();

    private String id;
    
    private String title;
    
    /**
     * Read from if_default as an int, and getDefault returns that raw number rather than a
     * boolean.
     */
    @SerializedName(value = "if_default")
    private int ifDefault;
    
    private String type;
    
    @SerializedName(value = "new_type")
    private String newType;
    
    private Pubish pubish;
    
    private String icon;
    
    @SerializedName(value = "icon_selected")
    private String selectedIcon;
    
    @SerializedName(value = "line_selected_color")
    private String indicatorColor;
    
    /**
     * The JSON key external_links is stored as forumUrl.
     */
    @SerializedName(value = "external_links")
    private String forumUrl;
    
    public ForumTabModel() {
    }
    
    public final String getId() {
        return id;
    }
    
    public final void setId(String id) {
        this.id = id;
    }
    
    public final String getTitle() {
        return title;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final int getDefault() {
        return ifDefault;
    }
    
    public final void setDefault(int ifDefault) {
        this.ifDefault = ifDefault;
    }
    
    public final String getType() {
        return type;
    }
    
    public final void setType(String type) {
        this.type = type;
    }
    
    public final String getNewType() {
        return newType;
    }
    
    public final void setNewType(String newType) {
        this.newType = newType;
    }
    
    public final Pubish getPubish() {
        return pubish;
    }
    
    public final void setPubish(Pubish pubish) {
        this.pubish = pubish;
    }
    
    public final String getIcon() {
        return icon;
    }
    
    public final void setIcon(String icon) {
        this.icon = icon;
    }
    
    public final String getSelectedIcon() {
        return selectedIcon;
    }
    
    public final void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
    
    public final String getIndicatorColor() {
        return indicatorColor;
    }
    
    public final void setIndicatorColor(String indicatorColor) {
        this.indicatorColor = indicatorColor;
    }
    
    public final String getForumUrl() {
        return forumUrl;
    }
    
    public final void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }
    
    /**
     * Reads fields in exactly the order writeToParcel wrote them. pubish is restored with Pubish's
     * class loader and comes back null if null was written.
     */
    public ForumTabModel(Parcel parcel) {
        this();
        id = parcel.readString();
        title = parcel.readString();
        ifDefault = parcel.readInt();
        type = parcel.readString();
        newType = parcel.readString();
        pubish = parcel.readParcelable(Pubish.class.getClassLoader());
        icon = parcel.readString();
        selectedIcon = parcel.readString();
        indicatorColor = parcel.readString();
        forumUrl = parcel.readString();
    }
    
    public int describeContents() {
        return 0;
    }
    
    /**
     * This order defines the parcel layout: id, title, ifDefault, type, newType, pubish, icon,
     * selectedIcon, indicatorColor, forumUrl. A new field must go at the same position in the
     * Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeInt(ifDefault);
        parcel.writeString(type);
        parcel.writeString(newType);
        parcel.writeParcelable(pubish, i);
        parcel.writeString(icon);
        parcel.writeString(selectedIcon);
        parcel.writeString(indicatorColor);
        parcel.writeString(forumUrl);
    }
    
    
    /**
     * The private constructor leaves the static CREATOR field as the only instance.
     */
    public static final class CREATOR implements Parcelable.Creator<ForumTabModel> {
        private CREATOR() {
        }
        
        public ForumTabModel createFromParcel(Parcel parcel) {
            return new ForumTabModel(parcel);
        }
        
        public ForumTabModel[] newArray(int i) {
            return new ForumTabModel[i];
        }
    }
}
