/*
 * Holds shared avatar defaults: one static single-color Drawable instance and the resource id of
 * the default avatar drawable.
 */
package com.dratetia.libraries.clcommunity.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.dratetia.libraries.clcommunity.R;

public class CommunityDefaults {
    public static final Drawable defaultAvatarDrawable = new ColorDrawable(-1447447);
    public static final int defaultAvatarResId = R.drawable.clcom_profile_icon_defalut_avatar;
}
