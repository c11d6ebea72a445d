/*
 * Holds one service entry filled either from JSON through Gson, whose serialized names map remote
 * keys onto the fields, or from an Android ContentValues row whose keys mostly match the field
 * names. Two transient fields, dbId and sortPriority, stay out of JSON and are set by the
 * constructors; sortPriority can also change through its setter. isNew is the only other field
 * that can change after construction. equals, hashCode and toString cover all eighteen fields,
 * transient ones included, so entries parsed from the same JSON but holding different dbId values
 * are not equal. copy builds a new instance from explicit values after rejecting null for five
 * identity and display strings.
 */
package com.dratetia.support.toolsbox;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ServicesBoxModel {

    /**
     * Transient, so Gson neither reads nor writes it. The no-argument constructor sets -1, and the
     * ContentValues constructor reads it from the "dbId" key.
     */
    private final transient int dbId;

    @SerializedName("id")
    private final String id;

    /**
     * The JSON key here is "position_id", but the ContentValues key is "containerId". Each source
     * must use its own name.
     */
    @SerializedName("position_id")
    private final String containerId;

    @SerializedName("basic_service_id")
    private final String basicServiceId;

    @SerializedName("name")
    private final String name;

    @SerializedName("name_color")
    private final String nameColor;

    @SerializedName("icon")
    private final String icon;

    @SerializedName("url")
    private final String url;

    @SerializedName("version")
    private final Integer version;

    @SerializedName("is_new")
    private Integer isNew;

    @SerializedName("corner_text")
    private final String badgeText;

    @SerializedName("is_more_btn")
    private final Integer sortState;

    @SerializedName("jtexts")
    private final String javaScript;

    /**
     * A primitive int, unlike the Integer fields, so it can never be null. The no-argument
     * constructor starts it at 0.
     */
    @SerializedName("unavailable")
    private final int isUnavailable;

    @SerializedName("unavailable_msg")
    private final String unavailableMessage;

    /**
     * The JSON key is "seq", but the ContentValues constructor reads this field from the
     * "remote_sortPriority" key.
     */
    @SerializedName("seq")
    private final Integer removeSortPriority;

    @SerializedName("type")
    private final String type;

    /**
     * Transient, so it never comes from JSON. It can change later through setSortPriority and
     * still takes part in equals and hashCode.
     */
    private transient int sortPriority;

    public ServicesBoxModel(final int dbId,
                            final String id,
                            final String containerId,
                            final String basicServiceId,
                            final String name,
                            final String nameColor,
                            final String icon,
                            final String url,
                            final Integer version,
                            final Integer isNew,
                            final String badgeText,
                            final Integer sortState,
                            final String javaScript,
                            final int isUnavailable,
                            final String unavailableMessage,
                            final Integer removeSortPriority,
                            final String type,
                            final int sortPriority) {
        this.dbId = dbId;
        this.id = id;
        this.containerId = containerId;
        this.basicServiceId = basicServiceId;
        this.name = name;
        this.nameColor = nameColor;
        this.icon = icon;
        this.url = url;
        this.version = version;
        this.isNew = isNew;
        this.badgeText = badgeText;
        this.sortState = sortState;
        this.javaScript = javaScript;
        this.isUnavailable = isUnavailable;
        this.unavailableMessage = unavailableMessage;
        this.removeSortPriority = removeSortPriority;
        this.type = type;
        this.sortPriority = sortPriority;
    }

    public final int getDbId() {
        return dbId;
    }

    public final String getId() {
        return id;
    }

    public final String getContainerId() {
        return containerId;
    }

    public final String getBasicServiceId() {
        return basicServiceId;
    }

    public final String getName() {
        return name;
    }

    public final String getNameColor() {
        return nameColor;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getUrl() {
        return url;
    }

    public final Integer getVersion() {
        return version;
    }

    /**
     * Changing isNew changes equals and hashCode. Don't mutate an instance while it is stored in a
     * hash-based set or used as a map key.
     */
    public final void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public final Integer getIsNew() {
        return isNew;
    }

    public final String getBadgeText() {
        return badgeText;
    }


    public final Integer getSortState() {
        return sortState;
    }

    public final String getJavaScript() {
        return javaScript;
    }

    public final int getIsUnavailable() {
        return isUnavailable;
    }

    public final String getUnavailableMessage() {
        return unavailableMessage;
    }

    public final Integer getRemoveSortPriority() {
        return removeSortPriority;
    }

    public final String getType() {
        return type;
    }

    /**
     * Like setIsNew, this changes the hash of the instance. Re-insert it into any hash-based
     * collection that already holds it.
     */
    public final void setSortPriority(int sortPriority) {
        this.sortPriority = sortPriority;
    }

    public final int getSortPriority() {
        return this.sortPriority;
    }

    /**
     * The five strings id, containerId, basicServiceId, name and icon fall back to "" when
     * missing, which keeps them non-null as copy requires. Other strings and Integers may stay
     * null. dbId, isUnavailable and sortPriority are unboxed into int parameters, so if any of
     * them is missing or not numeric, getAsInteger returns null and the call throws
     * NullPointerException.
     */
    public ServicesBoxModel(ContentValues values) {
        this(values.getAsInteger("dbId"),
                values.getAsString("id") != null ?
                        values.getAsString("id") : "",
                values.getAsString("containerId") != null ?
                        values.getAsString("containerId") : "",
                values.getAsString("basicServiceId") != null ?
                        values.getAsString("basicServiceId") : "",
                values.getAsString("name") != null ?
                        values.getAsString("name") : "",
                values.getAsString("nameColor"),
                values.getAsString("icon") != null ?
                        values.getAsString("icon") : "",
                values.getAsString("url"),
                values.getAsInteger("version"),
                values.getAsInteger("isNew"),
                values.getAsString("badgeText"),
                values.getAsInteger("sortState"),
                values.getAsString("javaScript"),
                values.getAsInteger("isUnavailable"),
                values.getAsString("unavailableMessage"),
                values.getAsInteger("remote_sortPriority"),
                values.getAsString("type"),
                values.getAsInteger("sortPriority")
        );
    }

    /**
     * Sets the starting state: dbId and sortPriority -1, the five required strings empty,
     * sortState and isUnavailable 0, and everything else null. Gson uses a no-argument constructor
     * when one exists, so these values remain for any key absent from the JSON and always for the
     * two transient fields.
     */
    public ServicesBoxModel() {
        this(-1,
                "",
                "",
                "",
                "",
                null,
                "",
                null,
                null,
                null,
                null,
                0,
                null,
                0,
                null,
                null,
                null,
                -1
        );
    }


    public final ServicesBoxModel copy(int dbId,
                                       String id,
                                       String containerId,
                                       String basicServiceId,
                                       String name,
                                       String nameColor,
                                       String icon,
                                       String url,
                                       Integer version,
                                       Integer isNew,
                                       String badgeText,
                                       Integer sortState,
                                       String javaScript,
                                       int isUnavailable,
                                       String unavailableMessage,
                                       Integer removeSortPriority,
                                       String type,
                                       int sortPriority) {
        // Each check fails immediately, naming the parameter, if that argument is null. The other
        // reference arguments may be null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(containerId, "containerId");
        Intrinsics.checkParameterIsNotNull(basicServiceId, "basicServiceId");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        return new ServicesBoxModel(dbId,
                id,
                containerId,
                basicServiceId,
                name,
                nameColor,
                icon,
                url,
                version,
                isNew,
                badgeText,
                sortState,
                javaScript,
                isUnavailable,
                unavailableMessage,
                removeSortPriority,
                type,
                sortPriority);
    }

    @Override
    public boolean equals(Object other) {
        // A same-reference comparison returns true at once. Otherwise every field must match: ints
        // are compared with ==, the rest with null-safe Intrinsics.areEqual, so two nulls count as
        // equal.
        if (this != other) {
            if (other instanceof ServicesBoxModel) {
                ServicesBoxModel that = (ServicesBoxModel) other;
                if ((this.dbId == that.dbId ? true : false) && Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.containerId, that.containerId) && Intrinsics.areEqual(this.basicServiceId, that.basicServiceId) && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.nameColor, that.nameColor) && Intrinsics.areEqual(this.icon, that.icon) && Intrinsics.areEqual(this.url, that.url) && Intrinsics.areEqual(this.version, that.version) && Intrinsics.areEqual(this.isNew, that.isNew) && Intrinsics.areEqual(this.badgeText, that.badgeText) && Intrinsics.areEqual(this.sortState, that.sortState) && Intrinsics.areEqual(this.javaScript, that.javaScript) && (this.isUnavailable == that.isUnavailable ? true : false) && Intrinsics.areEqual(this.unavailableMessage, that.unavailableMessage) && Intrinsics.areEqual(this.removeSortPriority, that.removeSortPriority) && Intrinsics.areEqual(this.type, that.type) && (this.sortPriority == that.sortPriority ? true : false)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields in declaration order as hash = (hash + fieldHash) * 31, with null adding 0,
        // so equal objects always hash alike. For example, dbId 2 starts hash at 62; an empty id
        // adds 0, giving 62 * 31 = 1922 before containerId. Overflow simply wraps.
        int hash = this.dbId * 31;
        String s = this.id;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        s = this.containerId;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        s = this.basicServiceId;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        s = this.name;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        s = this.nameColor;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        s = this.icon;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        s = this.url;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        Integer i = this.version;
        hash = (hash + (i != null ? i.hashCode() : 0)) * 31;
        i = this.isNew;
        hash = (hash + (i != null ? i.hashCode() : 0)) * 31;
        s = this.badgeText;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;

        i = this.sortState;
        hash = (hash + (i != null ? i.hashCode() : 0)) * 31;
        s = this.javaScript;
        // javaScript and isUnavailable are folded in one expression. Integer.valueOf(n).hashCode()
        // equals n, so isUnavailable 1 adds exactly 1 before the next multiply.
        hash = ((hash + (s != null ? s.hashCode() : 0)) * 31 + Integer.valueOf(this.isUnavailable).hashCode()) * 31;
        s = this.unavailableMessage;
        hash = (hash + (s != null ? s.hashCode() : 0)) * 31;
        i = this.removeSortPriority;
        hash = (hash + (i != null ? i.hashCode() : 0)) * 31;
        s = this.type;
        // The final field, sortPriority, is added after the last multiply with no trailing * 31.
        // The result keeps the same order as equals.
        return ((hash + (s != null ? s.hashCode() : 0)) * 31) + Integer.valueOf(this.sortPriority).hashCode();
    }

    /**
     * Prints all eighteen fields in declaration order, null references as "null". Long values such
     * as javaScript and url appear in full.
     */
    public String toString() {
        return "ServicesBoxModel(dbId=" + this.dbId + ", id=" + this.id + ", containerId=" + this.containerId + ", basicServiceId=" + this.basicServiceId + ", name=" + this.name + ", nameColor=" + this.nameColor + ", icon=" + this.icon + ", url=" + this.url + ", version=" + this.version + ", isNew=" + this.isNew + ", badgeText=" + this.badgeText + ", sortState=" + this.sortState + ", javaScript=" + this.javaScript + ", isUnavailable=" + this.isUnavailable + ", unavailableMessage=" + this.unavailableMessage + ", removeSortPriority=" + this.removeSortPriority + ", type=" + this.type + ", sortPriority=" + this.sortPriority + ")";
    }
}
