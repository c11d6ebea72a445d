/*
 * Holds a city code and name as a value object whose equality, hash and text form cover both
 * strings. The constructor throws through checkNotNullParameter if either argument is null, so
 * both fields start non-null. Only the name has a getter.
 */
package com.dratetia.module.usedcartrader.event;

import kotlin.jvm.internal.Intrinsics;

public final class CityChangeEvent {
    private String cityCode;
    private String cityName;

    public CityChangeEvent(String cityCode, String cityName) {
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
            if (other instanceof CityChangeEvent) {
                CityChangeEvent that = (CityChangeEvent) other;
                if (Intrinsics.areEqual(this.cityCode, that.cityCode) && Intrinsics.areEqual(this.cityName, that.cityName)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the code's hash plus the name's hash. For code "a" and name "b"
        // that is 97*31+98 = 3105.
        String value = this.cityCode;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.cityName;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CityChangeEvent(cityCode=" + this.cityCode + ", cityName=" + this.cityName + ")";
    }
}
