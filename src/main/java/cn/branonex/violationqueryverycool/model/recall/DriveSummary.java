/*
 * Describes a driving summary that Gson parses: a trip distance, a first-drive value and a list of
 * charge groups, each group holding its own charge items. Annotations bind JSON keys to fields
 * with different names, so the JSON names and the Java names must not be mixed up.
 */
package cn.branonex.violationqueryverycool.model.recall;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriveSummary {

    /**
     * Filled from the JSON key tripdistance. Renaming the field does no harm, but changing the
     * annotation changes which key fills it.
     */
    @SerializedName("tripdistance")
    private float miles;

    /**
     * Filled from firstdrive as a long. Nothing here converts it into a date or a duration.
     */
    @SerializedName("firstdrive")
    private long time;

    /**
     * Has no annotation, so Gson matches it by its field name, list.
     */
    private List<ChargeGroup> list;

    public float getMiles() {
        return miles;
    }

    public void setMiles(float miles) {
        this.miles = miles;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ChargeGroup> getList() {
        return list;
    }

    public void setList(List<ChargeGroup> list) {
        this.list = list;
    }

    /**
     * One charge line in a group. Its name key matches the field name, while both fee fields come
     * from keys that differ from their field names.
     */
    public static class ChargeItem {
        private String name;
        /**
         * Fees are kept as strings from hourly_fee and accessories_fee. No arithmetic happens
         * here, so callers must parse them.
         */
        @SerializedName("hourly_fee")
        private String hourlyCharge;
        @SerializedName("accessories_fee")
        private String accessoryCharge;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHourlyCharge() {
            return hourlyCharge;
        }

        public void setHourlyCharge(String hourlyCharge) {
            this.hourlyCharge = hourlyCharge;
        }

        public String getAccessoryCharge() {
            return accessoryCharge;
        }

        public void setAccessoryCharge(String accessoryCharge) {
            this.accessoryCharge = accessoryCharge;
        }
    }

    /**
     * A titled group of charges. Its title comes from the JSON key name, and its total comes from
     * total_fee as a string, not from adding up the items.
     */
    public static class ChargeGroup {
        @SerializedName("name")
        private String title;
        @SerializedName("total_fee")
        private String totalCharge;
        /**
         * Integer from is_top, stored as received; this class gives its values no meaning.
         */
        @SerializedName("is_top")
        private int isTop;
        /**
         * Filled from item_data and null when that key is missing from the JSON.
         */
        @SerializedName("item_data")
        private List<ChargeItem> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotalCharge() {
            return totalCharge;
        }

        public void setTotalCharge(String totalCharge) {
            this.totalCharge = totalCharge;
        }

        public List<ChargeItem> getItems() {
            return items;
        }

        public void setItems(List<ChargeItem> items) {
            this.items = items;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }
    }

}
