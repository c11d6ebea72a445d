/*
 * Root applier for any View, handling only android_background.
 */
package com.dratetia.support.skinmanager.appliers;

import android.text.TextUtils;
import android.view.View;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;
import com.dratetia.support.skinmanager.res.SkinResources;

import java.util.HashSet;
import java.util.Set;

/**
 * 换肤视图类
 */
public class ViewSkin<T extends View> extends SkinHolder<T> {

    public ViewSkin(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(SkinAttrConfig attr, SkinResources resources) {
        if (TextUtils.equals(attr.getName(), "android_background")) {
            applyBackground(attr, resources);
        }
    }

    @Override
    public Set<String> getSupportedAttrs() {
        // A new set on each call lets each subclass add its names without touching another
        // instance's set.
        Set<String> attrs = new HashSet<>();
        attrs.add("android_background");
        return attrs;
    }

    protected void applyBackground(SkinAttrConfig attr, SkinResources resources) {
        // The attribute's prefix chooses how the background is set: "color" resolves an int and
        // calls setBackgroundColor, and "drawable" resolves a Drawable and calls setBackground.
        // Any other prefix leaves the background unchanged.
        if (TextUtils.equals(attr.getPrefix(), "color")) {
            getView().setBackgroundColor(resources.getColor(getView().getContext(), attr.getResId()));
        } else if (TextUtils.equals(attr.getPrefix(), "drawable")) {
            getView().setBackground(resources.getDrawable(getView().getContext(), attr.getResId()));
        }
    }

}
