/*
 * Opens a page inside the app by passing the URL to CommonBrowserActivity.startWithUrl; the one
 * static method is marked deprecated.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

/**
 * 打开浏览器帮助对象
 */
public class BrowserLauncher {

    /**
     * 应用内打开页面
     */
    @Deprecated
    public static void openBrowser(Context context, String url) {
        CommonBrowserActivity.startWithUrl(context, url);
    }
}
