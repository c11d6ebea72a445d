/*
 * The station tip dialog posts this with a delay to close the reward toast dialog it opened.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

final class RewardToastDismissRunnable
        implements Runnable {

    final AdRewardToastDialog dialog;

    @Override
    public final void run() {
        this.dialog.dismiss();
    }

    RewardToastDismissRunnable(AdRewardToastDialog dialog) {
        this.dialog = dialog;
    }
}
