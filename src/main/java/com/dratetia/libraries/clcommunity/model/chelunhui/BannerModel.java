package com.dratetia.libraries.clcommunity.model.chelunhui;

/**
 * A banner of the club categories page: its picture (sized in its url) and the page it opens.
 */
public class BannerModel {
    private String picture;
    private String jumpurl;

    public String getPicture() {
        return picture;
    }

    public String getJumpurl() {
        return jumpurl;
    }
}
