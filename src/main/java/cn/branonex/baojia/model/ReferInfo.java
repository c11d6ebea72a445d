package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * Where a car page was opened from: the filters or the brand and series that led to it. Passed on
 * in intents and reported with ReportEvent.
 */
public class ReferInfo implements Serializable {
    private String price;
    private String country;
    private String subsec_name;
    private String ser_id;
    private String brand;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSubsec_name(String subsec_name) {
        this.subsec_name = subsec_name;
    }

    public void setSer_id(String ser_id) {
        this.ser_id = ser_id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
