/*
 * Holds two shared image defaults: a light grey solid-colour drawable for placeholders and the
 * resource id of the default avatar image.
 */
package com.dratetia.support.clchelunhelper.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dratetia.support.clchelunhelper.R;

public class AvatarDefaults {

    public static final Drawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);

    public static final int avatarResId = R.drawable.ch_profile_icon_defalut_avatar;

}
