/*
 * Handles the record screen's toolbar item: it opens the activity's delete confirmation for the
 * stored insurance id, logs an event, and returns true to mark the click handled.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.car_assistant;

import android.view.MenuItem;

import cn.branonex.violationqueryverycool.app.EventLogger;

final class ToolbarMenuListener implements MenuItem.OnMenuItemClickListener {
    final String insuranceId;
    final InsuranceRecordActivity activity;

    ToolbarMenuListener(String insuranceId, InsuranceRecordActivity activity) {
        this.insuranceId = insuranceId;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.showDeleteDialog(insuranceId);
        EventLogger.logEventWithKey(activity, "", "");
        return true;
    }
}
