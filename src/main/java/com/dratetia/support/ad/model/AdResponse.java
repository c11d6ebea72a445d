package com.dratetia.support.ad.model;

/**
 * Response of a single ad url: ret 0 with data is a success.
 */
public class AdResponse {
    private int ret;
    private AdItem data;

    public int getRet() {
        return ret;
    }

    public AdItem getData() {
        return data;
    }
}
