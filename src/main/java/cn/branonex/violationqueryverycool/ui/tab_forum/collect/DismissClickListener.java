/*
 * Dialog button handler whose only action is dismissing the dialog. Its single shared instance is
 * the cancel button of the delete prompt.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int s) {
        dialog.dismiss();
    }
}
