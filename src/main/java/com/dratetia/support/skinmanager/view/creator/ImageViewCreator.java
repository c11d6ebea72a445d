/*
 * Returns an ImageViewSkin only for the bare tag ImageView. Qualified names and subclass tags
 * don't match, so the result is null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;
import android.widget.ImageView;

import com.dratetia.support.skinmanager.appliers.ImageViewSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class ImageViewCreator implements SkinViewCreator {

    @Override
    public SkinHolder<ImageView> create(String name, View view) {
        if ("ImageView".equals(name)) {
            return new ImageViewSkin<ImageView>((ImageView) view);
        }
        return null;
    }
}
