/*
 * Lets a web page start an APK download and learn when the matching package gets installed.
 * installApk checks its arguments, then starts the download either at once or after a confirm
 * dialog, depending on a config flag. It also registers one package broadcast receiver and stores
 * the install callback, and that receiver fires the callback when a package with the pending name
 * is added or replaced. Every result shown here reaches the page through invokeCallback, which
 * moves to the main thread when needed. The owner must call unregisterReceiver to drop the
 * receiver, which is tied to the fragment's context.
 */
package cn.branonex.violationqueryverycool.extra.ad

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.WebDownloadProgress
import cn.branonex.violationqueryverycool.utils.ImageSaver
import cn.branonex.violationqueryverycool.widget.customdialog.CommonDialog
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.config.ConfigManager
import com.dratetia.support.clwebview.CLWebView
import com.dratetia.support.clwebview.JsCallback

class ApkInstallBridge(
  private val webView: CLWebView,
  private val fragment: Fragment,
  private val downloadHelper: WebDownloadProgress
) {
  
  /**
   * Created by registerReceiver and cleared by unregisterReceiver, so a non-null value means it is
   * currently registered.
   */
  private var receiver: BroadcastReceiver? = null
  private var installCallback: JsCallback? = null
  private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
  
  /**
   * Package name the receiver waits for; it is set by installApk and reset to null after one
   * matching broadcast, so a later install of the same package doesn't fire the callback again.
   */
  private var pendingPackage: String? = null
  
  fun installApk(
    url: String?,
    packageName: String?,
    callbackMsg: JsCallback,
    installCallback: JsCallback
  ) {
    // A blank url or package name answers -1 at once and skips the download and receiver setup; in
    // every case callbackMsg is sent at the end.
    when {
      url.isNullOrBlank() -> callbackMsg.setResult(-1)
      packageName.isNullOrBlank() -> callbackMsg.setResult(-1)
      else -> {
        pendingPackage = packageName
        // When the flag is "1", the download starts without asking; otherwise it waits for the
        // dialog's positive button.
        if (ConfigManager.getInstance().getValue("cl_disable_download_tip") == "1") {
          Tips.show(
            fragment.context,
            "",
            R.layout.widget_toast_dialog_view,
            R.id.tips_text
          )
          ImageSaver.startDownload(fragment.context, url, "")
          registerReceiver()
          // The page URL goes to the progress helper along with the file URL, but only when the
          // page has one.
          val pageUrl = webView.url
          if (!pageUrl.isNullOrBlank()) {
            downloadHelper.startDownload(pageUrl, url)
          }
          
        } else {
          CommonDialog.CommonDialogBuilder()
            .setTitle("")
            .setContent("即将开始下载")
            .setPositiveText("")
            .setNegativeText("")
            .setPositiveAction {
              Tips.show(
                fragment.context,
                "",
                R.layout.widget_toast_dialog_view,
                R.id.tips_text
              )
              ImageSaver.startDownload(fragment.context, url, "")
              val pageUrl = webView.url
              if (!pageUrl.isNullOrBlank()) {
                downloadHelper.startDownload(pageUrl, url)
              }
            }
            .setNegativeAction {
            
            }
            .show(fragment.childFragmentManager)
        }
        // Runs before the user answers the dialog; the null check in registerReceiver makes this a
        // no-op in the direct branch, which has already registered.
        registerReceiver()
        this.installCallback = installCallback
        // 1 here only means the request was accepted; the install outcome arrives later through
        // installCallback.
        callbackMsg.setResult(1)
      }
    }
    invokeCallback(callbackMsg)
    
  }
  
  // Reports the install result once the pending package is added or replaced
  private fun registerReceiver() {
    if (receiver == null) {
      receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
          if (intent?.action == Intent.ACTION_PACKAGE_ADDED || intent?.action == Intent.ACTION_PACKAGE_REPLACED) {
            val dataString = intent?.dataString
            // Strips the scheme, e.g. "package:com.example.app" gives "com.example.app".
            val packageName = dataString?.substring("package:".length)
            if (packageName == pendingPackage) {
              installCallback?.setResult(1)
              installCallback?.let { invokeCallback(it) }
              pendingPackage = null
            }
            
          }
          
        }
        
      }
      val intentFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
      intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
      intentFilter.addDataScheme("package")
      fragment.requireContext().registerReceiver(receiver, intentFilter)
    }
  }
  
  fun unregisterReceiver() {
    if (receiver != null) {
      fragment.requireContext().unregisterReceiver(receiver)
      receiver = null
    }
  }
  
  fun invokeCallback(callback: JsCallback) {
    // Sends directly on the main thread and posts to it otherwise, so callers on any thread can
    // use it.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post {
        webView.sendCallback(callback)
      }
    } else {
      webView.sendCallback(callback)
    }
  }
}
