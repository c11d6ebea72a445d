/*
 * Holds one shared, opaque light-gray ColorDrawable meant for image placeholders.
 */
package cn.branonex.violationqueryverycool.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ColorDrawables {
    public static final Drawable placeholder = new ColorDrawable(0xFFE9E9E9);
}
