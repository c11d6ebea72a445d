/*
 * Data holder for a card: description, image, name, sort order and URL. Only img and sort have
 * setters here. desc, name and url start null, and nothing in this class assigns them.
 */
package com.dratetia.module.usedcartrader.model;

public final class CardItem {
    private String desc;
    private String img;
    private String name;
    private int sort;
    private String url;

    public final String getUrl() {
        return this.url;
    }

    public final String getImg() {
        return this.img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getSort() {
        return this.sort;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }
}
