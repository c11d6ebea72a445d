/*
 * Returns a RelativeLayoutSkin only for the bare tag RelativeLayout. Any other name, qualified
 * ones included, gives null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;
import android.widget.RelativeLayout;

import com.dratetia.support.skinmanager.appliers.RelativeLayoutSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class RelativeLayoutCreator implements SkinViewCreator {

    @Override
    public SkinHolder<RelativeLayout> create(String name, View view) {
        if ("RelativeLayout".equals(name)) {
            return new RelativeLayoutSkin<RelativeLayout>((RelativeLayout) view);
        }
        return null;
    }
}
