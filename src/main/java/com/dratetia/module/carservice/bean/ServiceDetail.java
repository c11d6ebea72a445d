package com.dratetia.module.carservice.bean;

/**
 * How to reach customer service: the online link and the phone number.
 */
public class ServiceDetail {
    private String link;
    private String phone;

    public String getLink() {
        return link;
    }

    public String getPhone() {
        return phone;
    }
}
