/*
 * Reskins a Material Components TabLayout: besides the inherited background, it sets the
 * selected-tab indicator colour and the normal and selected tab text colours. Text colours are
 * buffered in two fields because setTabTextColors needs both at once; the pair is pushed once both
 * are known and then reset. Unlike the clui tab applier, it handles no indicator drawable
 * attribute.
 */
package com.dratetia.support.skinmanager.appliers;

import android.text.TextUtils;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;
import com.dratetia.support.skinmanager.res.SkinResources;
import com.google.android.material.tabs.TabLayout;

import java.util.Set;

public class MaterialTabLayoutSkin<T extends TabLayout> extends ViewGroupSkin<T> {

    /**
     * Pending normal text colour for the current round; 0 means unresolved, so a colour that
     * resolves to 0 is never applied.
     */
    private int textColor;
    private int selectedTextColor;

    public MaterialTabLayoutSkin(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(SkinAttrConfig attr, SkinResources resources) {
        super.applyAttr(attr, resources);
        if (TextUtils.equals(attr.getName(), "app_tabIndicatorColor")) {
            applyIndicatorColor(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "app_tabSelectedTextColor")) {
            applySelectedTextColor(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "app_tabTextColor")) {
            applyTextColor(attr, resources);
        }
    }

    protected void applyIndicatorColor(SkinAttrConfig attr, SkinResources resources) {
        getView().setSelectedTabIndicatorColor(resources.getColor(getView().getContext(), attr.getResId()));
    }

    protected void applySelectedTextColor(SkinAttrConfig attr, SkinResources resources) {
        selectedTextColor = resources.getColor(getView().getContext(), attr.getResId());
        applyPendingTextColors();
    }

    protected void applyTextColor(SkinAttrConfig attr, SkinResources resources) {
        textColor = resources.getColor(getView().getContext(), attr.getResId());
        applyPendingTextColors();
    }

    /**
     * Example: with only app_tabSelectedTextColor configured, selectedTextColor is stored but
     * textColor stays 0, so the tabs keep their existing text colours. Because the fields reset
     * after a push, each applySkin round must supply both colours again.
     */
    private void applyPendingTextColors() {
        if (textColor != 0 && selectedTextColor != 0) {
            getView().setTabTextColors(textColor, selectedTextColor);
            textColor = 0;
            selectedTextColor = 0;
        }
    }

    @Override
    public Set<String> getSupportedAttrs() {
        Set<String> attrs = super.getSupportedAttrs();
        attrs.add("app_tabIndicatorColor");
        attrs.add("app_tabSelectedTextColor");
        attrs.add("app_tabTextColor");
        return attrs;
    }
}
