/*
 * Handles the server's cloud car count for checkSyncOrShowAddOilDialog. When the count is positive
 * and a phone number is present, it offers to restore the cars by logging in; otherwise it shows
 * the other alert. The stored prompt counter arrives as times and is bumped after each shown
 * prompt, which limits how often the offer appears.
 */
package cn.branonex.violationqueryverycool.utils.car;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.SyncCarInfoCount;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonAddOilDialogActivity;
import cn.branonex.violationqueryverycool.utils.LoginUtils;
import cn.branonex.violationqueryverycool.utils.prefs.CommonStatusPref;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.support.clutils.util.LifecycleUtils;

import java.util.Arrays;
import java.util.Locale;

public final class SyncDialogCallback implements Callback<ApiResponse<SyncCarInfoCount>> {
    /**
     * Counter value read before the request; 3 marks the last prompt before
     * checkSyncOrShowAddOilDialog stops asking the server.
     */
    final int times;
    final BaseActivity activity;

    SyncDialogCallback(int times, BaseActivity activity) {
        this.times = times;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse<SyncCarInfoCount>> call, Response<ApiResponse<SyncCarInfoCount>> response) {
        ApiResponse<SyncCarInfoCount> body = response.body();
        // A missing body, a nonzero code or null data ends the callback here with neither dialog
        // nor alert.
        if (body != null && body.getCode() == 0) {
            SyncCarInfoCount syncCarInfoCount = body.data;
            if (syncCarInfoCount != null) {
                int count = syncCarInfoCount.getCount();
                String phone = syncCarInfoCount.getPhone();
                // A count of 0 becomes -1 and so fails the count > 0 test below, which leads to
                // the alert.
                if (count == 0) count = -1;
                // On the third prompt the negative button gets a different label.
                String negativeText = times == 3 ? "不再提示" : "以后再说";
                // The dialog appears only when the activity is alive, the count is positive and
                // the phone is non-empty; any other case falls back to showQcpAlert.
                if (!LifecycleUtils.isActivityDestroyed(activity) && count > 0 && !TextUtils.isEmpty(phone)) {
                    CustomDialogFragment dialog = new CustomDialogFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("title", "欢迎回到车轮");
                    Locale locale = Locale.getDefault();
                    Object[] args = new Object[]{count, phone};
                    // Example: a count of 2 and the returned phone fill the %d and %s of the
                    // message.
                    String format = String.format(locale, "你在云端有%d辆车，是否登录账号(%s)恢复到当前设备？", Arrays.copyOf(args, args.length));
                    arguments.putString("content", format);
                    arguments.putFloat("contentFontSize", 16.0f);
                    arguments.putString("buttonCancelText", negativeText);
                    arguments.putString("buttonConfirmText", "立即恢复");
                    dialog.setArguments(arguments);
                    dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Analytics.onEvent(activity, "500_car_info_sync", "不同步");
                        }
                    });
                    dialog.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Analytics.onEvent(activity, "500_car_info_sync", "同步");
                            // Confirming logs an analytics event and starts the login check,
                            // tagged with this dialog as its source.
                            LoginUtils.getInstance().checkLogin(activity, "sync_car_dialog", null);
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager());
                    // Stored only after showing: times 3 writes 4, so later calls take the direct
                    // alert path.
                    CommonStatusPref.putInt("dratetia_common_status", activity, "pref_record_update_car_times", times + 1);
                } else {
                    CommonAddOilDialogActivity.Companion.showQcpAlert(activity);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<SyncCarInfoCount>> call, Throwable t) {
        // Failures are ignored.
    }
}
