/*
 * Holds one int read from the key udesk_icon; as a primitive, an absent key leaves 0, the
 * no-button value.
 */
package com.dratetia.module.carservice.bean;

import com.google.gson.annotations.SerializedName;

public class UdeskIconInfo {

    @SerializedName("udesk_icon")
    private int udeskIcon; // 0 不展示咨询按钮， 1 展示咨询按钮

    public int getUdeskIcon() {
        return udeskIcon;
    }

    public void setUdeskIcon(int udeskIcon) {
        this.udeskIcon = udeskIcon;
    }
}
