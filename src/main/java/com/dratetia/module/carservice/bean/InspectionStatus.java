package com.dratetia.module.carservice.bean;

/**
 * The inspection state of the car of an order, with its message (HTML); state "3" adds a second
 * line.
 */
public class InspectionStatus {
    private String message;
    private String state;

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }
}
