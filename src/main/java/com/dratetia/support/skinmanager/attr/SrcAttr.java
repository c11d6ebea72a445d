/*
 * Reads android:src from a view's attributes and, when it references a resource, returns a
 * SkinAttrConfig describing that resource; otherwise returns null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class SrcAttr implements AttrParser {

    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android",
                "src",
                0);
        // Zero means src is absent or not a resource reference; either way there is nothing to
        // reskin, so null is returned.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("android_src")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setType("src")
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
