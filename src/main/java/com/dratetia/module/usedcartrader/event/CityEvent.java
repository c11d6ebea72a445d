/*
 * Pairs a city code with a city name, and compares, hashes and prints the event by both values. A
 * null for either constructor argument makes checkNotNullParameter throw, so a built event never
 * holds a null field. Callers can read only the name.
 */
package com.dratetia.module.usedcartrader.event;

import kotlin.jvm.internal.Intrinsics;

public final class CityEvent {
    private String cityCode;
    private String cityName;

    public CityEvent(String cityCode, String cityName) {
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(cityName, "cityName");
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public final String getCityName() {
        return this.cityName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof CityEvent) {
                CityEvent that = (CityEvent) other;
                if (Intrinsics.areEqual(this.cityCode, that.cityCode) && Intrinsics.areEqual(this.cityName, that.cityName)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // The result is 31 * hash(code) + hash(name). Code "a" (97) with name "b" (98) gives 3007
        // + 98 = 3105, which matches the hash of any equal event.
        String value = this.cityCode;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.cityName;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CityEvent(cityCode=" + this.cityCode + ", cityName=" + this.cityName + ")";
    }
}
