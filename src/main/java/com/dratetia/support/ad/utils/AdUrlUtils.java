package com.dratetia.support.ad.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.support.ad.net.AdFetchListener;
import com.dratetia.support.ad.net.AdFetchTask;

public class AdUrlUtils {

    /**
     * 判断链接中的 acttype 参数是否为 1 或 47
     *
     * @param urlLink 链接
     * @return acttype 是否为 1 或 47
     */
    public static boolean isActType(String urlLink) {
        Uri uri = Uri.parse(urlLink);
        String actType = uri.getQueryParameter("acttype");
        return TextUtils.equals(actType, "1") || TextUtils.equals(actType, "47");
    }

    /**
     * 在线程池中执行请求任务
     *
     * @param url      链接
     * @param listener 回调
     */
    public static void submitTask(String url, AdFetchListener listener) {
        AdFetchTask task = new AdFetchTask(url, listener);
        TaskExecutor.INSTANCE.execute(task);
    }
}
