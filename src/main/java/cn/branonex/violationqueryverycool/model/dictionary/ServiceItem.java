/*
 * Public-field model of one service entry. It pairs display text and link fields with int type
 * values, an optional car number and a long timestamp, and it declares nine SERVICE_TYPE
 * constants.
 */
package cn.branonex.violationqueryverycool.model.dictionary;

import com.google.gson.annotations.SerializedName;

public class ServiceItem {

    /**
     * The constants run consecutively from 1 to 9, so 0, the int default, matches none of them.
     */
    public static final int SERVICE_TYPE_LIMIT = 1;
    public static final int SERVICE_TYPE_RECALL = 2;
    public static final int SERVICE_TYPE_VIOLATION = 3;
    public static final int SERVICE_TYPE_INSPECTION = 4;
    public static final int SERVICE_TYPE_INSURANCE = 5;
    public static final int SERVICE_TYPE_EXCHANGE_LICENSE = 6;
    public static final int SERVICE_TYPE_VIP = 7;
    public static final int SERVICE_TYPE_LOAN = 8;
    public static final int SERVICE_TYPE_FINANCE = 9;

    public int id;
    public String title;
    public String htmlTitle;
    public String content;
    public String shortText;
    public String iconUrl;
    public String linkName;
    public String linkUrl;
    public int styleType;
    public int type;
    public String eventParam;

    public int serviceType;
    /**
     * Gson maps the JSON key carNo onto carNumber through SerializedName.
     */
    @SerializedName("carNo")
    public String carNumber;
    /**
     * Gson reads the JSON key created_at into this long; if the key is absent, the value stays 0.
     */
    @SerializedName("created_at")
    public long dateTime;

}
