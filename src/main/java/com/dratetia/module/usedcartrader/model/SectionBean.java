/*
 * Mutable holder for a titled section: a title, the text and URL of a more link, and a list of
 * CollectRecommendCar. Each field starts null and has a plain getter and setter. The list is
 * stored by reference, so later changes to it show through getList.
 */
package com.dratetia.module.usedcartrader.model;

import java.util.List;

public final class SectionBean {
    private List<CollectRecommendCar> list;
    private String more_text;
    private String more_url;
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getMore_text() {
        return this.more_text;
    }

    public final void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public final String getMore_url() {
        return this.more_url;
    }

    public final void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public final List<CollectRecommendCar> getList() {
        return this.list;
    }

    public final void setList(List<CollectRecommendCar> list) {
        this.list = list;
    }
}
