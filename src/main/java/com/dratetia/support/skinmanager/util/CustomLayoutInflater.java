/*
 * Builds views from a layout tag name and its attributes through a LayoutInflater taken from the
 * given context, and returns null instead of throwing when a class can't be found or inflated.
 * Below API 26 the constructor reads the inflater's private mConstructorArgs array by reflection
 * and keeps it. createView then puts the inflater's context into slot 0 of that array when the
 * slot is empty, before any view is created. Bare names are tried against each framework package
 * prefix in turn, while dotted names are used as full class names.
 */
package com.dratetia.support.skinmanager.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

/**
 * LayoutInflater胶水实现
 */
public final class CustomLayoutInflater {

    /**
     * 系统View包，用来标记是否是系统View
     */
    private static final String[] WIDGET_PACKAGES = {
            "android.widget.", "android.webkit.", "android.app.", "android.view."
    };

    private LayoutInflater inflater;
    /**
     * True only when reflection succeeded and returned a non-null array; on API 26 and above the
     * constructor skips the block, so it stays false.
     */
    private boolean canInjectContext;

    @Nullable
    private Object[] constructorArgs;

    public CustomLayoutInflater(Context context) {
        this.inflater = LayoutInflater.from(context);

        if (Build.VERSION.SDK_INT < 26) {
            Object[] constructorArgs = null;
            boolean canInjectContext;

            try {
                Field constructorArgsField = LayoutInflater.class.getDeclaredField("mConstructorArgs");
                constructorArgsField.setAccessible(true);
                constructorArgs = (Object[]) constructorArgsField.get(inflater);

                canInjectContext = constructorArgs != null;
            } catch (Exception e) {
                canInjectContext = false;
            }

            this.constructorArgs = constructorArgs;
            this.canInjectContext = canInjectContext;
        }
    }

    public View createView(String name, AttributeSet attrs) {
        // Fills the first slot only when it is empty, so a context already there is kept. If the
        // inflater has no context, no view is built and null is returned.
        if (canInjectContext && constructorArgs != null && constructorArgs[0] == null) {
            if (inflater.getContext() == null) return null;
            constructorArgs[0] = inflater.getContext();
        }

        View view = null;
        if (!name.contains(".")) {
            // Tries the prefixes in array order and stops at the first non-null view, e.g.
            // "TextView" resolves as android.widget.TextView on the first try. A failing prefix is
            // skipped, so null comes back only when all four fail.
            for (String prefix : WIDGET_PACKAGES) {
                try {
                    view = inflater.createView(name, prefix, attrs);
                    if (view != null) break;
                } catch (ClassNotFoundException | InflateException e) {
                    // nothing to do
                }
            }
        } else {
            try {
                // A null prefix makes the name itself the full class name, e.g. a custom view's
                // qualified tag.
                view = inflater.createView(name, null, attrs);
            } catch (ClassNotFoundException | InflateException e) {
                // nothing to do
            }
        }
        return view;
    }

}
