/*
 * Returns a FrameLayoutSkin only for the bare tag name FrameLayout. A qualified name such as
 * android.widget.FrameLayout doesn't match and gives null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.support.skinmanager.appliers.FrameLayoutSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class FrameLayoutCreator implements SkinViewCreator {

    @Override
    public SkinHolder create(String name, View view) {
        if ("FrameLayout".equals(name)) {
            return new FrameLayoutSkin<FrameLayout>((FrameLayout) view);
        }
        return null;
    }
}
