/*
 * Exposes one method to JavaScript in a WebView: isAppInstalled reports, through DeviceInfo,
 * whether a package is installed on this device.
 */
package cn.branonex.violationqueryverycool.extra.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.dratetia.support.clutils.util.DeviceInfo;

public class JsAppBridge {
    private Context context;

    public JsAppBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public boolean isAppInstalled(String packageName) {
        return DeviceInfo.isPackageInstalled(context, packageName);
    }

}
