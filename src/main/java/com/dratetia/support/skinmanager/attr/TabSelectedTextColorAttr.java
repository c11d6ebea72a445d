/*
 * Reads tabSelectedTextColor from the app (res-auto) namespace and, when it is a resource
 * reference, returns a SkinAttrConfig describing it; otherwise returns null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class TabSelectedTextColorAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {

        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                "tabSelectedTextColor", 0);
        // For @color/tab_on, the prefix becomes "color" and the default value "tab_on"; a literal
        // color yields 0 and null.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("app_tabSelectedTextColor")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .setType("tabSelectedTextColor")
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
