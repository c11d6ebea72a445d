/*
 * Reads android:drawableStart from a view's attributes and, when it is a resource reference,
 * returns a SkinAttrConfig describing it; otherwise returns null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class DrawableStartAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "drawableStart", 0);
        // For a reference such as @drawable/ic_x, the prefix becomes "drawable" and the default
        // value "ic_x", so the entry can be looked up by name.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("android_drawableStart")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setType("drawableStart")
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
