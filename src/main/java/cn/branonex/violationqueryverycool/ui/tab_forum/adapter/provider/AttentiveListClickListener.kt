/*
 * Opens AttentiveListActivity for the signed-in account, passing its uid from AccountManager under
 * "extra_uid". As an object, one listener instance is shared by every view it is set on.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider

import android.content.Intent
import android.view.View
import cn.branonex.common.account.user.AccountManager
import cn.branonex.violationqueryverycool.ui.profile.AttentiveListActivity

/**
 * 打开当前用户的关注列表
 */
object AttentiveListClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(v.context, AttentiveListActivity::class.java).apply {
            putExtra("extra_uid", AccountManager.getUid(v.context))
        }
        v.context.startActivity(intent)
    }
}
