/*
 * Looks up app resources by entry name and type in a skin package's Resources, falling back to the
 * app's own resources. Each getter checks the context, maps the app id to a skin id, and returns
 * the skin value only when that id is non-zero. Any miss or NotFoundException drops through to the
 * context's value.
 */
package com.dratetia.support.skinmanager.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class SkinResources {

    private Context appContext;
    private Resources resources; //皮肤包中的资源对象
    private String packageName; //皮肤包的包名
    private boolean enabled = true; //为 true 时使用应用自带的资源，为 false 时优先使用皮肤包资源

    public SkinResources(Context context) {
        // Only the application context is stored; the context argument itself is not kept.
        this.appContext = context.getApplicationContext();
    }

    //通过应用的资源id 自动解析对应的皮肤包的资源id
    private int getResourceId(Context context, int resId) {
        try {
            String resName = context.getResources().getResourceEntryName(resId);
            String resType = context.getResources().getResourceTypeName(resId);
            // Matching is by name and type only, so app color "primary" maps to the skin's color
            // "primary"; getIdentifier returns 0 when the skin has no such entry.
            int skinResId = resources.getIdentifier(resName, resType, packageName);
            return skinResId;
        } catch (Resources.NotFoundException ex) {
            return 0;
        }
    }

    public int getColor(Context context, int colorId) {
        checkContext(context);
        try {
            // The skin lookup runs only when enabled is false and a skin Resources object is
            // present; otherwise this goes straight to the app value.
            if (!enabled && resources != null) {
                int skinId = getResourceId(context, colorId);
                if (skinId != 0) {
                    return resources.getColor(skinId);
                }
            }
        } catch (Resources.NotFoundException ex) {

        }
        // Reached when skinning is off, the skin lacks the entry (id 0), or the skin lookup threw.
        return context.getResources().getColor(colorId);
    }

    public ColorStateList getColorStateList(Context context, int colorId) {
        checkContext(context);
        try {
            if (!enabled && resources != null) {
                int skinId = getResourceId(context, colorId);
                if (skinId != 0) {
                    return resources.getColorStateList(skinId);
                }
            }
        } catch (Resources.NotFoundException e) {

        }
        return context.getResources().getColorStateList(colorId);
    }

    public Drawable getDrawable(Context context, int drawableId) {
        checkContext(context);
        try {
            if (!enabled && resources != null) {
                int skinId = getResourceId(context, drawableId);
                if (skinId != 0) {
                    return resources.getDrawable(skinId);
                }
            }
        } catch (Resources.NotFoundException e) {

        }
        return context.getResources().getDrawable(drawableId);
    }

    public String getString(Context context, int id) {
        checkContext(context);
        try {
            if (!enabled && resources != null) {
                int skinId = getResourceId(context, id);
                if (skinId != 0) {
                    return resources.getString(skinId);
                }
            }
        } catch (Resources.NotFoundException e) {

        }
        return context.getResources().getString(id);
    }

    /**
     * Every public getter calls this first, so a null context fails with IllegalArgumentException
     * before any resource access.
     */
    private void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
    }
}
