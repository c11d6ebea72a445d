/*
 * Holds one toolbox entry that can be built three ways: by Gson from JSON using the
 * @SerializedName keys, from a database row held in ContentValues, or from a Parcel. writeToParcel
 * writes fields in exactly the order the Parcel constructor reads them, and CREATOR ties that
 * constructor into Android's Parcelable machinery. The row and Parcel paths replace absent strings
 * with "". Row integers may stay null, while the Parcel path turns a null integer into 0. equals,
 * hashCode and toString each cover all nineteen fields, id included.
 */
package com.dratetia.support.toolsbox;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ToolsBoxModel implements Parcelable {
    @SerializedName("key")
    private final String key;
    @SerializedName("name")
    private final String name;
    /**
     * JSON fills this from "icon_2", but the row constructor reads column "icon", so the two
     * sources use different names for the same value.
     */
    @SerializedName("icon_2")
    private final String icon;
    @SerializedName("title")
    private final String title;
    @SerializedName("title_color")
    private final String titleColor;
    @SerializedName("desc")
    private final String desc;
    @SerializedName("cmd")
    private String cmd;
    /**
     * Mutable through setBadge, so a badge count can change after construction; equals and
     * hashCode change with it.
     */
    @SerializedName("badge")
    private Integer badge;
    /**
     * JSON supplies this from "corner_text", the row constructor from column "badge_text", and the
     * field constructor from its badgeText parameter; toString also labels it badgeText.
     */
    @SerializedName("corner_text")
    private final String cornerText;
    @SerializedName("seq")
    private final Integer seq;
    /**
     * Mutable through setIsNew; like badge, it feeds equals and hashCode.
     */
    @SerializedName("is_new")
    private Integer isNew;
    @SerializedName("version")
    private final Integer version;

    @SerializedName("priority_text")
    private String priorityText;
    @SerializedName("jtexts")
    private final String jtexts;
    @SerializedName("gift_code")
    private String giftCode;
    @SerializedName("rule_code")
    private String ruleCode;
    @SerializedName("rule_type")
    private String ruleType;
    @SerializedName("rule_icon")
    private String ruleIcon;
    /**
     * Transient, so Gson's default exclusion and Java serialization skip it; only the constructors
     * assign it, and the Parcel path carries it explicitly.
     */
    private final transient int id;



    public final int getId() {
        return this.id;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getName() {
        return this.name;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleColor() {
        return this.titleColor;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getCmd() {
        return this.cmd;
    }

    public final void setBadge(Integer badge) {
        this.badge = badge;
    }

    public final Integer getBadge() {
        return this.badge;
    }

    public final String getCornerText() {
        return this.cornerText;
    }

    public final Integer getSeq() {
        return this.seq;
    }

    public final void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public final Integer getIsNew() {
        return this.isNew;
    }

    public final Integer getVersion() {
        return this.version;
    }

    public final String getPriorityText() {
        return this.priorityText;
    }

    public final String getJtexts() {
        return this.jtexts;
    }

    public final String getGiftCode() {
        return this.giftCode;
    }

    public final String getRuleCode() {
        return this.ruleCode;
    }

    public final String getRuleType() {
        return this.ruleType;
    }

    public final String getRuleIcon() {
        return this.ruleIcon;
    }

    /**
     * Copies every argument straight into its field with no defaulting, so nulls passed here stay
     * null, unlike the row and Parcel constructors.
     */
    public ToolsBoxModel(
            int id,
            String key, String name, String icon, String title, String titleColor, String desc, String cmd, Integer badge, String badgeText, Integer seq, Integer isNew, Integer version,
            String priorityText, String jtexts, String giftCode, String ruleCode, String ruleType, String ruleIcon
    ) {
        super();
        this.id = id;
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.title = title;
        this.titleColor = titleColor;
        this.desc = desc;
        this.cmd = cmd;
        this.badge = badge;
        this.cornerText = badgeText;
        this.seq = seq;
        this.isNew = isNew;
        this.version = version;
        this.priorityText = priorityText;
        this.jtexts = jtexts;
        this.giftCode = giftCode;
        this.ruleCode = ruleCode;
        this.ruleType = ruleType;
        this.ruleIcon = ruleIcon;
    }



    /**
     * Builds the model from a row; id is the only column that must be present.
     */
    public ToolsBoxModel(ContentValues values) {
        super();
        Intrinsics.checkParameterIsNotNull(values, "rowValues");
        Integer id = values.getAsInteger( "id");
        // getAsInteger yields null when "id" is missing or not convertible, and this check then
        // throws rather than letting the unboxing on the next line fail.
        Intrinsics.checkExpressionValueIsNotNull(id, "rowValues.getAsInteger(T…ableAndColumns.COLUMN_ID)");
        this.id = id;
        // missing string columns fall back to ""
        String value = values.getAsString( "key");
        this.key = value != null ? value : "";
        value = values.getAsString( "name");
        this.name = value != null ? value : "";
        value = values.getAsString( "icon");
        this.icon = value != null ? value : "";
        value = values.getAsString( "title");
        this.title = value != null ? value : "";
        value = values.getAsString( "title_color");
        this.titleColor = value != null ? value : "";
        value = values.getAsString( "desc");
        this.desc = value != null ? value : "";
        value = values.getAsString( "cmd");
        this.cmd = value != null ? value : "";
        // Integer columns are kept as null when missing, unlike the string columns, which default
        // to "".
        this.badge = values.getAsInteger( "badge");
        value = values.getAsString( "badge_text");
        this.cornerText = value != null ? value : "";
        this.seq = values.getAsInteger( "seq");
        this.isNew = values.getAsInteger( "is_new");
        this.version = values.getAsInteger( "version");
        value = values.getAsString( "priority_text");
        this.priorityText = value != null ? value : "";
        value = values.getAsString( "jtexts");
        this.jtexts = value != null ? value : "";
        value = values.getAsString("gift_code");
        this.giftCode = value != null ? value : "";
        value = values.getAsString("rule_code");
        this.ruleCode = value != null ? value : "";
        value = values.getAsString("rule_type");
        this.ruleType = value != null ? value : "";
        value = values.getAsString("rule_icon");
        this.ruleIcon = value != null ? value : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads values in the exact order writeToParcel writes them: id, seven strings, badge,
     * cornerText, three ints, then six strings. Inserting or reordering a field on one side only
     * shifts every later read onto the wrong value.
     */
    public ToolsBoxModel(Parcel parcel) {
        super();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.id = parcel.readInt();
        String text = parcel.readString();
        // Any string written as null comes back as "", so a model with null strings does not equal
        // its own Parcel copy.
        if(text == null) {
            text = "";
        }

        this.key = text;
        String value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.name = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.icon = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.title = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.titleColor = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.desc = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.cmd = value;
        // Integers always come back non-null here; a null badge was written as 0 and is rebuilt as
        // Integer 0, so areEqual(null, 0) makes equals fail against the original.
        this.badge = Integer.valueOf(parcel.readInt());
        text = parcel.readString();
        if(text == null) {
            text = "";
        }

        this.cornerText = text;
        this.seq = Integer.valueOf(parcel.readInt());
        this.isNew = Integer.valueOf(parcel.readInt());
        this.version = Integer.valueOf(parcel.readInt());
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.priorityText = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.jtexts = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.giftCode = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.ruleCode = value;
        value = parcel.readString();
        if(value == null) {
            value = "";
        }

        this.ruleType = value;
        text = parcel.readString();
        if(text == null) {
            text = "";
        }

        this.ruleIcon = text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here is the wire format the Parcel constructor depends on; change both
        // together.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.id);
        parcel.writeString(this.key);
        parcel.writeString(this.name);
        parcel.writeString(this.icon);
        parcel.writeString(this.title);
        parcel.writeString(this.titleColor);
        parcel.writeString(this.desc);
        parcel.writeString(this.cmd);
        Integer number = this.badge;
        // A null Integer is flattened to 0 because writeInt takes a primitive, so the reader
        // cannot tell null from 0.
        parcel.writeInt(number != null ? number.intValue() : 0);
        parcel.writeString(this.cornerText);
        number = this.seq;
        parcel.writeInt(number != null ? number.intValue() : 0);
        number = this.isNew;
        parcel.writeInt(number != null ? number.intValue() : 0);
        number = this.version;
        parcel.writeInt(number != null ? number.intValue() : 0);
        parcel.writeString(this.priorityText);
        parcel.writeString(this.jtexts);
        parcel.writeString(this.giftCode);
        parcel.writeString(this.ruleCode);
        parcel.writeString(this.ruleType);
        parcel.writeString(this.ruleIcon);
    }



    /**
     * Android locates this static field by the name CREATOR to rebuild instances from a Parcel, so
     * the name must not change.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator {
        private CREATOR() {}

        @Override
        public ToolsBoxModel createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Delegates to the Parcel constructor, which performs the ordered reads.
            return new ToolsBoxModel(parcel);
        }

        @Override
        public ToolsBoxModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ToolsBoxModel[size];
        }
    }

    @Override
    public boolean equals(Object other) {
        // Same reference returns true at once; otherwise a ToolsBoxModel is compared field by
        // field with the null-aware areEqual, and any other type or null gives false.
        if(this != other) {
            if(other instanceof ToolsBoxModel) {
                ToolsBoxModel model = (ToolsBoxModel)other;
                if(this.id != model.id || !Intrinsics.areEqual(this.key, model.key) || !Intrinsics.areEqual(this.name, model.name) || !Intrinsics.areEqual(this.icon, model.icon) || !Intrinsics.areEqual(this.title, model.title) || !Intrinsics.areEqual(this.titleColor, model.titleColor) || !Intrinsics.areEqual(this.desc, model.desc) || !Intrinsics.areEqual(this.cmd, model.cmd) || !Intrinsics.areEqual(this.badge, model.badge) || !Intrinsics.areEqual(this.cornerText, model.cornerText) || !Intrinsics.areEqual(this.seq, model.seq) || !Intrinsics.areEqual(this.isNew, model.isNew) || !Intrinsics.areEqual(this.version, model.version) || !Intrinsics.areEqual(this.priorityText, model.priorityText) || !Intrinsics.areEqual(this.jtexts, model.jtexts) || !Intrinsics.areEqual(this.giftCode, model.giftCode) || !Intrinsics.areEqual(this.ruleCode, model.ruleCode) || !Intrinsics.areEqual(this.ruleType, model.ruleType) || !Intrinsics.areEqual(this.ruleIcon, model.ruleIcon)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same set as equals, so equal models always hash alike. Each step
        // adds a field's hash (0 for null) and multiplies by 31, starting from id. Example: id = 1
        // with every field null gives 1 * 31^18, which wraps in int arithmetic since int overflow
        // is silent.
        int result = this.id;
        String text = this.key;
        int lastHash = 0;
        // keyHash already includes the trailing multiply by 31, so the name step only adds its
        // hash before multiplying again.
        int keyHash = (result * 31 + (text != null?text.hashCode():0)) * 31;
        text = this.name;
        result = (keyHash + (text != null?text.hashCode():0)) * 31;
        text = this.icon;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.title;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.titleColor;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.desc;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.cmd;
        result = (result + (text != null?text.hashCode():0)) * 31;
        Integer number = this.badge;
        result = (result + (number != null?number.hashCode():0)) * 31;
        text = this.cornerText;
        result = (result + (text != null?text.hashCode():0)) * 31;
        number = this.seq;
        result = (result + (number != null?number.hashCode():0)) * 31;
        number = this.isNew;
        result = (result + (number != null?number.hashCode():0)) * 31;
        number = this.version;
        result = (result + (number != null?number.hashCode():0)) * 31;
        text = this.priorityText;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.jtexts;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.giftCode;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.ruleCode;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.ruleType;
        result = (result + (text != null?text.hashCode():0)) * 31;
        text = this.ruleIcon;
        // ruleIcon is the last term and is added without a further multiply by 31; lastHash stays
        // 0 when it is null.
        if(text != null) {
            lastHash = text.hashCode();
        }

        return result + lastHash;
    }

    @Override
    public String toString() {
        // Prints every field, including raw nulls; cornerText appears under the label badgeText.
        return "ToolsBoxModel(id=" + this.id + ", key=" + this.key + ", name=" + this.name + ", icon=" + this.icon + ", title=" + this.title + ", titleColor=" + this.titleColor + ", desc=" + this.desc + ", cmd=" + this.cmd + ", badge=" + this.badge + ", badgeText=" + this.cornerText + ", seq=" + this.seq + ", isNew=" + this.isNew + ", version=" + this.version + ", priorityText=" + this.priorityText + ", jtexts=" + this.jtexts + ", giftCode=" + this.giftCode + ", ruleCode=" + this.ruleCode + ", ruleType=" + this.ruleType + ", ruleIcon=" + this.ruleIcon + ")";
    }
}
