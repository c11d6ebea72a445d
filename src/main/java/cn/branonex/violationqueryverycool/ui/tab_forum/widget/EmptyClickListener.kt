/*
 * Shared click listener that does nothing, so assigning it makes a view take taps without acting.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }
}
