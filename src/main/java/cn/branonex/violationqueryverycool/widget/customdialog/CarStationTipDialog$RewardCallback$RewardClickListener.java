package cn.branonex.violationqueryverycool.widget.customdialog;

import android.content.Context;
import android.view.View;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.model.adreward.AdBehaviorReward;

final class CarStationTipDialog$RewardCallback$RewardClickListener
        implements View.OnClickListener {

    final AdBehaviorReward data;

    final CarStationTipDialog$RewardCallback callback;

    @Override
    public final void onClick(View view) {
        Analytics.logEvent((Context)callback.dialog.requireActivity(), "ads_stream_reward", "" + this.data.getType());
        CarStationTipDialog.showMessage(callback.dialog, this.data.getRewardTip());
    }

    CarStationTipDialog$RewardCallback$RewardClickListener
    (AdBehaviorReward data, CarStationTipDialog$RewardCallback callback) {
        this.data = data;
        this.callback = callback;
    }
}
