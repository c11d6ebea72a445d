package com.dratetia.libraries.clcommunity.ui.adapter.model;

/**
 * Holds label text and a selection flag.
 */
public class ItemState {
    public boolean selected;
    public String text;

    public ItemState(String text) {
        this.text = text;
    }

    public ItemState() {
    }
}
