package com.dratetia.libraries.clcommunity.ui.detail.helper;

import com.dratetia.clshare.impl.ShareTarget;

/**
 * Maps each share channel's ordinal to a small case number for switch statements; channels not
 * listed keep the default 0, so a switch on them falls to default.
 */
public final class ShareTypeSwitchMap {
    public static final int[] $SwitchMap$com$dratetia$clshare$impl$ShareChannel = new int[ShareTarget.values().length];

    static {
        $SwitchMap$com$dratetia$clshare$impl$ShareChannel[ShareTarget.TYPE_WEIXIN_CIRCLE.ordinal()] = 1;
        $SwitchMap$com$dratetia$clshare$impl$ShareChannel[ShareTarget.TYPE_WEIXIN.ordinal()] = 2;
        $SwitchMap$com$dratetia$clshare$impl$ShareChannel[ShareTarget.TYPE_QQ.ordinal()] = 3;
        $SwitchMap$com$dratetia$clshare$impl$ShareChannel[ShareTarget.TYPE_SINA.ordinal()] = 4;
        $SwitchMap$com$dratetia$clshare$impl$ShareChannel[ShareTarget.TYPE_COPY_LINK.ordinal()] = 5;
    }
}
