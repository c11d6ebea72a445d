package com.dratetia.libraries.clcommunity.ui.adapter.model;

/**
 * Holds label text and a selection flag.
 */
public class ItemState {
    public boolean selected;
    public String text;
    /** An ad slot's ad unit id, and whether its ad is showing (the ad providers set it). */
    public String id;
    public boolean adShown;

    public ItemState(String text) {
        this.text = text;
    }

    public ItemState() {
    }
}
