package cn.branonex.baojia.model;

/**
 * The user's city as the car-price pages use it (BaojiaConfig.currentUser): prices and dealers are
 * asked for in this city.
 */
public class UserProfile {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
