/*
 * Maps share targets, by ordinal, to small branch numbers for switch statements, with one table
 * for share channels and one for actions.
 */
package com.dratetia.libries.clvideolist.helper;

import com.dratetia.clshare.impl.ShareTarget;

/**
 * 分享类型对应的分支序号
 */
public final class ShareTypeSwitchMap {
    /**
     * Targets not assigned below keep Java's default of 0, which callers can treat as the fallback
     * branch; TYPE_FAVORITE has an entry in both tables.
     */
    public static final int[] SHARE_CHANNEL_MAP = new int[ShareTarget.values().length];
    public static final int[] SHARE_ACTION_MAP;

    static {
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_WEIXIN.ordinal()] = 1;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_QQ.ordinal()] = 2;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_WEIXIN_CIRCLE.ordinal()] = 3;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_SINA.ordinal()] = 4;
        SHARE_CHANNEL_MAP[ShareTarget.TYPE_FAVORITE.ordinal()] = 5;
        SHARE_ACTION_MAP = new int[ShareTarget.values().length];
        SHARE_ACTION_MAP[ShareTarget.TYPE_REPORT.ordinal()] = 1;
        SHARE_ACTION_MAP[ShareTarget.TYPE_DELETE.ordinal()] = 2;
        SHARE_ACTION_MAP[ShareTarget.TYPE_FAVORITE.ordinal()] = 3;
    }
}
