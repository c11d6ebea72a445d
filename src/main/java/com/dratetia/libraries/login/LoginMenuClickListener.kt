/*
 * Toggles LoginActivity's login mode for the held menu item whenever the view is clicked.
 */
package com.dratetia.libraries.login

import android.view.MenuItem
import android.view.View

internal class LoginMenuClickListener(
    private val item: MenuItem,
    private val activity: LoginActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        LoginActivity.toggleLoginModeFrom(activity, item)
    }
}
