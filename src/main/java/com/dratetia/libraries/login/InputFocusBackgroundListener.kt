/*
 * Gives targetView a blue-stroked rounded gray background while the listened view has focus and a
 * plain rounded gray one otherwise; the two views can differ.
 */
package com.dratetia.libraries.login

import android.view.View

internal class InputFocusBackgroundListener(private val targetView: View) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            targetView.setBackgroundResource(R.drawable.cllg_shape_round_gray_with_blue_stroke)
        } else {
            targetView.setBackgroundResource(R.drawable.cllg_shape_round_gray)
        }
    }
}
