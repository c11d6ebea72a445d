/*
 * Holds one car style record read from JSON. Gson's @SerializedName maps snake_case keys to
 * camelCase fields, and fields without the annotation (price, displacement, name) match keys of
 * the same name. Every value is kept as a String, including price and year, so callers must parse
 * them before numeric use. Only brandId has a setter, so the other fields are filled only by
 * reflection-based deserialization.
 */
package cn.branonex.violationqueryverycool.module.mycar.model;

import com.google.gson.annotations.SerializedName;

public final class CarStyleDetail {

    @SerializedName(value = "brand_id")
    private String brandId;

    @SerializedName(value = "model_id")
    private String modelId;

    @SerializedName(value = "style_id")
    private String styleId;

    @SerializedName(value = "style_year")
    private String styleYear;

    private String price;

    @SerializedName(value = "full_name")
    private String fullName;

    @SerializedName(value = "next_year")
    private String nextYear;

    private String displacement;

    private String name;

    @SerializedName(value = "gear_box")
    private String gearBox;

    public CarStyleDetail() {
    }

    public final String getBrandId() {
        return brandId;
    }

    public final void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public final String getModelId() {
        return modelId;
    }

    public final String getStyleId() {
        return styleId;
    }

    public final String getStyleYear() {
        return styleYear;
    }

    public final String getPrice() {
        return price;
    }

    public final String getFullName() {
        return fullName;
    }

    public final String getNextYear() {
        return nextYear;
    }

    public final String getDisplacement() {
        return displacement;
    }

    public final String getName() {
        return name;
    }

    public final String getGearBox() {
        return gearBox;
    }
}
