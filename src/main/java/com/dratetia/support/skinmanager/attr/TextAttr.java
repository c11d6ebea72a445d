/*
 * Reads android:text from a view's attributes and, when it references a string resource, returns a
 * SkinAttrConfig describing it; otherwise returns null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class TextAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        // Literal text written directly in the layout yields 0, so only @string references become
        // skinnable.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("android_text")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setType("text")
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
