package com.dratetia.module.carservice.bean;

/**
 * The limit note of a car for a ticket payment, shown under the order when not empty.
 */
public class CarLimitInfo {
    private String tips;

    public String getTips() {
        return tips;
    }
}
