package cn.branonex.violationqueryverycool.widget.customdialog;

final class CarStationTipDialog$DismissRunnable
        implements Runnable {

    final AdRewardToastDialog dialog;

    @Override
    public final void run() {
        this.dialog.dismiss();
    }

    CarStationTipDialog$DismissRunnable(AdRewardToastDialog dialog) {
        this.dialog = dialog;
    }
}
