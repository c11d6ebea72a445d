/*
 * Skins a LinearLayout with only the inherited background handling, adding no attributes.
 */
package com.dratetia.support.skinmanager.appliers;

import android.widget.LinearLayout;

public class LinearLayoutSkin<T extends LinearLayout> extends ViewGroupSkin<T> {

    public LinearLayoutSkin(T view) {
        super(view);
    }

}
