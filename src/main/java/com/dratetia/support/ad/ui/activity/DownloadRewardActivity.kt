package com.dratetia.support.ad.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dratetia.support.ad.data.CLAdData

/**
 * 下载应用得奖励的广告页面。
 * 广告服务在这里不重建：这是不放广告的普通替身（README 的 stubs/ 一节），打开即结束，不给奖励（RESULT_CANCELED）。
 */
class DownloadRewardActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        @JvmStatic
        fun startForResult(fragment: Fragment, ad: CLAdData, rewardContent: String?, requestCode: Int,
                           stepContent: String?, buttonContent: String?) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), DownloadRewardActivity::class.java), requestCode)
        }
    }
}
