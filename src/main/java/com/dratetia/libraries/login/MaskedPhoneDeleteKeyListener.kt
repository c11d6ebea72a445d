/*
 * On the delete key, a field whose text contains four asterisks is emptied and its
 * cllg_view_tag_phone tag cleared; returning false lets the key still reach normal handling.
 */
package com.dratetia.libraries.login

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

internal class MaskedPhoneDeleteKeyListener(private val text: EditText) : View.OnKeyListener {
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
