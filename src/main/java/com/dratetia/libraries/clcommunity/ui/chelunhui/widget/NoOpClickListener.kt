/*
 * A click listener that does nothing, so a view consumes taps.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
