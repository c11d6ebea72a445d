package com.dratetia.module.carservice.bean;

import java.util.List;

/**
 * One day that can be booked and its times.
 */
public class AvailableTime {
    private String date;
    private List<String> time;

    public String getDate() {
        return date;
    }

    public List<String> getTime() {
        return time;
    }
}
