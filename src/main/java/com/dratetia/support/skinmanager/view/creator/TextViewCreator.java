/*
 * Returns a TextViewSkin only for the bare tag TextView. Subclass tags and qualified names give
 * null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;
import android.widget.TextView;

import com.dratetia.support.skinmanager.appliers.SkinHolder;
import com.dratetia.support.skinmanager.appliers.TextViewSkin;

public class TextViewCreator implements SkinViewCreator {

    @Override
    public SkinHolder<TextView> create(String name, View view) {
        if ("TextView".equals(name)) {
            return new TextViewSkin<TextView>((TextView) view);
        }
        return null;
    }
}
