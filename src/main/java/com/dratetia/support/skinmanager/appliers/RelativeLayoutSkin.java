/*
 * Skins a RelativeLayout with only the inherited background handling, adding no attributes.
 */
package com.dratetia.support.skinmanager.appliers;

import android.widget.RelativeLayout;

public class RelativeLayoutSkin<T extends RelativeLayout> extends ViewGroupSkin<T> {

    public RelativeLayoutSkin(T view) {
        super(view);
    }

}
