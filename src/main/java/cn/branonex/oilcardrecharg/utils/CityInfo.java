package cn.branonex.oilcardrecharg.utils;

public class CityInfo {

    String cityName;

    String cityId;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
