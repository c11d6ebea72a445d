/*
 * Reskins a clui TabLayout: on top of the background handled by ViewSkin, it maps four tab
 * attribute names to the indicator colour, the indicator drawable, and the normal and selected tab
 * text colours. The view takes both text colours in one call, so each colour is held in a field
 * until its partner arrives, and then both are pushed together and the fields reset. The names
 * applyAttr dispatches on are the same ones getSupportedAttrs adds, so the two lists must be
 * changed together.
 */
package com.dratetia.support.skinmanager.appliers;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.skinmanager.config.SkinAttrConfig;
import com.dratetia.support.skinmanager.res.SkinResources;

import java.util.Set;

public class CluiTabLayoutSkin<T extends TabLayout> extends ViewGroupSkin<T> {

    /**
     * Pending normal tab text colour for the current round; 0 means not yet resolved, so a colour
     * whose int value is 0 counts as unset.
     */
    private int textColor;
    /**
     * Pending selected tab text colour, with the same rule that 0 means unset.
     */
    private int selectedTextColor;

    public CluiTabLayoutSkin(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(SkinAttrConfig attr, SkinResources resources) {
        // Inherited background handling runs first; the branches below match only tab-specific
        // names, so at most one of them fires per attribute.
        super.applyAttr(attr, resources);
        if (TextUtils.equals(attr.getName(), "app_tabIndicatorColor")) {
            applyIndicatorColor(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "app_tabSelectedTextColor")) {
            applySelectedTextColor(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "app_tabTextColor")) {
            applyTextColor(attr, resources);
        } else if(TextUtils.equals(attr.getName(), "app_tabIndicator")) {
            applyIndicator(attr, resources);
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

    protected void applyIndicator(SkinAttrConfig attr, SkinResources resources) {
        Drawable drawable = resources.getDrawable(getView().getContext(), attr.getResId());
        getView().setSelectedTabIndicator(drawable);
    }

    /**
     * Pushes the colours only when both are non-zero, then clears them so the next skin change
     * must resolve the pair again. Example: if the attribute list holds app_tabTextColor then
     * app_tabSelectedTextColor, the first call only stores textColor and the second call sets
     * both. If only one of the two is configured, setTabTextColors is never called.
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
        // The parent set is built fresh by ViewSkin on each call, so adding to it here alters no
        // shared set.
        Set<String> attrs = super.getSupportedAttrs();
        attrs.add("app_tabIndicatorColor");
        attrs.add("app_tabSelectedTextColor");
        attrs.add("app_tabTextColor");
        attrs.add("app_tabIndicator");
        return attrs;
    }
}
