/*
 * Forwards URLs to the AppCourierClient module, which is looked up once when the class loads,
 * after removing a leading url: or app: marker. If that lookup gave null, both methods return
 * without doing anything.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.ProductType;

public class UrlRouter {

    public static AppCourierClient courierClient;

    static {
        courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);
    }

    public static void openUrl(Context context, String url, String entryTag) {
        if (TextUtils.isEmpty(url)) return;
        // strip the "url:" / "app:" prefix
        if (url.length() > 4) {
            if (url.startsWith("url:")) {
                url = url.replace("url:", "");
            } else if (url.startsWith("app:")) {
                url = url.replace("app:", "");
            }
        }

        if (courierClient != null) {
            courierClient.openUrl(context, url, entryTag);
        }
    }
    public static void openUrlWithExtras(Context context, String url, String entryTag, Bundle bundle) {
        if (TextUtils.isEmpty(url)) return;
        // strip the "url:" / "app:" prefix
        if (url.length() > 4) {
            if (url.startsWith("url:")) {
                url = url.replace("url:", "");
            } else if (url.startsWith("app:")) {
                url = url.replace("app:", "");
            }
        }

        if (courierClient != null) {
            // the bundle is passed on only when running inside the QueryViolations product
            if(ProductType.QueryViolations.toString().equals(BaojiaConfig.getCourier().getAppName())){
                courierClient.openUrlWithBundle(context, url, entryTag, bundle);
            }else {
                courierClient.openUrl(context, url, entryTag);
            }
        }
    }

}
