package com.dratetia.module.carservice.bean;

/**
 * The pay choice made on the order page: the channel and the wallet balance spent on the order.
 */
public class PayOptions {
    private String payChannel;
    private double balance;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
