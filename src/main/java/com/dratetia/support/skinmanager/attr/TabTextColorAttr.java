/*
 * Reads tabTextColor from the app (res-auto) namespace and returns a SkinAttrConfig for the
 * referenced resource, or null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class TabTextColorAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabTextColor", 0);
        // Zero means the attribute is missing or is a literal color, so this view attribute is not
        // reskinned.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("app_tabTextColor")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .setType("tabTextColor")
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
