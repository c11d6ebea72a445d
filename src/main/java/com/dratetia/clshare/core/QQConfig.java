/*
 * Holds a channel id and secret pair and compares instances by content. equals and hashCode both
 * use the two fields in a null-safe way, so two instances with the same strings match as set
 * members or map keys.
 */
package com.dratetia.clshare.core;

import kotlin.jvm.internal.Intrinsics;

public final class QQConfig {
    private String channelId;
    private String channelSecret;

    public final String getChannelId() {
        return this.channelId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof QQConfig) {
                QQConfig config = (QQConfig) other;
                if (Intrinsics.areEqual(this.channelId, config.channelId) && Intrinsics.areEqual(this.channelSecret, config.channelSecret)) {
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
        // Null fields hash as 0; for example, a null id and a secret of "a" give 0*31 + 97 = 97.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String secret = this.channelSecret;
        return result + (secret != null ? secret.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ConfigureQQ(channelId=" + this.channelId + ", channelSecret=" + this.channelSecret + ")";
    }
}
