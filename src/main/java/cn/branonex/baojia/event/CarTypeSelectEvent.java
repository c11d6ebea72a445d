/*
 * Immutable event naming a chosen car type by brand, series, year and type. Equality, hashing and
 * the text form cover all six fields. Getters expose only the series name, type name and type id.
 */
package cn.branonex.baojia.event;

import java.util.Objects;

/**
 * @param brandName 品牌名称
 * @param seriesId  车系id
 * @param seriesName 车系名称
 * @param year  年款
 * @param carTypeName 款型名称
 * @param carTypeId  款型id
 */
public final class CarTypeSelectEvent {
    private final String brandName;
    private final String seriesId;
    private final String seriesName;
    private final String year;
    private final String carTypeName;
    private final String carTypeId;

    public CarTypeSelectEvent(String brandName, String seriesId, String seriesName, String year, String carTypeName, String carTypeId) {
        this.brandName = brandName;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.year = year;
        this.carTypeName = carTypeName;
        this.carTypeId = carTypeId;
    }

    public final String getSeriesName() {
        return seriesName;
    }

    public final String getCarTypeName() {
        return carTypeName;
    }

    public final String getCarTypeId() {
        return carTypeId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the class is final, instanceof here admits only this exact type, and null fails
        // it.
        if (!(o instanceof CarTypeSelectEvent)) {
            return false;
        }
        CarTypeSelectEvent other = (CarTypeSelectEvent) o;
        // Objects.equals counts two nulls as equal, so events with the same missing fields still
        // match.
        return Objects.equals(brandName, other.brandName)
                && Objects.equals(seriesId, other.seriesId)
                && Objects.equals(seriesName, other.seriesName)
                && Objects.equals(year, other.year)
                && Objects.equals(carTypeName, other.carTypeName)
                && Objects.equals(carTypeId, other.carTypeId);
    }

    @Override
    public int hashCode() {
        // Each field, or 0 for null, is added after the running total is multiplied by 31, in the
        // same field order that equals uses. Overflow wraps around. With only carTypeId set to "1"
        // the result is 49; with every field null it is 0.
        int result = brandName != null ? brandName.hashCode() : 0;
        result = result * 31 + (seriesId != null ? seriesId.hashCode() : 0);
        result = result * 31 + (seriesName != null ? seriesName.hashCode() : 0);
        result = result * 31 + (year != null ? year.hashCode() : 0);
        result = result * 31 + (carTypeName != null ? carTypeName.hashCode() : 0);
        result = result * 31 + (carTypeId != null ? carTypeId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CarTypeSelectEvent(brandName=" + brandName + ", seriesId=" + seriesId + ", seriesName=" + seriesName
                + ", year=" + year + ", carTypeName=" + carTypeName + ", carTypeId=" + carTypeId + ")";
    }
}
