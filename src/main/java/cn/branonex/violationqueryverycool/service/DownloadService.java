/*
 * Downloads files by URL in the background, running one task per URL on AsyncTask's thread pool.
 * Each download shows a notification keyed by the URL's hash code. Tapping that notification
 * restarts this service with extra_cancel, which pauses the download. downloadingUrls is shared
 * between onStartCommand and the listener callbacks, and it decides when the service stops itself.
 * A finished file whose first four bytes match a ZIP signature is opened through ACTION_VIEW with
 * the APK MIME type.
 */
package cn.branonex.violationqueryverycool.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.compat.file.FileCompat;
import com.dratetia.support.compat.notification.NotificationChannels;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 * APK下载Service
 */
public class DownloadService extends Service {

    /**
     * Vector's methods are synchronized, which matters because the list is changed both in
     * onStartCommand and in the download listener callbacks.
     */
    private Vector<String> downloadingUrls = new Vector<>();
    private NotificationManager notificationManager;
    private Context context;
    /**
     * The most recent url and its notification id; a cancel without a url acts on them.
     */
    private String currentUrl;
    /**
     * Holds url.hashCode() of the latest start request; each DownloadTask copies it when
     * constructed.
     */
    private int notificationId;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NetworkUtils.updateNetworkState(this);
        if(intent != null){
            boolean isCancel = intent.getBooleanExtra("extra_cancel", false);
            String url = intent.getStringExtra("extra_url");
            String title = intent.getStringExtra("extra_title");
            // currentUrl and notificationId are updated even when the url is already downloading;
            // a duplicate only shows a toast and starts no second task.
            if (!isCancel && !TextUtils.isEmpty(url)) {
                currentUrl = url;
                notificationId = url.hashCode();
                if(downloadingUrls.contains(url)){
                    Toast.makeText(this, R.string.downloading, Toast.LENGTH_LONG).show();
                } else {
                    downloadingUrls.add(url);
                    // The DownloadTask must be created after notificationId is assigned above,
                    // because its field initializer captures that value.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new DownloadTask().setParams(url, title));
                }
            }
            // A cancel intent names its download's url; one without a url falls back to currentUrl.
            String cancelUrl = TextUtils.isEmpty(url) ? currentUrl : url;
            // Pauses the download, drops its url, and removes the notification whose id is that
            // url's hash. It then calls stopSelf whether or not other urls remain in the list.
            if (isCancel && !TextUtils.isEmpty(cancelUrl)) {
                DownloadManager.getInstance().pause(cancelUrl);
                downloadingUrls.remove(cancelUrl);
                notificationManager.cancel(cancelUrl.hashCode());
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }


    private class DownloadTask implements Runnable {
        private String url;
        private String title;
        /**
         * Starting at -1 means progress 0 and 1 are not posted (differences 1 and 2); the first
         * update is posted at 2, since 2 - (-1) = 3 > 2.
         */
        private int lastProgress = -1;
        /**
         * Captured once at construction, so later start requests that change the service's
         * notificationId do not affect this task.
         */
        private final int notificationId = DownloadService.this.notificationId;

        /**
         * Returns this so a new task can be configured and passed to execute in one expression.
         */
        public Runnable setParams(String url, String title) {
            this.url = url;
            this.title = title;
            return this;
        }

        @Override
        public void run() {

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    NotificationChannels.INSTANCE.createDownloadChannel(context));
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_no_order));
            // The notification is ongoing and not auto-cancelled while downloading; the title
            // tells the user that tapping it cancels.
            builder.setOngoing(true).setAutoCancel(false)
                    .setSmallIcon(R.drawable.umeng_push_notification_default_small_icon)
                    .setTicker(getString(R.string.start_download))
                    .setContentTitle(getString(R.string.download_default_title) + "(点击取消)");
            if (!TextUtils.isEmpty(title)) {
                builder.setContentText(title);
            }
            // The tap intent comes back to this service with extra_cancel and this url. Using
            // notificationId as the request code keeps each url's PendingIntent separate; extras
            // are not part of PendingIntent matching, so a shared code would let
            // FLAG_UPDATE_CURRENT overwrite another download's url.
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("extra_cancel", true);
            intent.putExtra("extra_url", url);
            builder.setContentIntent(PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Indeterminate until the first progress callback sets a real value.
            builder.setProgress(100, 0, true);
            // startForeground and the later notify calls use the same id, so every update goes to
            // the one foreground notification.
            startForeground(notificationId, builder.build());
            notificationManager.notify(notificationId, builder.build());

            DownloadManager.getInstance().download(url, new EmptyDownloadListener() {
                @Override
                public void onComplete(DownloadInfo downloadInfo, File outputFile) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is
                    // called from a service context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FileCompat.FileUriHelper.setIntentDataAndType(context, outputFile, i, "application/vnd.android.package-archive", false);
                    i.putExtra("return-data", false);
                    // The installer is opened automatically only for a ZIP-signed file that some
                    // activity can handle; the notification's tap intent is set either way.
                    if (isZipFile(outputFile) && i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    }

                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setProgress(100, 100, false);
                    builder.setContentTitle("下载完成");
                    builder.setOngoing(false);
                    builder.setContentIntent(pendingIntent);
                    notificationManager.notify(notificationId, builder.build());
                    // The service stops only after the last active url finishes, whether by
                    // completing or by failing.
                    downloadingUrls.remove(url);
                    if (downloadingUrls.isEmpty()) {
                        stopSelf();
                    }
                }

                @Override
                public void onProgress(DownloadInfo downloadInfo, long downloadSize, long totalSize) {
                    // For example, 512 of 2048 bytes gives 25. A totalSize of 0 is replaced by 1
                    // to avoid division by zero.
                    int progress = (int) (downloadSize * 100 / (totalSize == 0 ? 1 : totalSize));
                    builder.setProgress(100, progress, false);
                    // Throttles updates: after posting 10, progress 11 and 12 are skipped and 13
                    // is posted; 100 is always posted.
                    if (progress - lastProgress > 2 || progress >= 100) {
                        notificationManager.notify(notificationId, builder.build());
                        lastProgress = progress;
                    }

                }

                @Override
                public void onError(DownloadInfo downloadInfo, DownloadException e) {
                    // On failure the bar turns indeterminate and the notification becomes
                    // dismissible and auto-cancelling.
                    builder.setContentTitle("下载失败, 请重试");
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    builder.setProgress(100, 0, true);
                    notificationManager.notify(notificationId, builder.build());
                    downloadingUrls.remove(url);
                    if (downloadingUrls.isEmpty()) {
                        stopSelf();
                    }
                }
            });
        }
    }

    /**
     * Compared with the first four bytes of a file in isZipFile.
     */
    private static byte[] zipLocalHeader = new byte[]{0x50, 0x4b, 0x03, 0x04};

    private static byte[] zipEndHeader = new byte[]{0x50, 0x4b, 0x05, 0x06};

    /**
     * Returns true only when exactly four bytes are read and they equal one of the two signatures.
     * A null file, a directory, a shorter file or an IOException all give false; an APK is
     * ZIP-formatted, so it passes.
     */
    public static boolean isZipFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.isDirectory()) {
            return false;
        }

        boolean result = false;

        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] header = new byte[4];

            // read may return fewer than 4, or -1 at end of stream; either fails the count check
            // below.
            int byteReadCount = in.read(header, 0, 4);

            result = (byteReadCount == 4
                    && (Arrays.equals(zipLocalHeader, header)
                    || Arrays.equals(zipEndHeader, header)));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored because the result is already decided.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
