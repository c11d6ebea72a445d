package com.dratetia.module.carservice.bean;

/**
 * The urgent-handling option of a ticket payment: shown when open is "1"; its fee is a decimal
 * string, and defaultOpenState 1 starts it switched on.
 */
public class UrgentInfo {
    private String open;
    private String title;
    private String message;
    private String urgentServiceMoney;
    private int defaultOpenState;

    public String getOpen() {
        return open;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrgentServiceMoney() {
        return urgentServiceMoney;
    }

    public int getDefaultOpenState() {
        return defaultOpenState;
    }
}
