/*
 * Creates every inflated view and registers the ones that take part in skinning with SkinManager.
 * Creation tries the AppCompatDelegate when one is set and falls back to CustomLayoutInflater. A
 * view that implements SkinChangeListener is registered directly. Any other view is wrapped in a
 * SkinHolder only when its XML sets enable to true in the skin namespace. Each registered listener
 * is also kept in skinViews, so applySkin can unregister them from the manager and release the
 * holders.
 */
package com.dratetia.support.skinmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.dratetia.support.skinmanager.appliers.SkinChangeListener;
import com.dratetia.support.skinmanager.appliers.SkinHolder;
import com.dratetia.support.skinmanager.util.CustomLayoutInflater;

import java.util.ArrayList;
import java.util.List;

public class SkinLayoutInflater implements LayoutInflater.Factory2 {

    private AppCompatDelegate appCompatDelegate;
    /**
     * Listeners registered through this inflater, used by applySkin to undo the registration.
     */
    private List<SkinChangeListener> skinViews = new ArrayList<>();

    public void setDelegate(AppCompatDelegate appCompatDelegate) {
        this.appCompatDelegate = appCompatDelegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        CustomLayoutInflater mLayoutInflater = new CustomLayoutInflater(context);
        View view = null;
        if (appCompatDelegate != null) {
            // The delegate can return null for names it does not handle, which leads to the
            // fallback below.
            view = appCompatDelegate.createView(parent, name, context, attrs);
        }

        if (view == null) {
            view = mLayoutInflater.createView(name, attrs);
        }
        if (view != null) {
            //收集所有需要换肤的view
            if (view instanceof SkinChangeListener) {
                // addView also applies the current skin at once when skinning is enabled.
                skinViews.add((SkinChangeListener) view);
                //注册view
                SkinManager.getInstance().addView((SkinChangeListener) view);
            } else {

                // Defaults to false, so only views that opt in through XML get a holder.
                boolean isEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/clskinmanager", "enable", false);
                if (isEnable) {
                    // createSkinView already adds the holder to the manager's list; it returns
                    // null when the factory has no holder for this name.
                    SkinChangeListener skinHolder = SkinManager.getInstance().createSkinView(name, view, attrs, context);
                    if (skinHolder != null) {
                        skinViews.add(skinHolder);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // The variant without a parent passes null as the parent.
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Unregisters every collected listener from the manager and releases those that are
     * SkinHolders; it applies no skin itself.
     */
    public void applySkin() {
        if (!skinViews.isEmpty()) {
            SkinManager.getInstance().removeViews(skinViews);
            for (SkinChangeListener skinView : skinViews) {
                if (skinView instanceof SkinHolder) {
                    ((SkinHolder) skinView).release();
                }
            }
        }
    }
}
