/*
 * Response listing the car models under a series, each with a model id, series id, name, picture
 * and dealer price.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * Holds the item list privately; getData returns the stored reference and setData replaces it.
 */
public class CarSerialPriceResponse extends BaseResponse {
    private List<CarSerialPriceItem> data;

    public List<CarSerialPriceItem> getData() {
        return data;
    }

    public void setData(List<CarSerialPriceItem> data) {
        this.data = data;
    }

    /**
     * 车系下的各个车型价格
     */
    public static class CarSerialPriceItem {
        /**
         * 车型ID
         */
        String MasterID;
        /**
         * 车系ID
         */
        String SerialID;
        /**
         * 车型名字
         */
        String name;
        /**
         * 车型 图片
         */
        String Picture;
        /**
         * 车型 价格
         */
        String DealerPrice;

        /**
         * Dealer price is a String, so numeric use needs parsing.
         */
        public String getDealerPrice() {
            return DealerPrice;
        }

        public void setDealerPrice(String DealerPrice) {
            this.DealerPrice = DealerPrice;
        }

        /**
         * Item fields have no access modifier, so other classes in this package can read or write
         * them directly and bypass these getters and setters.
         */
        public String getMasterID() {
            return MasterID;
        }

        public void setMasterID(String MasterID) {
            this.MasterID = MasterID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String Picture) {
            this.Picture = Picture;
        }

        public String getSerialID() {
            return SerialID;
        }

        public void setSerialID(String SerialID) {
            this.SerialID = SerialID;
        }
    }
}
