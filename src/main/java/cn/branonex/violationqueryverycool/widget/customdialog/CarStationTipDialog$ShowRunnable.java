package cn.branonex.violationqueryverycool.widget.customdialog;

import android.view.View;
import android.widget.TextView;

final class CarStationTipDialog$ShowRunnable
        implements Runnable {

    final TextView textView;

    @Override
    public final void run() {
        textView.setVisibility(View.VISIBLE);
    }

    CarStationTipDialog$ShowRunnable(TextView textView) {
        this.textView = textView;
    }
}
