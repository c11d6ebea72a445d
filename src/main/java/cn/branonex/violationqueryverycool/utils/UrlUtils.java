package cn.branonex.violationqueryverycool.utils;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * 封装本地URL
     */
    public static String toLocalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (isHttpUrl(url)) {
            return url;
        }

        if (url.startsWith("/")) {
            return "file://" + url;
        }

        return "file:///" + url;
    }

    /**
     * 是否是http url
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The "https" check never adds anything, since any https URL already starts with "http".
        return url.startsWith("http") || url.startsWith("https");
    }
}
