/*
 * Query result that splits violations into a list that can be paid and a list that cannot, plus a
 * multiple-choice check flag and the city name for the plate. Gson maps the snake_case JSON keys
 * onto these renamed fields.
 */
package cn.branonex.violationqueryverycool.model.main;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询结果
 */
public class ViolationQueryResult {

    @SerializedName("can_pay_list")
    private List<BisViolation> availableViolations;
    /**
     * Gson leaves this list null when its key is absent from the JSON, so check it before use.
     */
    @SerializedName("cannot_pay_list")
    private List<BisViolation> unavailableViolations;
    @SerializedName("multiple_chose_check")
    private int multipleCheck;
    @SerializedName("carno_city_name")
    private String cityName;

    /**
     * Despite the "is" prefix this returns the raw int rather than a boolean, so callers must
     * compare the value themselves.
     */
    public int isMultipleCheck() {
        return multipleCheck;
    }

    public void setMultipleCheck(int multipleCheck) {
        this.multipleCheck = multipleCheck;
    }

    public List<BisViolation> getAvailableViolations() {
        return availableViolations;
    }

    public void setAvailableViolations(List<BisViolation> availableViolations) {
        this.availableViolations = availableViolations;
    }

    public List<BisViolation> getUnavailableViolations() {
        return unavailableViolations;
    }

    public void setUnavailableViolations(List<BisViolation> unavailableViolations) {
        this.unavailableViolations = unavailableViolations;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
