package com.dratetia.module.carservice.bean;

/**
 * An oil card of the user: its number, its type and its owner's name.
 */
public class OilCard {
    private String cardNumber;
    private String type;
    private String cardOwnerName;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public void setCardOwnerName(String cardOwnerName) {
        this.cardOwnerName = cardOwnerName;
    }
}
