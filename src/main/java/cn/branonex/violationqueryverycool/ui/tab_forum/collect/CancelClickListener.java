/*
 * Shared dialog button listener that only dismisses the dialog it was clicked in; the delete
 * dialog uses it for cancel.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
