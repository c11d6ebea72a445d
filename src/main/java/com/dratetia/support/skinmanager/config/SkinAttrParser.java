/*
 * Turns a view's layout AttributeSet into SkinAttrConfig entries, one parser per supported
 * attribute key. The constructor registers the primary parsers under keys made of a namespace
 * prefix and an attribute name, such as android_background or app_tabIndicator. parseAttrs walks
 * the supported keys a holder reports and asks each key's parser for a config. A second map is
 * consulted as a fallback.
 */
package com.dratetia.support.skinmanager.config;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.attr.AttrParser;
import com.dratetia.support.skinmanager.attr.BackgroundAttr;
import com.dratetia.support.skinmanager.attr.DrawableStartAttr;
import com.dratetia.support.skinmanager.attr.SrcAttr;
import com.dratetia.support.skinmanager.attr.SrcCompatAttr;
import com.dratetia.support.skinmanager.attr.TabIndicatorAttr;
import com.dratetia.support.skinmanager.attr.TabSelectedTextColorAttr;
import com.dratetia.support.skinmanager.attr.TabIndicatorColorAttr;
import com.dratetia.support.skinmanager.attr.TextColorAttr;
import com.dratetia.support.skinmanager.attr.TextAttr;
import com.dratetia.support.skinmanager.attr.TabTextColorAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkinAttrParser {

    private Map<String, AttrParser> handlers = new HashMap<>();
    /**
     * Fallback parsers, consulted when a key has no primary parser or the primary one returns
     * null.
     */
    private Map<String, AttrParser> secondaryHandlers = new HashMap<>();

    public SkinAttrParser() {
        registerHandlers();
    }

    //按支持的属性名解析布局属性，转换为SkinAttrConfig
    public List<SkinAttrConfig> parseAttrs(Set<String> supportedAttrs, AttributeSet attributeSet, Context context) {
        List<SkinAttrConfig> configs = new ArrayList<>();
        // Follows the given set's iteration order; a key with no parser in either map adds
        // nothing.
        for (String attr : supportedAttrs) {
            SkinAttrConfig skinAttr = null;
            if (handlers.containsKey(attr)) {
                AttrParser attrParser = handlers.get(attr);
                // A null result means this parser produced no config, so the fallback map is tried
                // next.
                skinAttr = attrParser.parse(attributeSet, context);
                if (skinAttr != null) {
                    configs.add(skinAttr);
                    // Skips the fallback, so each key adds at most one config; for example
                    // android_src with a non-null SrcAttr result adds exactly one entry.
                    continue;
                }
            }
            if (secondaryHandlers.containsKey(attr)) {
                AttrParser attrParser = secondaryHandlers.get(attr);
                skinAttr = attrParser.parse(attributeSet, context);
                if (skinAttr != null) {
                    configs.add(skinAttr);
                }
            }
        }
        // Never null; empty when no supported attribute produced a config.
        return configs;
    }

    private void registerHandlers() {
        // Keys must match the names holders return from getSupportedAttrs exactly, prefix and
        // underscore included.
        handlers.put("android_background", new BackgroundAttr());
        handlers.put("android_textColor", new TextColorAttr());
        handlers.put("android_text", new TextAttr());
        handlers.put("android_src", new SrcAttr());
        handlers.put("android_srcCompat", new SrcCompatAttr());
        handlers.put("android_drawableStart", new DrawableStartAttr());
        handlers.put("app_tabTextColor", new TabTextColorAttr());
        handlers.put("app_tabSelectedTextColor", new TabSelectedTextColorAttr());
        handlers.put("app_tabIndicatorColor", new TabIndicatorColorAttr());
        handlers.put("app_tabIndicator", new TabIndicatorAttr());
    }
}
