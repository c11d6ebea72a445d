/*
 * Skins a CenterDrawableText using only TextViewSkin's attribute handling; it adds no attributes
 * of its own.
 */
package com.dratetia.support.skinmanager.appliers;

import com.dratetia.libraries.clui.text.CenterDrawableText;

public class CenterDrawableTextSkin<T extends CenterDrawableText> extends TextViewSkin<T> {

    public CenterDrawableTextSkin(T view) {
        super(view);
    }

}
