/*
 * Holds mutable state for an automatic location entry: display text, whether location permission
 * is granted, whether a fix is in progress, and the last AMapLocation result. Every field has a
 * setter, and equality and hashing cover all four, so changing a field on an instance already
 * stored in a hashed collection changes its hash.
 */
package com.dratetia.module.city.model;

import kotlin.jvm.internal.Intrinsics;

import com.amap.api.location.AMapLocation;

public final class AutoLocationModel {

    private String text;
    private boolean hasLocationPermission;
    private boolean isPositioning;
    /**
     * May be null; hashCode counts a null location as 0 and equals treats two nulls as equal.
     */
    private AMapLocation locationData;

    public AutoLocationModel(String text, boolean hasLocationPermission, boolean isPositioning,
                             AMapLocation locationData) {
        super();
        this.text = text;
        this.hasLocationPermission = hasLocationPermission;
        this.isPositioning = isPositioning;
        this.locationData = locationData;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setHasLocationPermission(boolean hasLocationPermission) {
        this.hasLocationPermission = hasLocationPermission;
    }

    public final boolean getHasLocationPermission() {
        return this.hasLocationPermission;
    }

    public final void setPositioning(boolean positioning) {
        this.isPositioning = positioning;
    }

    public final boolean isPositioning() {
        return this.isPositioning;
    }

    public final void setLocationData(AMapLocation location) {
        this.locationData = location;
    }

    public final AMapLocation getLocationData() {
        return this.locationData;
    }

    public String toString() {
        return "AutoLocationModel(text=" + this.text + ", hasLocationPermission=" + this.hasLocationPermission + ", isPositioning=" + this.isPositioning + ", locationData=" + this.locationData + ")";
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31, booleans counting as 1 or 0
     * and nulls as 0. For example null text, permission true, not positioning and no location give
     * 0, then (0+1)*31=31, then (31+0)*31=961, then 961+0=961.
     */
    public int hashCode() {
        String textValue = this.text;
        int result = (textValue != null ? textValue.hashCode() : 0) * 31;
        result = (result + (this.hasLocationPermission ? 1 : 0)) * 31;
        result = (result + (this.isPositioning ? 1 : 0)) * 31;
        AMapLocation location = this.locationData;
        return result + (location != null ? location.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AutoLocationModel) {
                AutoLocationModel model = (AutoLocationModel) other;
                // Intrinsics.areEqual is null-safe, so two models whose text and location are both
                // null compare equal when the booleans match.
                if (Intrinsics.areEqual(this.text, model.text) && this.hasLocationPermission == model.hasLocationPermission && this.isPositioning == model.isPositioning && Intrinsics.areEqual(this.locationData, model.locationData)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
