/*
 * City-selection event holding a code and a name. It is compared and hashed by both fields, and
 * only the name has a getter.
 */
package cn.branonex.baojia.event;

import java.util.Objects;

/**
 * 城市选择事件消息
 */
public final class CityEvent {
    /**
     * These fields are not final, but no method here changes them after construction.
     */
    private String cityCode;
    private String cityName;

    public CityEvent(String cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public final String getCityName() {
        return this.cityName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CityEvent)) {
            return false;
        }
        CityEvent other = (CityEvent) o;
        return Objects.equals(cityCode, other.cityCode) && Objects.equals(cityName, other.cityName);
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier scheme over both fields: cityCode "1" with a null name gives
        // 49 * 31 = 1519.
        int result = cityCode != null ? cityCode.hashCode() : 0;
        return result * 31 + (cityName != null ? cityName.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CityEvent(cityCode=" + cityCode + ", cityName=" + cityName + ")";
    }
}
