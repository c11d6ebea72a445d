/*
 * Public-field car record that can build a display label and copy itself into CourierData.
 */
package cn.branonex.baojia.event;

import com.dratetia.support.courier.CourierData;

public class CarInfo {
    public String brandId;
    public String brandName;
    public String brandLogo;

    public String seriesId;
    public String seriesName;

    public String carId;
    public String carName;
    public String logo;

    // 年款
    public String year;

    // 建议零售价
    public String referPrice;

    public String country;
    public String carLevelName;

    // 排名
    public int rank;

    /**
     * Joins series, year with the 款 suffix, and car name. A null field prints as "null", so series
     * A, year Y and car C give "A Y款 C".
     */
    public String getDisplayName() {
        return seriesName + " " + year + "款 " + carName;
    }

    /**
     * Puts every field except rank under a key equal to its field name, so a receiver reads each
     * value back by that same string.
     */
    public CourierData buildCourierRequest() {
        CourierData.Builder b = new CourierData.Builder();
        b.put("brandId", brandId);
        b.put("brandName", brandName);
        b.put("brandLogo", brandLogo);
        b.put("seriesId", seriesId);
        b.put("seriesName", seriesName);
        b.put("carId", carId);
        b.put("carName", carName);
        b.put("logo", logo);
        b.put("year", year);
        b.put("referPrice", referPrice);
        b.put("country", country);
        b.put("carLevelName", carLevelName);
        return b.build();
    }
}
