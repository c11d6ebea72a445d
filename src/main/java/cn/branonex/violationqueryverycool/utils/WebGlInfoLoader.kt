/*
 * Collects WebGL details from a hidden 1x1 WebView and reports them to the server's checkInvite
 * call, together with device and network facts and an optional invite code. collectWebGlInfo
 * inserts the WebView into the given container, registers JsBridge as _android_, and loads an
 * inline page whose script probes canvas contexts and calls back once with JSON. JsBridge then
 * builds the request map on a background pool thread and runs the call there, logging any failure.
 */
package cn.branonex.violationqueryverycool.utils

import android.content.Context
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.os.Build
import android.text.format.Formatter
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import cn.branonex.violationqueryverycool.api.ServiceApi
import com.dratetia.support.clutils.util.AdLog
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.http.ApiClient

object WebGlInfoLoader {

    /**
     * obj.context 上下文
     * obj.version 版本
     * obj.vendor 供应商
     * obj.sl_version 着色语言版本
     * obj.max_texture_size 最大纹理尺寸
     */
    @JvmStatic
    fun collectWebGlInfo(context: Context, passCode: String, rootViewGroup: ViewGroup) {
        // A 1x1 size keeps the page out of sight while still letting it run; it is inserted as the
        // container's first child.
        val webView = WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, 1)
        }
        rootViewGroup.addView(webView, 0)

        // JavaScript must be enabled for the inline script to run and reach the bridge.
        webView.settings.apply {
            javaScriptEnabled = true
        }

        // The screen size is read now and handed to the bridge with the application context.
        val screenSizePair = DeviceInfo.getScreenSizePair(context)
        webView.addJavascriptInterface(
            JsBridge(
                context.applicationContext, screenSizePair.first, screenSizePair.second, passCode
            ), "_android_"
        )
        // The script tries webgl, webgl2, experimental-webgl2 and experimental-webgl in that order
        // and uses the first context it gets. When the debug renderer extension exists, it
        // replaces vendor and adds renderer. With no canvas support or no context, it sends an
        // empty object.
        webView.loadData(
            """
    <!DOCTYPE html>
    <html>
    <head><title>t</title></head>
    <body><div id='content'></div></body>
    <script>
    var getContext = function  () {
        var cvs = document.createElement('canvas');
        if (cvs && 'function' == typeof cvs.getContext) {
          var strArr = ['webgl', 'webgl2', 'experimental-webgl2', 'experimental-webgl'];
          for (var ii = 0; ii < strArr.length; ii++) {
            var str = strArr[ii];
            var ctx = cvs.getContext(str);
            if (ctx) {
              var obj = {};
              obj.context = str;
              obj.version = ctx.getParameter(ctx.VERSION);
              obj.vendor = ctx.getParameter(ctx.VENDOR);
              obj.sl_version = ctx.getParameter(ctx.SHADING_LANGUAGE_VERSION);
              obj.max_texture_size = ctx.getParameter(ctx.MAX_TEXTURE_SIZE);
              var ext = ctx.getExtension('WEBGL_debug_renderer_info');
              if (ext) {
                obj.vendor = ctx.getParameter(ext.UNMASKED_VENDOR_WEBGL);
                obj.renderer = ctx.getParameter(ext.UNMASKED_RENDERER_WEBGL);
              }
              return obj;
            }
          }
        }
        return {};
    };
    var data = getContext();
    _android_.callback(JSON.stringify(data));
    </script>
    </html>
    """, "text/html; charset=utf-8", "UTF-8"
        )
    }

    private class JsBridge(
        private val context: Context,
        private val screenWidth: Int,
        private val screenHeight: Int,
        private val passCode: String
    ) {

        /**
         * Called from the WebView's JavaScript thread, so the network work is handed to
         * AsyncTask's shared pool instead of running there.
         */
        @JavascriptInterface
        fun callback(ret: String) {
            AdLog.log(ret)
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                val map = HashMap<String, String>()
                try {
                    val ua = DeviceInfo.getUserAgent(context)
                    val wifiIpAddress: String = wifiIpAddress(context)
                    // The li entry is left out when no Wi-Fi address was found.
                    if (wifiIpAddress.isNotEmpty()) {
                        map["li"] = wifiIpAddress
                        AdLog.log(wifiIpAddress)
                    }
                    map["system"] = "0"
                    if (passCode.isNotEmpty()) {
                        map["invite_uniqueid"] = passCode
                    }
                    map["sv"] = Build.VERSION.RELEASE
                    map["sw"] = screenWidth.toString()
                    map["sh"] = screenHeight.toString()
                    map["webgl"] = ret
                    map["ua"] = ua
                    // execute runs the call synchronously on the pool thread and its result is not
                    // used; any throwable, including one raised while building the map, is logged
                    // and swallowed.
                    ApiClient.createService(ServiceApi::class.java).checkInvite(map).execute()
                } catch (t: Throwable) {
                    AdLog.logError(t)
                }
            }
        }

        private fun wifiIpAddress(ctx: Context): String {
            try {
                val wm = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // WifiManager reports 0 when there is no address, which gives an empty string.
                // Formatter turns the int into dotted form, e.g. the little-endian value
                // 0x0100A8C0 becomes 192.168.0.1. Any failure, such as a missing service or
                // permission, also returns an empty string.
                val ipAddress = wm.connectionInfo.ipAddress
                if (ipAddress != 0) {
                    return Formatter.formatIpAddress(ipAddress)
                }
            } catch (t: Throwable) {
                // 获取失败时返回空字符串
            }
            return ""
        }
    }
}
