package cn.branonex.violationqueryverycool.widget.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks the user to turn the app's notifications on (violation and message reminders); showGuide
 * opens the system page where they are turned on.
 */
public class NotifyGuideDialogFragment extends DialogFragment {

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Shown only while notifications are off; source names the screen that asks. */
    public static void show(FragmentActivity activity, String source) {
        if (activity == null || activity.isFinishing() || isNotifyEnabled(activity)) {
            return;
        }
        new NotifyGuideDialogFragment().show(activity.getSupportFragmentManager(), "notify_guide");
    }

    public static void showGuide(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)).addFlags(intent.getFlags()));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("打开通知")
                .setMessage("打开通知，违章和消息提醒不错过")
                .setPositiveButton("去开启", (dialog, which) -> showGuide(requireContext()))
                .setNegativeButton("以后再说", null)
                .create();
    }
}
