// Stand-in for the Baidu wallet SDK's debug settings (not served): the SDK's server environment,
// which is always the online one here.
package com.baidu.wallet.core;

import android.content.Context;

public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance(Context context) {
        return INSTANCE;
    }

    public String getEnvironment() {
        return "ONLINE";
    }
}
