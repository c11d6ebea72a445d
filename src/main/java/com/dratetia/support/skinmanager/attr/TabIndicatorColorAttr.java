/*
 * Reads tabIndicatorColor from the app (res-auto) namespace and returns a SkinAttrConfig for the
 * referenced resource, or null when there is none.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class TabIndicatorColorAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                "tabIndicatorColor", 0);
        // A hardcoded color such as #ff0000 is not a resource reference, so it yields 0 and the
        // attribute is not skinned.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("app_tabIndicatorColor")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .setType("tabIndicatorColor")
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
