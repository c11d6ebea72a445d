/*
 * A dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.dratetia.module.ownservice.ui.shopdetail

import android.content.DialogInterface

internal object DismissDialogListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
