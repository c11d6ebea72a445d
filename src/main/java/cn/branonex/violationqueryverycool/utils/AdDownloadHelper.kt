package cn.branonex.violationqueryverycool.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.OpenType
import com.dratetia.support.ad.view.EmptyAdView
import com.dratetia.support.clutils.util.NetworkUtils

/**
 * Opens an ad that the user clicked outside an ad view (MainActivity opens the splash ad's page):
 * an ad that downloads an app asks first when the phone is not on Wi-Fi; [onOpened] runs once the
 * ad is opened.
 */
object AdDownloadHelper {

    fun handleAdClick(context: Context, ad: AdData, onOpened: () -> Unit) {
        val open = {
            ad.handleClick(EmptyAdView(context))
            onOpened()
        }
        val download = ad.openType == OpenType.Download || ad.openType == OpenType.GDTApk
        if (!download || NetworkUtils.isWifi(context)) {
            open()
            return
        }
        AlertDialog.Builder(context)
            .setMessage("当前不是Wi-Fi网络，下载应用将使用移动数据，是否继续？")
            .setPositiveButton("下载") { _, _ -> open() }
            .setNegativeButton("取消", null)
            .show()
    }
}
