package com.dratetia.support.location;

/**
 * A city the user picked in place of the located one: its name, city code and area (ad) code.
 */
public class LocalCity {
    private final String name;
    private final String cityCode;
    private final String adCode;

    public LocalCity(String name, String cityCode, String adCode) {
        this.name = name;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getName() {
        return name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
