package com.dratetia.module.carservice.bean;

/**
 * The remote take-car service of one city: its id and its cost, a decimal string.
 */
public class CityList {
    private String id;
    private String cost;

    public String getId() {
        return id;
    }

    public String getCost() {
        return cost;
    }
}
