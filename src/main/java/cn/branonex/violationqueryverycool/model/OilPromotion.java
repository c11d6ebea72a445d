/*
 * Plain holder for a promotion widget's values, all public Strings; @SerializedName maps the
 * snake_case keys to camelCase fields when the object is read with Gson.
 */
package cn.branonex.violationqueryverycool.model;

import com.google.gson.annotations.SerializedName;

public class OilPromotion {
    @SerializedName("max_oil")
    public String maxOil;
    @SerializedName("total_oil")
    public String totalOil;
    @SerializedName("wait_collect_oil")
    public String waitCollectOil;
    @SerializedName("tip_text")
    public String tipText;
    /**
     * enable and url carry no annotation, so Gson binds them by their field names as written.
     */
    public String enable;
    @SerializedName("is_shake")
    public String isShake;
    @SerializedName("stat_type")
    public String statType;
    public String url;
    @SerializedName("oil_text")
    public String oilText;
    @SerializedName("oil_icon")
    public String oilIcon;
    @SerializedName("oil_bg_color")
    public String oilBgColor;
    @SerializedName("tip_bg_color")
    public String tipBgColor;
    @SerializedName("oil_tip_icon")
    public String oilTipIcon;
}
