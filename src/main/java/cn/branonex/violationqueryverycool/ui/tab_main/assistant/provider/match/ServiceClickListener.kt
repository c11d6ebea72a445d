/*
 * Opens the matched service's link in the in-app browser, finishes the current Activity and logs
 * the tap with the service title.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match

import android.app.Activity
import android.view.View
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchService
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity
import cn.branonex.violationqueryverycool.utils.context

class ServiceClickListener(private val holder: AssistantMatchServiceProvider.Holder, private val model: AssistantMatchService) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        // The browser starts before finish so it replaces the closing screen, and the cast
        // requires holder.context to be an Activity.
        CommonBrowserActivity.startWithUrl(holder.context, model.pic_link)
        (holder.context as Activity).finish()
        EventLogger.logEventWithKey(holder.context, "", model.title + "")
    }

}
