/*
 * Common base for layout appliers; it adds no attributes beyond ViewSkin's background.
 */
package com.dratetia.support.skinmanager.appliers;

import android.view.ViewGroup;

public abstract class ViewGroupSkin<T extends ViewGroup> extends ViewSkin<T> {

    public ViewGroupSkin(T view) {
        super(view);
    }

}
