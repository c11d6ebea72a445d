/*
 * Stores a platform's token JSON in per-platform SharedPreferences under the key "tokenJson",
 * through a single shared instance. saveToken maps the platform number to the QQ or WeChat
 * preference file. It writes with apply, which commits to disk asynchronously.
 */
package com.dratetia.clshare.http;

import com.dratetia.clshare.core.ShareClient;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class TokenStore {

    public static final TokenStore INSTANCE = new TokenStore();

    private static final String[] PREF_NAMES = {"clshare_qq_sdk_android", "clshare_wechat_sdk_android"};

    private TokenStore() {}

    /**
     * Falls back to the ShareClient singleton's context when none is given, and throws if that
     * context is null too.
     */
    private Context resolveContext(Context maybeCtx) {
        if (maybeCtx == null) {
            Context ctx = ShareClient.Companion.getInstance().getShareContent().getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "CLShare.ins.config.context");
            return ctx;
        }
        return maybeCtx;
    }

    public final void saveToken(Context context, int platform, String json) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both arguments are checked first, and a null one throws before any preference is
        // touched.
        Intrinsics.checkNotNullParameter(json, "tokenJson");

        // Platforms 4, 8 and 16 go to the WeChat preferences, 1 and 32 to the QQ ones; others are ignored
        if (platform != 1) {
            if (platform == 4 || platform == 8 || platform == 16) {
                SharedPreferences.Editor editor = resolveContext(context)
                        .getSharedPreferences("clshare_wechat_sdk_android", Context.MODE_PRIVATE).edit();
                editor.putString("tokenJson", json);
                editor.apply();
                return;
            }
            if (platform != 32) {
                return;
            }
        }

        // Reached only for platform 1 or 32. A new token replaces the previous one under the same
        // key.
        SharedPreferences.Editor editor = resolveContext(context)
                .getSharedPreferences("clshare_qq_sdk_android", Context.MODE_PRIVATE).edit();
        editor.putString("tokenJson", json);
        editor.apply();
    }
}
