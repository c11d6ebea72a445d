/*
 * Reads srcCompat from the app (res-auto) namespace, not the android one, and returns a
 * SkinAttrConfig for the referenced resource, or null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class SrcCompatAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {

        int resId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto",
                "srcCompat",
                0);
        // The prefix comes from the resource's type name, for example "drawable", and the default
        // value from its entry name, so the config can later be matched by name.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("android_srcCompat")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .setType("srcCompat")
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
