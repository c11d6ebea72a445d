/*
 * Maps ShareTarget ordinals to case numbers 1 to 5 in the order listed so a switch can branch on
 * an int; any target not listed keeps the default 0.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import com.dratetia.clshare.impl.ShareTarget;

public final class ShareTypeSwitchMap {
    /**
     * Sized from values().length, so every ShareTarget ordinal is a valid index.
     */
    public static final int[] SHARE_CHANNEL_MAP = new int[ShareTarget.values().length];

    static {
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_WEIXIN_CIRCLE.ordinal()] = 1;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_WEIXIN.ordinal()] = 2;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_QQ.ordinal()] = 3;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_SINA.ordinal()] = 4;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_COPY_LINK.ordinal()] = 5;
    }
}
