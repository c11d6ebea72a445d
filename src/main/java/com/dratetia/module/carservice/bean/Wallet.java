package com.dratetia.module.carservice.bean;

/**
 * The user's wallet: the money in it, which an order may spend.
 */
public class Wallet {
    private double money;

    public double getMoney() {
        return money;
    }
}
