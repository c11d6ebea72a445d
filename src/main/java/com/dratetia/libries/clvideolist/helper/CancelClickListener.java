/*
 * Shared, stateless dialog button listener that only cancels the dialog it is attached to, so
 * callers reuse INSTANCE instead of constructing new ones.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    CancelClickListener() {
    }

    static {
        CancelClickListener instance = new CancelClickListener();
        INSTANCE = instance;
    }
}
