/*
 * Click listener that finishes the clicked view's Activity, and does nothing when the view's
 * context is not an Activity.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider

import android.app.Activity
import android.view.View

internal object CloseActivityOnClick : View.OnClickListener {
    override fun onClick(view: View) {
        if (view.context is Activity) {
            (view.context as Activity).finish()
        }
    }
}
