/*
 * Immutable holder for three strings, gasCode, gasNO and channel, compared by value: two instances
 * are equal when all three fields are equal, with a matching hash and a readable toString. The
 * constructor rejects a null for any field, so every getter returns a non-null string.
 */
package com.dratetia.module.gasstation.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class PayInput {
    private final String gasCode;
    private final String gasNO;
    private final String channel;

    /**
     * Each check throws before any field is assigned, so a constructor call with a null argument
     * never yields an instance.
     */
    public PayInput(String gasCode, String gasNO, String channel) {
        Intrinsics.checkNotNullParameter(gasCode, "gasCode");
        Intrinsics.checkNotNullParameter(gasNO, "gasNO");
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.gasCode = gasCode;
        this.gasNO = gasNO;
        this.channel = channel;
    }

    public final String getGasCode() {
        return this.gasCode;
    }

    public final String getGasNO() {
        return this.gasNO;
    }

    public final String getChannel() {
        return this.channel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PayInput) {
                PayInput payInput = (PayInput) obj;
                if (Intrinsics.areEqual((Object) this.gasCode, (Object) payInput.gasCode) && Intrinsics.areEqual((Object) this.gasNO, (Object) payInput.gasNO) && Intrinsics.areEqual((Object) this.channel, (Object) payInput.channel)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.gasCode;
        int i = 0;
        // The hash folds the three field hashes as (gasCode * 31 + gasNO) * 31 + channel, so equal
        // instances hash alike; a null field would count as 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.gasNO;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.channel;
        if (str3 != null) {
            i = str3.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "PayInput(gasCode=" + this.gasCode + ", gasNO=" + this.gasNO + ", channel=" + this.channel + ")";
    }
}
