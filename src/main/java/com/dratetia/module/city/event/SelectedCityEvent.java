/*
 * Immutable value object that carries an event type, the chosen province and, optionally, a city
 * and a district. Equality, hashing and the string form cover all four fields, so two events built
 * from equal parts compare equal and can serve as map or set keys.
 */
package com.dratetia.module.city.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.city.model.CLCityDistrictModel;
import com.dratetia.module.city.model.CLCityProvinceModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 选定城市事件
 */
public final class SelectedCityEvent {

    @NotNull
    private final String eventType;

    @NotNull
    private final CLCityProvinceModel selectedProvince;
    @Nullable
    private final CLCityCityModel    selectedCity;
    @Nullable
    private final CLCityDistrictModel selectedDistrict;

    /**
     * Only eventType and selectedProvince are checked, and a null in either throws before any
     * field is set. City and district may be null and are stored as given.
     */
    public SelectedCityEvent(@NotNull String eventType,
                             @NotNull CLCityProvinceModel selectedProvince,
                             @Nullable CLCityCityModel selectedCity,
                             @Nullable CLCityDistrictModel selectedDistrict) {

        Intrinsics.checkNotNullParameter(eventType, "eventType");
        Intrinsics.checkNotNullParameter(selectedProvince, "selectedProvince");
        this.eventType = eventType;
        this.selectedProvince = selectedProvince;
        this.selectedCity = selectedCity;
        this.selectedDistrict = selectedDistrict;
    }

    @NotNull
    public final String getEventType() {
        return eventType;
    }

    @Nullable
    public final CLCityCityModel getSelectedCity() {
        return selectedCity;
    }

    @Nullable
    public final CLCityDistrictModel getSelectedDistrict() {
        return selectedDistrict;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Compares field by field with null-tolerant equality, so two events whose cities are both
        // null are equal when the other three fields match.
        return other instanceof SelectedCityEvent &&
                Intrinsics.areEqual(eventType, ((SelectedCityEvent) other).eventType) &&
                Intrinsics.areEqual(selectedProvince, ((SelectedCityEvent) other).selectedProvince) &&
                Intrinsics.areEqual(selectedCity, ((SelectedCityEvent) other).selectedCity) &&
                Intrinsics.areEqual(selectedDistrict, ((SelectedCityEvent) other).selectedDistrict);
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, with a null field adding 0.
        // For example, hashes a and b with null city and district give ((a*31+b)*31+0)*31+0, which
        // stays consistent with equals.
        int result = eventType != null ? eventType.hashCode() : 0;
        result = result * 31 + (selectedProvince != null ? selectedProvince.hashCode() : 0);
        result = result * 31 + (selectedCity != null ? selectedCity.hashCode() : 0);
        result = result * 31 + (selectedDistrict != null ? selectedDistrict.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output is labelled CLCityEventSelectedCity rather than with this class's name, which
        // matters when searching logs.
        return "CLCityEventSelectedCity(eventType=" + eventType + ", selectedProvince=" + selectedProvince + ", selectedCity=" + selectedCity + ", selectedDistrict=" + selectedDistrict
                + ")";
    }
}
