/*
 * Reads android:textColor from a view's attributes and, when it references a resource, returns a
 * SkinAttrConfig describing it; otherwise returns null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class TextColorAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
        // For @color/title the prefix becomes "color" and the default value "title"; a hardcoded
        // color gives 0 and null.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("android_textColor")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setType("textColor")
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
