/*
 * Runs as a scheduled job that reads a start timestamp from the job extras. If more than one day
 * has passed since that time, it posts the same overdue reminder as AppOverdueReceiver, under the
 * same notification id. Both callbacks return false, so the job never holds on to pending work.
 */
package cn.branonex.violationqueryverycool.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.SplashAdActivity;

import com.dratetia.support.compat.notification.NotificationChannels;

import java.util.concurrent.TimeUnit;

public class AppOverdueJobScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        // A missing "StartTime" extra defaults to 0, which skips the reminder entirely.
        long startTime = params.getExtras().getLong("StartTime", 0);
        if (startTime != 0) {
            long overdue = System.currentTimeMillis() - startTime;
            // For example, a start time 36 hours ago gives 129,600,000 ms, which exceeds
            // 86,400,000, so a notification is posted; 12 hours ago does not.
            if (overdue > TimeUnit.DAYS.toMillis(1)) {
                Notification notification = new NotificationCompat.Builder(getApplicationContext(),
                        NotificationChannels.INSTANCE.createDefaultChannel(getApplicationContext())).setContentText(getApplicationContext().getString(R.string.run_overdue_days_prompt_message))
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                                new Intent(getApplicationContext(), SplashAdActivity.class), PendingIntent.FLAG_UPDATE_CURRENT)).build();
                // Shares the id 0xFF00 with AppOverdueReceiver, so only one overdue reminder is
                // shown at a time.
                NotificationManagerCompat.from(getApplicationContext()).notify(0xFF00, notification);
            }
        }
        // Returning false tells the system all work finished here, so jobFinished is never
        // expected.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job after a stop.
        return false;
    }
}
