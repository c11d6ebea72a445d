package com.dratetia.libraries.clcommunity.model.home;

/**
 * 带链接的图片
 */
public class ImageLink {

    /**
     * http 链接
     */
    public String pic;
    /**
     * 点击图片跳转的链接
     */
    public String link;

}
