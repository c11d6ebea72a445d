/*
 * Reskins an ImageView by resolving the image for android_src or android_srcCompat from the
 * current SkinResources and setting it as the image drawable, after ViewSkin has handled
 * android_background. Both names lead to the same setImageDrawable call, so if both are
 * configured, whichever comes later in the attribute list wins.
 */
package com.dratetia.support.skinmanager.appliers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;
import com.dratetia.support.skinmanager.res.SkinResources;

import java.util.Set;

public class ImageViewSkin<T extends ImageView> extends ViewSkin<T> {

    public ImageViewSkin(T view) {
        super(view);
    }

    @Override
    protected void applyAttr(SkinAttrConfig attr, SkinResources resources) {
        // The parent checks only android_background, which never overlaps with the image names
        // below.
        super.applyAttr(attr, resources);
        if (TextUtils.equals(attr.getName(), "android_src")) {
            applySrc(attr, resources);
        } else if (TextUtils.equals(attr.getName(), "android_srcCompat")) {
            applySrcCompat(attr, resources);
        }
    }

    @Override
    public Set<String> getSupportedAttrs() {
        Set<String> attrs = super.getSupportedAttrs();
        attrs.add("android_src");
        attrs.add("android_srcCompat");
        return attrs;
    }

    protected void applySrc(SkinAttrConfig attr, SkinResources resources) {
        getView().setImageDrawable(resources.getDrawable(getView().getContext(), attr.getResId()));
    }

    protected void applySrcCompat(SkinAttrConfig attr, SkinResources resources) {
        getView().setImageDrawable(resources.getDrawable(getView().getContext(), attr.getResId()));
    }

}
