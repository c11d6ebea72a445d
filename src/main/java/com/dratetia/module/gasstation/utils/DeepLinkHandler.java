/*
 * Routes a deep-link URI to the gas-station home screen when its host is juhui and its first path
 * segment is gasstation, first recording the orderFrom query value as the order source. It returns
 * true when it handled the link and false otherwise, so the caller can try other handlers.
 */
package com.dratetia.module.gasstation.utils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.module.gasstation.ui.home.CLGSHomeActivity;
import com.dratetia.support.sourcetracker.SourceTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class DeepLinkHandler {
    public final static DeepLinkHandler instance = new DeepLinkHandler();

    private DeepLinkHandler() {
    }

    public final boolean handleDeepLink(@NotNull Context context, @NotNull Uri uri, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        String host = uri.getHost();
        List<String> pathSegments = uri.getPathSegments();
        // getOrNull yields null for an empty path, so the segment check fails instead of throwing.
        String first = pathSegments != null ? (String) CollectionsKt.getOrNull(pathSegments, 0) : null;
        // Comparing hashCode first is the usual string-switch shape; equals makes the real
        // decision.
        if (host != null && host.hashCode() == 101482449 && host.equals("juhui")) {
            if (first != null && first.hashCode() == -1332888517 && first.equals("gasstation")) {
                String orderType = uri.getQueryParameter("orderFrom");
                if (orderType == null) {
                    orderType = "";
                }
                SourceTracker.getInstance().recordSource("clgs_order_type_gas_station", orderType);
                CLGSHomeActivity.Companion.start(context);
                return true;
            }
        }
        return false;
    }
}
