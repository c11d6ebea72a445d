/*
 * Reads tabIndicator from the app (res-auto) namespace and, when it references a resource, returns
 * a SkinAttrConfig describing it; otherwise returns null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class TabIndicatorAttr implements AttrParser {
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabIndicator", 0);
        // Only resource references give a non-zero id; a missing or literal value leaves the
        // attribute out of skinning.
        if (resId != 0){
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("app_tabIndicator")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .setType("tabIndicator")
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
