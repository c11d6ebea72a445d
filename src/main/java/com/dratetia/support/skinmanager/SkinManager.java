/*
 * Process-wide singleton that keeps the list of skinnable views and the resources used to skin
 * them. init stores the resource provider, builds SkinResources and reads the enabled flag from
 * preferences. Until then isSkinEnabled is false, so views are only recorded. addView and
 * createSkinView register listeners and apply the current skin right away when enabled.
 * createSkinView first gets a SkinHolder from SkinViewFactory and fills it with attributes parsed
 * by SkinAttrParser.
 */
package com.dratetia.support.skinmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.skinmanager.appliers.SkinChangeListener;
import com.dratetia.support.skinmanager.appliers.SkinHolder;
import com.dratetia.support.skinmanager.appliers.SkinViewFactory;
import com.dratetia.support.skinmanager.config.SkinAttrParser;
import com.dratetia.support.skinmanager.provider.SkinResourceProvider;
import com.dratetia.support.skinmanager.res.SkinResources;
import com.dratetia.support.skinmanager.util.SkinPreferences;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    //信息提供实现类
    private SkinResourceProvider resourceProvider;
    //皮肤管理类
    private volatile SkinResources skinResources;
    private SkinViewFactory viewCreator = new SkinViewFactory();
    private SkinAttrParser attrParser = new SkinAttrParser();
    /**
     * Every registered listener, from addView and createSkinView; removeViews takes entries out.
     */
    private final List<SkinChangeListener> skinViews = new ArrayList<>();
    private final List<SkinChangeListener> pendingViews = new ArrayList<>();
    private boolean skinEnabled;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private static volatile SkinManager instance;

    private SkinManager() {
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, SkinResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        skinResources = new SkinResources(context);
        // Read once here; later preference changes do not update this field.
        skinEnabled = SkinPreferences.isEnabled(context);
    }

    /**
     * Removes every entry equal to any listener in the given list; used by
     * SkinLayoutInflater.applySkin.
     */
    void removeViews(List<SkinChangeListener> views) {
        skinViews.removeAll(views);
    }

    void addView(SkinChangeListener skinHolder) {
        skinViews.add(skinHolder);
        if (isSkinEnabled()) {
            skinHolder.applySkin(skinResources);
        }
    }

    public SkinChangeListener createSkinView(String name, View view, AttributeSet attrs, Context context) {
        SkinHolder skinView = viewCreator.createView(name, view);
        if (skinView != null) {
            // Only the attributes the holder reports as supported are parsed from the XML.
            skinView.setAttrs(attrParser.parseAttrs(skinView.getSupportedAttrs(), attrs, context));
            skinViews.add(skinView);
            if (isSkinEnabled()) {
                skinView.applySkin(skinResources);
            }
            return skinView;
        }
        return null;
    }

    public void refreshSkin(Context context) {
        // Writes false to preferences only; the in-memory skinEnabled keeps the value read in
        // init.
        SkinPreferences.setEnabled(context, false);
    }

    public boolean isSkinEnabled() {
        // Needs all three: the flag read in init, a provider, and resources, so it is false before
        // init.
        return skinEnabled && resourceProvider != null && skinResources != null;
    }
}
