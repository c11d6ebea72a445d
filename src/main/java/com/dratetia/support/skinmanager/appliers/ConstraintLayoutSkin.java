/*
 * Skins a ConstraintLayout with only the inherited background handling; no layout-specific
 * attributes are added.
 */
package com.dratetia.support.skinmanager.appliers;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintLayoutSkin<T extends ConstraintLayout> extends ViewGroupSkin<T> {

    public ConstraintLayoutSkin(T view) {
        super(view);
    }

}
