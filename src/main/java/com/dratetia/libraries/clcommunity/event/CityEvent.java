/*
 * Event carrying a city's id and name, both null-checked at construction. The private fields have
 * no setters, so they keep their constructor values. equals, hashCode and toString all build on
 * both fields, so equal id and name pairs compare and hash alike.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 城市信息
 */
public final class CityEvent {
    private String cityId;
    private String cityName;

    public CityEvent(String cityId, String cityName) {
        Intrinsics.checkNotNullParameter(cityId, "cityId");
        Intrinsics.checkNotNullParameter(cityName, "cityName");
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public final String getCityId() {
        return cityId;
    }

    public final String getCityName() {
        return cityName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CityEvent)) return false;
        CityEvent cityEvent = (CityEvent) o;
        if (!Intrinsics.areEqual(this.cityId, cityEvent.cityId)) return false;
        if (!Intrinsics.areEqual(this.cityName, cityEvent.cityName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = cityId != null ? cityId.hashCode() : 0;
        // With id "1" (49) and name "a" (97) the hash is 31*49+97 = 1616.
        result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CityEvent(cityId=" + this.cityId + ", cityName=" + this.cityName + ")";
    }
}
