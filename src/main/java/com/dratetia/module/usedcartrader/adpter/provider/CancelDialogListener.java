/*
 * Closes whatever dialog it is attached to; one stateless instance is reused as the cancel button
 * of the delete dialog.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
