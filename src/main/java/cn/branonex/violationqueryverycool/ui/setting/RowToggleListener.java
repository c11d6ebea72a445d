package cn.branonex.violationqueryverycool.ui.setting;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ToggleButton;

import cn.branonex.violationqueryverycool.model.setting.SmsSetting;

/**
 * Handles a tap on one row's switch. By the time onClick runs, the ToggleButton has already
 * flipped its checked state.
 */
final class RowToggleListener implements View.OnClickListener {
    final ToggleButton val$button;
    final SmsSetting val$item;
    final SettingForSMSActivity val$activity;

    @Override
    public final void onClick(View view) {
        ToggleButton toggleButton = this.val$button;
        Intrinsics.checkExpressionValueIsNotNull(toggleButton, "switch");
        // Now checked means the user tried to turn it on. The switch is reverted at once and the
        // jump dialog shown instead, so enabling only takes effect after the server state is
        // reloaded on return.
        if (toggleButton.isChecked()) {
            ToggleButton toggleButton2 = this.val$button;
            Intrinsics.checkExpressionValueIsNotNull(toggleButton2, "switch");
            toggleButton2.setChecked(false);
            SettingForSMSActivity.accessShowJumpDialog(this.val$activity, this.val$item);
            return;
        }
        // Turning off goes straight to the view model. The updatedItem observer later sets the
        // real state and dismisses this loading dialog.
        SettingForSMSActivity.getTipDialog(this.val$activity).showLoading("");
        SettingForSMSActivity.getSettingViewModel(this.val$activity).toggleSms(this.val$item);
    }

    RowToggleListener(ToggleButton toggleButton, SmsSetting smsSetting, SettingForSMSActivity settingForSMSActivity) {
        this.val$button = toggleButton;
        this.val$item = smsSetting;
        this.val$activity = settingForSMSActivity;
    }
}
