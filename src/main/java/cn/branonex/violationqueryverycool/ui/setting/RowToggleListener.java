/*
 * Handles a click on one SMS setting row's switch. A ToggleButton flips its checked state before
 * this listener runs, so a checked button means the user tried to switch the item on. In that case
 * the listener unchecks it again and opens the activity's jump dialog. Switching an item off shows
 * the loading tip and asks the view model to toggle that item.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ToggleButton;

import cn.branonex.violationqueryverycool.model.setting.SmsSetting;

final class RowToggleListener implements View.OnClickListener {
    final ToggleButton button;
    final SmsSetting item;
    final SettingForSMSActivity activity;

    @Override
    public final void onClick(View view) {
        ToggleButton toggleButton = this.button;
        Intrinsics.checkExpressionValueIsNotNull(toggleButton, "switch");
        if (toggleButton.isChecked()) {
            ToggleButton toggleButton2 = this.button;
            Intrinsics.checkExpressionValueIsNotNull(toggleButton2, "switch");
            // The switch stays off here and only turns on when a reloaded list reports the item's
            // value as 1.
            toggleButton2.setChecked(false);
            SettingForSMSActivity.showJumpDialog(this.activity, this.item);
            return;
        }
        SettingForSMSActivity.getTipDialog(this.activity).showLoading("");
        SettingForSMSActivity.getSettingViewModel(this.activity).toggleSms(this.item);
    }

    RowToggleListener(ToggleButton button, SmsSetting item, SettingForSMSActivity activity) {
        this.button = button;
        this.item = item;
        this.activity = activity;
    }
}
