/*
 * Reskins a TextView: after ViewSkin handles the background, it swaps the text colour, the text
 * itself and the start compound drawable, each resolved from the current SkinResources by the
 * attribute's resource id. Subclasses such as the CenterDrawableText applier inherit all of this.
 */
package com.dratetia.support.skinmanager.appliers;

import android.text.TextUtils;
import android.widget.TextView;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;
import com.dratetia.support.skinmanager.res.SkinResources;

import java.util.Set;

public class TextViewSkin<T extends TextView> extends ViewSkin<T> {

    public TextViewSkin(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(SkinAttrConfig attr, SkinResources resources) {
        super.applyAttr(attr, resources);
        if (TextUtils.equals(attr.getName(), "android_textColor")) {
            applyTextColor(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "android_text")) {
            applyText(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "android_drawableStart")) {
            applyDrawableStart(attr, resources);
        }
    }

    @Override
    public Set<String> getSupportedAttrs() {
        Set<String> attrs = super.getSupportedAttrs();
        attrs.add("android_textColor");
        attrs.add("android_text");
        attrs.add("android_drawableStart");
        return attrs;
    }

    protected void applyTextColor(SkinAttrConfig attr, SkinResources resources) {
        // Uses a ColorStateList rather than a single colour, so state-dependent colours such as
        // pressed or disabled variants come through from the skin.
        getView().setTextColor(resources.getColorStateList(getView().getContext(), attr.getResId()));
    }

    protected void applyText(SkinAttrConfig attr, SkinResources resources) {
        getView().setText(resources.getString(getView().getContext(), attr.getResId()));
    }

    protected void applyDrawableStart(SkinAttrConfig attr, SkinResources resources) {
        // Sets only the start drawable and passes null for top, end and bottom, which clears any
        // drawables already in those positions.
        getView().setCompoundDrawablesRelativeWithIntrinsicBounds(resources.getDrawable(getView().getContext(), attr.getResId()), null, null, null);
    }
}
