package com.dratetia.module.usedcartrader.model;

import java.util.List;

/**
 * Section of recommended cars with an optional "more" link text and target; every field may be
 * null.
 */
public final class SectionBean {
    private List<CollectRecommendCar> list;
    private String more_text;
    private String more_url;
    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getMore_text() {
        return this.more_text;
    }

    public final void setMore_text(String str) {
        this.more_text = str;
    }

    public final String getMore_url() {
        return this.more_url;
    }

    public final void setMore_url(String str) {
        this.more_url = str;
    }

    public final List<CollectRecommendCar> getList() {
        return this.list;
    }

    public final void setList(List<CollectRecommendCar> list2) {
        this.list = list2;
    }
}
