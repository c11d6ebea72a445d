/*
 * Statistics for car series: data holds the series count, car count, a deploy value and a list of
 * series items, with int timestamp and version stored beside it.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 车系统计信息response
 */
public class SerialStatsResponse extends BaseResponse {
    /**
     * Private here and read through getData, whereas responses such as CarInfoResponse expose data
     * as a public field.
     */
    private SerialStatsData data;
    private int timestamp;
    private int version;

    public SerialStatsData getData() {
        return data;
    }

    public void setData(SerialStatsData data) {
        this.data = data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class SerialStatsData {
        /**
         * The counts are Strings, so a SerialCount of "12" must be parsed before use, and it is
         * never checked against the list's size.
         */
        private String SerialCount;
        private String CarCount;
        private String Deploy;
        /**
         * The field named List does not hide the type: Java keeps field and type names apart, so
         * List<SerialStatsItem> still names java.util.List.
         */
        private List<SerialStatsItem> List;

        public String getSerialCount() {
            return SerialCount;
        }

        public void setSerialCount(String SerialCount) {
            this.SerialCount = SerialCount;
        }

        public String getCarCount() {
            return CarCount;
        }

        public void setCarCount(String CarCount) {
            this.CarCount = CarCount;
        }

        public String getDeploy() {
            return Deploy;
        }

        public void setDeploy(String Deploy) {
            this.Deploy = Deploy;
        }

        public List<SerialStatsItem> getList() {
            return List;
        }

        /**
         * Stores the passed reference, so the caller's list and this object share one list.
         */
        public void setList(List<SerialStatsItem> List) {
            this.List = List;
        }
    }

    /**
     * Carries the same series id, name, picture and dealer price as CarSerialPriceItem, without
     * the model id.
     */
    public static class SerialStatsItem {
        private String SerialID;
        private String Name;
        private String Picture;
        private String DealerPrice;

        public String getSerialID() {
            return SerialID;
        }

        public void setSerialID(String SerialID) {
            this.SerialID = SerialID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String Picture) {
            this.Picture = Picture;
        }

        public String getDealerPrice() {
            return DealerPrice;
        }

        public void setDealerPrice(String DealerPrice) {
            this.DealerPrice = DealerPrice;
        }
    }
}
