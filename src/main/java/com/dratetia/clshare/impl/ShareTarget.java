package com.dratetia.clshare.impl;

/**
 * The channels and actions of the share panel. Each has a fixed number (getValue, also its
 * channel key), which the integral reports carry; it does not follow the order of the constants.
 */
public enum ShareTarget {
    TYPE_WEIXIN(1),
    TYPE_WEIXIN_CIRCLE(2),
    TYPE_QQ(3),
    TYPE_SINA(4),
    TYPE_SMS(5),
    TYPE_COPY_LINK(6),
    TYPE_CHEYOU(7),
    TYPE_FAVORITE(8),
    TYPE_REPORT(9),
    TYPE_DELETE(10),
    TYPE_EDIT(11),
    TYPE_DOWNLOAD(12);

    private final int value;

    ShareTarget(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getChannelKey() {
        return value;
    }
}
