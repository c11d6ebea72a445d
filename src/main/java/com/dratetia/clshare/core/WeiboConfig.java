/*
 * Holds a channel id, secret and redirect URL together with a fixed scope string, and compares
 * instances by content. equals and hashCode use only the three constructor values, since the scope
 * is the same constant for every instance.
 */
package com.dratetia.clshare.core;

import kotlin.jvm.internal.Intrinsics;

public final class WeiboConfig {
    private String channelId;
    private String channelSecret;
    private String channelRedirectUrl;
    private final String scope;

    public WeiboConfig(String channelId, String channelSecret, String channelRedirectUrl) {
        this.channelId = channelId;
        this.channelSecret = channelSecret;
        this.channelRedirectUrl = channelRedirectUrl;
        // The scope is a constant comma-separated permission list; it is not taken from the
        // caller.
        this.scope = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelRedirectUrl() {
        return this.channelRedirectUrl;
    }

    public final String getScope() {
        return this.scope;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof WeiboConfig) {
                WeiboConfig config = (WeiboConfig) other;
                // Fields are compared in a null-safe way, so two configs whose fields are all null
                // are equal.
                if (Intrinsics.areEqual(this.channelId, config.channelId) && Intrinsics.areEqual(this.channelSecret, config.channelSecret) && Intrinsics.areEqual(this.channelRedirectUrl, config.channelRedirectUrl)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String id = this.channelId;
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String secret = this.channelSecret;
        int secretHash = (secret != null ? secret.hashCode() : 0) + idHash;
        String redirectUrl = this.channelRedirectUrl;
        // The hash combines as (h(id)*31 + h(secret))*31 + h(url), with nulls counting as 0. For
        // example, an id of "a" with the rest null gives 97*31 = 3007, then 3007*31 = 93217.
        int result = secretHash * 31;
        return result + (redirectUrl != null ? redirectUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ConfigureWeibo(channelId=" + this.channelId + ", channelSecret=" + this.channelSecret + ", channelRedirecturl=" + this.channelRedirectUrl + ")";
    }
}
