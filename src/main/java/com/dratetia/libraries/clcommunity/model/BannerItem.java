/*
 * Plain Gson-style holder for a banner's picture, title and link.
 */
package com.dratetia.libraries.clcommunity.model;

public class BannerItem {
    public String pic;

    public String title;

    public String link;
}
