/*
 * Wraps a view in a ConstraintLayoutSkin only when its tag is the fully qualified androidx
 * ConstraintLayout name. The cast assumes the view passed with that name is a ConstraintLayout.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetia.support.skinmanager.appliers.ConstraintLayoutSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class ConstraintLayoutCreator implements SkinViewCreator {

    @Override
    public SkinHolder create(String name, View view) {
        if ("androidx.constraintlayout.widget.ConstraintLayout".equals(name)) {
            return new ConstraintLayoutSkin<ConstraintLayout>((ConstraintLayout) view);
        }
        return null;
    }
}
