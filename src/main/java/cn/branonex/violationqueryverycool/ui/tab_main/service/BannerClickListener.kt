/*
 * Handles a tap on a welfare banner entry by logging an analytics event and opening the model's
 * jump_url in the in-app browser.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service

import android.view.View
import cn.branonex.analytics.Analytics
import cn.branonex.violationqueryverycool.model.UserWelfareModel
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity

/**
 * 新人福利条目点击事件监听器
 */
class BannerClickListener(private val model: UserWelfareModel) : View.OnClickListener {

    override fun onClick(v: View) {
        Analytics.trackEvent(v.context, "800_guide", "新人福利banner")
        // The browser activity is started from the tapped view's own context.
        CommonBrowserActivity.startWithUrl(v.context, model.jump_url)
    }
}
