/*
 * Contract for turning a view's XML attributes into a skinnable attribute config, or null.
 */
package com.dratetia.support.skinmanager.attr;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.support.skinmanager.config.SkinAttrConfig;

public interface AttrParser {
    SkinAttrConfig parse(AttributeSet attrs, Context context);
}
