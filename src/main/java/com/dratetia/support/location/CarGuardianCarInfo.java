/*
 * Holds one location snapshot, which LocalCityHelper builds either from a fresh AMap fix or from
 * the values in its preferences store. The coordinates are kept as text, the same form in which
 * LocalCityHelper stores them. Only city, city code and adcode can be read back; the other fields
 * have no getters.
 */
package com.dratetia.support.location;

public class CarGuardianCarInfo {

    /**
     * Device clock time in milliseconds when LocalCityHelper saved the fix, or 0 when no time was
     * stored.
     */
    private long updateTime;
    private String country;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private String address;
    private String street;
    private String poiName;
    private String lat;
    private String lng;

    public CarGuardianCarInfo(long updateTime, String country, String province, String city,
                              String cityCode, String district, String adCode, String address,
                              String street, String poiName, String lat, String lng) {
        this.updateTime = updateTime;
        this.country = country;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.adCode = adCode;
        this.address = address;
        this.street = street;
        this.poiName = poiName;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
