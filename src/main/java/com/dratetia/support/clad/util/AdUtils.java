package com.dratetia.support.clad.util;

import android.content.Context;
import android.content.Intent;

import com.dratetia.support.clad.model.Advert;

import java.util.List;

/**
 * 广告点击相关的工具方法
 */
public class AdUtils {

    /** 是否有应用能打开该 Intent */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** 把服务端返回的点击 id 填进下载、安装上报链接的 __CLICK_ID__ 宏 */
    public static Advert withClickId(Advert advert, String clickId) {
        Advert supplier = advert.getSupplierAdvert();
        if (supplier != null && clickId != null) {
            replaceMacro(supplier.dwsUrls, "__CLICK_ID__", clickId);
            replaceMacro(supplier.dweUrls, "__CLICK_ID__", clickId);
            replaceMacro(supplier.instUrls, "__CLICK_ID__", clickId);
        }
        return advert;
    }

    static void replaceMacro(List<String> urls, String macro, String value) {
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            urls.set(i, urls.get(i).replace(macro, value));
        }
    }
}
