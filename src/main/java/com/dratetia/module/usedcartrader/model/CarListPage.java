/*
 * Mutable holder for one list page: used-car entries, banner ads, a text string and a bottom
 * button. Every field starts null and is read and replaced only through its getter and setter.
 * Lists are kept by reference, so later changes to a passed list show through the getter.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class CarListPage {
    private List<BannerAd> banners;
    private MoreBean bottomButton;
    private List<UsedCarSource> lists;
    private String text;

    public final List<UsedCarSource> getLists() {
        return this.lists;
    }

    public final void setLists(List<UsedCarSource> list) {
        this.lists = list;
    }

    public final List<BannerAd> getBanners() {
        return this.banners;
    }

    public final void setBanners(List<BannerAd> list) {
        this.banners = list;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final MoreBean getBottomButton() {
        return this.bottomButton;
    }

    public final void setBottomButton(MoreBean moreBean) {
        this.bottomButton = moreBean;
    }
}
