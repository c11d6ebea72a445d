/*
 * A single shared focus listener that logs a line whenever a view it is attached to loses focus.
 * Gaining focus does nothing.
 */
package cn.branonex.violationqueryverycool.ui.sellCar

import android.view.View
import com.dratetia.support.clutils.util.AdLog

internal object FocusLossLogger : View.OnFocusChangeListener {
    
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            AdLog.log("============== lost focus")
        }
    }
}
