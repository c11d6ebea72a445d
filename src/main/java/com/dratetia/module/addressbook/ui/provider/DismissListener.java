/*
 * A shared, stateless dialog button handler that only dismisses the dialog; the null check makes a
 * call with no dialog do nothing.
 */
package com.dratetia.module.addressbook.ui.provider;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
