/*
 * Maps a view name to a creator that wraps the view in the matching SkinHolder. Plain framework
 * widgets are keyed by simple name and library widgets by fully qualified class name, so a lookup
 * key must match the incoming name exactly. createView checks the built-in map first, then a
 * second map, and returns null when neither knows the name.
 */
package com.dratetia.support.skinmanager.appliers;

import android.view.View;

import com.dratetia.support.skinmanager.view.creator.ClTabLayoutCreator;
import com.dratetia.support.skinmanager.view.creator.CenterDrawableTextCreator;
import com.dratetia.support.skinmanager.view.creator.ConstraintLayoutCreator;
import com.dratetia.support.skinmanager.view.creator.FrameLayoutCreator;
import com.dratetia.support.skinmanager.view.creator.ImageViewCreator;
import com.dratetia.support.skinmanager.view.creator.LinearLayoutCreator;
import com.dratetia.support.skinmanager.view.creator.MaterialTabLayoutCreator;
import com.dratetia.support.skinmanager.view.creator.RelativeLayoutCreator;
import com.dratetia.support.skinmanager.view.creator.SkinViewCreator;
import com.dratetia.support.skinmanager.view.creator.TextViewCreator;
import com.dratetia.support.skinmanager.view.creator.ViewCreator;

import java.util.HashMap;
import java.util.Map;

public class SkinViewFactory {

    private Map<String, SkinViewCreator> creators;
    /**
     * Consulted only when creators has no entry for the name, so a built-in key shadows the same
     * key here.
     */
    private Map<String, SkinViewCreator> extraCreators;

    public SkinViewFactory() {
        creators = new HashMap<>();
        extraCreators = new HashMap<>();
        registerDefaults();
    }

    /**
     * Returns null for any unregistered name, for example "Button", so callers must treat null as
     * not skinnable. Matching is exact: "TabLayout" alone finds nothing, because both tab entries
     * are keyed by their full class names.
     */
    public SkinHolder createView(String name, View view) {
        if (creators.containsKey(name)) {
            return creators.get(name).create(name, view);
        }

        if(extraCreators.containsKey(name)) {
            return extraCreators.get(name).create(name, view);
        }

        return null;
    }

    private void registerDefaults() {
        creators.put("View", new ViewCreator());
        creators.put("TextView", new TextViewCreator());
        creators.put("ImageView", new ImageViewCreator());
        creators.put("LinearLayout", new LinearLayoutCreator());
        creators.put("FrameLayout", new FrameLayoutCreator());
        creators.put("com.google.android.material.tabs.TabLayout", new MaterialTabLayoutCreator());
        creators.put("RelativeLayout", new RelativeLayoutCreator());
        creators.put("androidx.constraintlayout.widget.ConstraintLayout", new ConstraintLayoutCreator());
        creators.put("com.dratetia.libraries.clui.tab.TabLayout", new ClTabLayoutCreator());
        creators.put("com.dratetia.libraries.clui.text.CenterDrawableText", new CenterDrawableTextCreator());
    }

}
