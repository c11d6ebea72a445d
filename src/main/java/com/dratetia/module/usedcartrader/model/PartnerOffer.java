/*
 * Mutable holder for a partner offer: car and partner ids, a description, a button picture, a
 * price string, an int percentage and a privacy_selected value. percentage has a getter but no
 * setter, so nothing in this class changes it from 0.
 */
package com.dratetia.module.usedcartrader.model;

public final class PartnerOffer {
    private String button_pic;
    private String desc;
    private String partner_car_id;
    private String partner_id;
    private int percentage;
    /**
     * The field is a final boxed Integer initialised to 0, so getPrivacy_selected returns 0 rather
     * than null.
     */
    private final Integer privacy_selected = 0;
    private String price;

    public final String getPartner_car_id() {
        return this.partner_car_id;
    }

    public final void setPartner_car_id(String partner_car_id) {
        this.partner_car_id = partner_car_id;
    }

    public final String getPartner_id() {
        return this.partner_id;
    }

    public final void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getButton_pic() {
        return this.button_pic;
    }

    public final void setButton_pic(String button_pic) {
        this.button_pic = button_pic;
    }

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final int getPercentage() {
        return this.percentage;
    }

    public final Integer getPrivacy_selected() {
        return this.privacy_selected;
    }
}
