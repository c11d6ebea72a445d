/*
 * Pairs a photo Uri with a selected flag; the viewer's thumbnail strip draws each item's state
 * from this flag.
 */
package com.dratetia.support.photomaster.pickPhoto.model;

import android.net.Uri;

public class PhotoItem {

    private Uri uri;
    /**
     * Stays false until setSelected is called.
     */
    private boolean selected;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
