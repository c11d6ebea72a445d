/*
 * Handles taps on a user's avatar or nickname.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider

import android.view.View
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity
import com.dratetia.libraries.clinfo.model.base.ClInfoUserInfo

/**
 * 点击头像或昵称的点击事件
 */
class HeadClickListener(private val user:ClInfoUserInfo) : View.OnClickListener {

    override fun onClick(v: View) {
        val headUrl = user.headUrl
        // A non-empty headUrl opens in CommonBrowserActivity. A null or empty one falls back to
        // the user's PersonCenterActivity, looked up by uid.
        if (headUrl.isNullOrEmpty()) {
            PersonCenterActivity.start(v.context, user.uid)
        } else {
            CommonBrowserActivity.startWithUrl(v.context, headUrl)
        }
    }
}
