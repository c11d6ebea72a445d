package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public class BackgroundAttr implements AttrParser{
    @Override
    public SkinAttrConfig parse(AttributeSet attrs, Context context) {
        int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);
        // A missing background, or one given as a literal value rather than a resource reference,
        // yields 0, so only resource references are skinnable.
        if (resId != 0){
            // Reads android:background from an inflated view's attributes and, when it points at a
            // resource, returns a SkinAttrConfig carrying its id, type and entry name; otherwise
            // returns null.
            SkinAttrConfig skinAttrConfig = new SkinAttrConfig.SkinAttrConfigBuilder()
                    .setName("android_background")
                    .setResId(resId)
                    .setPrefix(context.getResources().getResourceTypeName(resId))
                    .setType("background")
                    .setDefaultValue(context.getResources().getResourceEntryName(resId))
                    .build();
            return skinAttrConfig;
        }
        return null;
    }
}
