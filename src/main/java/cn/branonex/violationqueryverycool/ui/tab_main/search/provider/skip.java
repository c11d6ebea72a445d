/*
 * Dialog button listener that dismisses the captured CustomDialogFragment with
 * dismissAllowingStateLoss; SearchHistoryProvider uses it as the cancel action of the
 * clear-history dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.DialogInterface;

import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

final class skip implements DialogInterface.OnClickListener {
    final CustomDialogFragment fragment;

    @Override
    public final void onClick(DialogInterface it, int i) {
        fragment.dismissAllowingStateLoss();
    }

    skip(CustomDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }
}
