/*
 * Wraps a view in a CenterDrawableTextSkin only when its tag name is the fully qualified
 * CenterDrawableText class name. Any other name gives null, so callers can try another creator.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;

import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.support.skinmanager.appliers.CenterDrawableTextSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class CenterDrawableTextCreator implements SkinViewCreator {

    @Override
    public SkinHolder create(String name, View view) {
        if ("com.dratetia.libraries.clui.text.CenterDrawableText".equals(name)) {
            return new CenterDrawableTextSkin<CenterDrawableText>((CenterDrawableText) view);
        }
        return null;
    }
}
