/*
 * Skins a FrameLayout with only the inherited background handling, adding no attributes.
 */
package com.dratetia.support.skinmanager.appliers;

import android.widget.FrameLayout;

public class FrameLayoutSkin<T extends FrameLayout> extends ViewGroupSkin<T> {

    public FrameLayoutSkin(T view) {
        super(view);
    }

}
