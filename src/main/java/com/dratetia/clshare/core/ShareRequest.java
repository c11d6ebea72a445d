/*
 * Read-only bundle of optional per-platform configs plus a title, assembled through the nested
 * Builder. isSupported maps an integer platform code to the config that code needs and reports
 * whether that config was given. The Builder keeps only the application context derived from the
 * Context it receives.
 */
package com.dratetia.clshare.core;

import android.content.Context;

public class ShareRequest {
    private final Context context;
    private final QQConfig qqConfig;
    private final WeiboConfig weiboConfig;
    private final WechatConfig wechatConfig;
    private String title;
    private String appName;

    private ShareRequest(Builder builder) {
        this.context = builder.context;
        this.qqConfig = builder.qqConfig;
        this.weiboConfig = builder.weiboConfig;
        this.wechatConfig = builder.wechatConfig;
        this.title = builder.title;
        this.appName = builder.appName;
    }

    public Context getContext() {
        return this.context;
    }

    public String getAppName() {
        return this.appName;
    }

    public WeiboConfig getWeiboConfig() {
        return this.weiboConfig;
    }

    public QQConfig getQqConfig() {
        return this.qqConfig;
    }

    public WechatConfig getWechatConfig() {
        return this.wechatConfig;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Codes 1 and 32 need the QQ config, code 2 needs the Weibo config, and codes 4, 8 and 16 need
     * the Wechat config. For example, isSupported(8) is true only if setWechatConfig was called.
     * Any other code, including 0, gives false.
     */
    public boolean isSupported(int platform) {
        switch (platform) {
        case 1:
        case 32:
            return this.qqConfig != null;
        case 2:
            return this.weiboConfig != null;
        case 4:
        case 8:
        case 16:
            return this.wechatConfig != null;
        default:
            return false;
        }
    }

    public static class Builder {
        private WechatConfig wechatConfig;
        private WeiboConfig weiboConfig;
        private QQConfig qqConfig;
        private Context context;
        String appName;
        private String title;

        public Builder(Context context) {
            // Keeping the application context instead of the given one stops the request from
            // holding an Activity alive; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder setWeiboConfig(String channelId, String channelSecret, String channelRedirectUrl) {
            this.weiboConfig = new WeiboConfig(channelId, channelSecret, channelRedirectUrl);
            return this;
        }

        public Builder setQqConfig(QQConfig qqConfig) {
            this.qqConfig = qqConfig;
            return this;
        }

        public Builder setWechatConfig(String channelId, String channelSecret) {
            this.wechatConfig = new WechatConfig(channelId, channelSecret);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The request copies the builder's current references, so later builder calls do not
         * change a request that is already built.
         */
        public ShareRequest build() {
            return new ShareRequest(this);
        }
    }
}
