/*
 * Clears the whole field and its cllg_view_tag_phone tag when delete is pressed on text containing
 * four asterisks; false is returned, so default key handling still runs.
 */
package com.dratetia.libraries.login

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

internal class PhoneClearKeyListener(private val text: EditText) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val editable = text.text
            if (editable != null && editable.contains("****")) {
                text.setText(null)
                text.setTag(R.id.cllg_view_tag_phone, null)
            }
        }
        return false
    }
}
