/*
 * The station tip dialog posts this with a delay to reveal a link text view that it first added as
 * invisible.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.view.View;
import android.widget.TextView;

final class StationTipShowRunnable
        implements Runnable {

    final TextView textView;

    @Override
    public final void run() {
        textView.setVisibility(View.VISIBLE);
    }

    StationTipShowRunnable(TextView textView) {
        this.textView = textView;
    }
}
