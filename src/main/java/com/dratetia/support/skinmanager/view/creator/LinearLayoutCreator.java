/*
 * Returns a LinearLayoutSkin only for the bare tag LinearLayout. Any other name, including
 * android.widget.LinearLayout, gives null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;
import android.widget.LinearLayout;

import com.dratetia.support.skinmanager.appliers.LinearLayoutSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class LinearLayoutCreator implements SkinViewCreator {

    @Override
    public SkinHolder<LinearLayout> create(String name, View view) {
        if ("LinearLayout".equals(name)) {
            return new LinearLayoutSkin<LinearLayout>((LinearLayout) view);
        }
        return null;
    }
}
