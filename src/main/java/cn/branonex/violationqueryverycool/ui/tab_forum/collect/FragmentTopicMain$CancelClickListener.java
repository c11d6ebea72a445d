package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import android.content.DialogInterface;

/**
 * Shared stateless listener for the cancel button; it only dismisses the dialog.
 */
final class FragmentTopicMain$CancelClickListener implements DialogInterface.OnClickListener {

    public static final FragmentTopicMain$CancelClickListener INSTANCE = new FragmentTopicMain$CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
