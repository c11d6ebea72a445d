/*
 * Plain holder of the channel id and secret passed to ShareRequest.Builder.setWechatConfig. It has
 * no equals override, so instances compare by identity.
 */
package com.dratetia.clshare.core;

public final class WechatConfig {
    private String channelId;
    private String channelSecret;

    public WechatConfig(String channelId, String channelSecret) {
        this.channelId = channelId;
        this.channelSecret = channelSecret;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelSecret() {
        return this.channelSecret;
    }
}
