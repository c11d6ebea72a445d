/*
 * Posts an overdue reminder notification when the overdue broadcast arrives, then sets an alarm
 * that sends the same broadcast fifteen days later. This makes the reminder repeat for as long as
 * each alarm is delivered.
 */
package cn.branonex.violationqueryverycool.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.SplashAdActivity;

import com.dratetia.support.compat.notification.NotificationChannels;

public class AppOverdueReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; this action string must match the one in the alarm intent
        // below, or the chain of reminders stops.
        if (intent.getAction().equals("cn.branonex.violationquerycool.action.OVERDUE")) {
            //发送提醒通知
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, NotificationChannels.INSTANCE.createDefaultChannel(context));
            builder.setContentText(context.getString(R.string.run_overdue_days_prompt_message));
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setAutoCancel(true);
            builder.setWhen(System.currentTimeMillis());
            Intent intentToStart = new Intent(context, SplashAdActivity.class);
            builder.setContentIntent(
                    PendingIntent.getActivity(context, 0, intentToStart, PendingIntent.FLAG_UPDATE_CURRENT));
            // The id 0xFF00 is also used by AppOverdueJobScheduleService, so a newer reminder
            // replaces the older one instead of stacking.
            NotificationManagerCompat.from(context).notify(0xFF00, builder.build());
            //再次开启定时提醒
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The delay is 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms. RTC does not wake a
            // sleeping device. Request code 0 with FLAG_UPDATE_CURRENT reuses the same
            // PendingIntent, so setting the alarm again replaces any earlier one for this action.
            alarm.set(AlarmManager.RTC,
                    System.currentTimeMillis() + 15 * 24 * 60 * 60 * 1000L,
                    PendingIntent.getBroadcast(context, 0,
                            new Intent("cn.branonex.violationquerycool.action.OVERDUE"),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
