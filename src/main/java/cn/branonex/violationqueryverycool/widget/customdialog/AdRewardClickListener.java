/*
 * Click handler for the reward ad tip. It logs the same analytics event as the callback, with the
 * reward type, then shows the reward's tip text through the dialog's short-lived toast dialog.
 */
package cn.branonex.violationqueryverycool.widget.customdialog;

import android.view.View;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.model.adreward.AdBehaviorReward;

final class AdRewardClickListener
        implements View.OnClickListener {

    final AdBehaviorReward data;

    final AdRewardCallback callback;

    @Override
    public final void onClick(View view) {
        Analytics.logEvent(callback.dialog.requireActivity(), "ads_stream_reward", "" + this.data.getType());
        // showMessage ignores a null tip, so a reward without tip text only logs the event.
        CarStationTipDialog.showMessage(callback.dialog, this.data.getRewardTip());
    }

    AdRewardClickListener
    (AdBehaviorReward data, AdRewardCallback callback) {
        this.data = data;
        this.callback = callback;
    }
}
