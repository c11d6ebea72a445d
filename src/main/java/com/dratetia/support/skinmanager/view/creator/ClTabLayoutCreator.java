/*
 * Matches only the fully qualified clui TabLayout tag and wraps that view in a CluiTabLayoutSkin.
 * Other names, including the Material TabLayout, give null.
 */
package com.dratetia.support.skinmanager.view.creator;

import android.view.View;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.skinmanager.appliers.CluiTabLayoutSkin;
import com.dratetia.support.skinmanager.appliers.SkinHolder;

public class ClTabLayoutCreator implements SkinViewCreator {

    @Override
    public SkinHolder create(String name, View view) {
        if ("com.dratetia.libraries.clui.tab.TabLayout".equals(name)) {
            return new CluiTabLayoutSkin<TabLayout>((TabLayout) view);
        }
        return null;
    }
}
