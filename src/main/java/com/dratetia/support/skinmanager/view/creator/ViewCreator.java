/*
 * Wraps a view tagged with the bare name View in a ViewSkin, with no cast needed. Every other name
 * returns null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;

import com.dratetia.support.skinmanager.appliers.SkinHolder;
import com.dratetia.support.skinmanager.appliers.ViewSkin;

public class ViewCreator implements SkinViewCreator {

    @Override
    public SkinHolder<View> create(String name, View view) {
        if ("View".equals(name)) {
            return new ViewSkin<View>(view);
        }
        return null;
    }
}
