/*
 * Routes an incoming Uri by its host and first path segment to one of two screens, and returns
 * true only when it opens one. A null host, an unknown host or an unknown first segment all fall
 * through to false.
 */
package cn.branonex.oilcardrecharg.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.support.sourcetracker.SourceTracker;

import java.util.List;

public abstract class OilCardUriHandler {

    /**
     * For example, host `oilcardrecharge` with path `/detail/42` gives `first` "detail" and `last`
     * "42", and "42" is passed to the detail screen. With the path `/detail` alone, `last` is also
     * "detail".
     */
    public static boolean handleUri(Context context, Uri uri) {
        String host = uri.getHost();
        List<String> pathLists = uri.getPathSegments();
        String first = null, last = null, mid = null;
        if (pathLists != null && pathLists.size() > 0) {
            first = pathLists.get(0);
            last = pathLists.get(pathLists.size() - 1);
            if (pathLists.size() > 1) {
                mid = pathLists.get(1);
            }
        }
        if ("toolkit".equals(host)) {
            if (TextUtils.equals(first, "oilcard")) {
                // 来源统计
                trackEvent("order_type_oil_recharge", uri.getQueryParameter("orderFrom"));
                // 打开油卡充值首页
                OilCardRechargActivity.start(context);
                return true;
            }
        } else if (TextUtils.equals(host, "oilcardrecharge")) {
            if (TextUtils.equals(first, "detail")) {
                // 打开充值详情
                OilCardRechargeOrderActivity.start(context, last, false);
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty source is skipped, so only links that carry an `orderFrom` value are
     * recorded.
     */
    private static void trackEvent(String orderType, String source) {
        if (!TextUtils.isEmpty(source)) {
            SourceTracker.getInstance().recordSource(orderType, source);
        }
    }

}
