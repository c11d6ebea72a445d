/*
 * Routes deep-link URIs whose host is carservice to one of two inspection screens, and returns
 * whether it opened one. The first two path segments choose the route. For order/inspection, only
 * orderType 48 opens the online order detail with orderid. For inspection/station, the
 * businessJson query value is parsed into a string map and the station picker is launched with it.
 * Every other URI returns false and opens nothing.
 */
package com.dratetia.module.inspection.cache;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dratetia.module.inspection.ui.online.CLIOrderOnlineDetailActivity;
import com.dratetia.module.inspection.ui.select.CLISelectStationActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public final class DeepLinkHandler {

    public static final DeepLinkHandler instance = new DeepLinkHandler();
    private DeepLinkHandler() {

    }

    /**
     * 执行 DeepLink 路由
     */
    public boolean handleUri(
            Context context,
            Uri uri,
            Bundle extras
    ) {
        String host = uri.getHost();
        List<String> segments = uri.getPathSegments();
        // getOrNull gives null when there are fewer segments, so a URI with a short path falls
        // through to false without throwing.
        String first = segments != null ? CollectionsKt.getOrNull(segments, 0) : null;
        String second = segments != null ? CollectionsKt.getOrNull(segments, 1) : null;
        String path = uri.getPath();
        boolean consumed = false;
        if (host != null
                && Intrinsics.areEqual(host, "carservice")
                && first != null) {
            // 订单
            if (Intrinsics.areEqual(first, "order")
                    && second != null
                    && Intrinsics.areEqual(second, "inspection")) {
                String orderId = uri.getQueryParameter("orderid");
                String type = uri.getQueryParameter("orderType");
                // Comparing with null safety means a missing orderType fails the test. For
                // example, carservice/order/inspection?orderid=A1&orderType=48 opens detail A1 and
                // returns true, while orderType=12 returns false.
                if (Intrinsics.areEqual(type, "48")) {
                    // 在线查询详情
                    CLIOrderOnlineDetailActivity.Companion.start(context, orderId);
                    consumed = true;
                }
            }
            // 站
            else if (Intrinsics.areEqual(first, "inspection")
                    && second != null
                    && Intrinsics.areEqual(second, "station")) {
                String businessJson = uri.getQueryParameter("businessJson");
                HashMap<String, String> params = null;
                try {
                    // Gson returns null for a missing or blank businessJson and throws on
                    // malformed JSON.
                    params = new Gson().fromJson(
                            businessJson, new BusinessJsonType().getType()
                    );
                    // 空内容同样按空参数处理
                    if (params == null) {
                        params = new HashMap<>();
                    }
                } catch (Exception e) {
                    // A bad businessJson does not stop the route. The picker still opens, with an
                    // empty map.
                    e.printStackTrace();
                    params = new HashMap<>();
                }
                CLISelectStationActivity.launcher.launch(context, params);
                consumed = true;
            }
        }
        // Stays false unless one of the two launch branches ran.
        return consumed;
    }
}
