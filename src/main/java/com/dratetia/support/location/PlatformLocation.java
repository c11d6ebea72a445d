/*
 * Holds a platform city name, city code and adcode. LocalCityHelper stores it, publishes a copy
 * with a normalized adcode, and rebuilds it from storage.
 */
package com.dratetia.support.location;

public class PlatformLocation {

    public PlatformLocation(String city, String code, String adCode) {
        this.city = city;
        this.code = code;
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getAdCode() {
        return adCode;
    }

    private String city;
    private String code;
    private String adCode;
}
