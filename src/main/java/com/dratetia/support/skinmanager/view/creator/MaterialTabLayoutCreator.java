/*
 * Matches only the fully qualified Material Components TabLayout tag and wraps that view in a
 * MaterialTabLayoutSkin. Other names, including the clui TabLayout, give null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;

import com.dratetia.support.skinmanager.appliers.MaterialTabLayoutSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;
import com.google.android.material.tabs.TabLayout;

public class MaterialTabLayoutCreator implements SkinViewCreator {
    @Override
    public SkinHolder<TabLayout> create(String name, View view) {
        if ("com.google.android.material.tabs.TabLayout".equals(name)) {
            return new MaterialTabLayoutSkin<TabLayout>((TabLayout) view);
        }
        return null;
    }
}
