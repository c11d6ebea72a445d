/*
 * Base for per-view skin appliers: it holds one target view and the list of skin attributes
 * configured for it. applySkin walks that list in order and hands each entry to the subclass's
 * applyAttr. Subclasses chain applyAttr and getSupportedAttrs through super, so each level adds
 * its own attribute names.
 */
package com.dratetia.support.skinmanager.appliers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;
import com.dratetia.support.skinmanager.res.SkinResources;

/**
 * 换肤视图类
 */
public abstract class SkinHolder<T> implements SkinChangeListener {

    protected T view;

    protected List<SkinAttrConfig> attrs;

    public SkinHolder(T view) {
        this.view = view;
        this.attrs = new ArrayList<>();
    }

    @Override
    public final void applySkin(SkinResources resources) {
        for (SkinAttrConfig attr : attrs) {
            applyAttr(attr, resources);
        }
    }

    /**
     * 换肤属性切换具体实现
     */
    protected abstract void applyAttr(SkinAttrConfig attr, SkinResources resources);

    /**
     * 支持的属性列表
     */
    public abstract Set<String> getSupportedAttrs();

    public void setAttrs(List<SkinAttrConfig> attrs) {
        // Copies the entries into the holder's own list, replacing any attributes set before.
        this.attrs.clear();
        this.attrs.addAll(attrs);
    }

    public void release() {
        this.view = null;
        this.attrs.clear();
    }

    public T getView() {
        return view;
    }
}
