package com.dratetia.module.carservice.bean;

/**
 * The owner's name and the card type that an oil-card number belongs to.
 */
public class CardOwnerInfo {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
