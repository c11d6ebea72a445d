package com.dratetia.module.carservice.bean;

import com.dratetia.module.carservice.share.SharePlatform;

/**
 * One entry of the share menu: its icon, its label and the platform it shares to.
 */
public class ShareItem {
    private int imgRes;
    private String name;
    private SharePlatform type;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SharePlatform getType() {
        return type;
    }

    public void setType(SharePlatform type) {
        this.type = type;
    }
}
