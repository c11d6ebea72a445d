/*
 * Immutable holder for a single title string, set once by the constructor.
 */
package com.dratetia.module.usedcartrader.model;

public final class TitleBean {
    private final String title;

    public TitleBean(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
