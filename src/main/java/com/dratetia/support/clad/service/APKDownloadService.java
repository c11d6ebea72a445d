/*
 * Runs as an Android service that downloads a file for an ad. The ad is looked up by cache key in
 * `CladManager`, and each URL arrives through a start intent. Every accepted URL is recorded in
 * `downloadingUrls`, and a `DownloadTask` runs on a background thread. That task posts a progress
 * notification whose tap sends a cancel intent back to `onStartCommand`. On completion the service
 * reports the download end, opens the package installer if the file looks like a zip/APK, and
 * stops itself once no URLs remain. The task copies the ad, cache key and notification id when it
 * is created, because later start commands overwrite those service fields.
 */
package com.dratetia.support.clad.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dratetia.support.clad.CladManager;
import com.dratetia.support.clad.R;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.net.AdTracker;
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

public class APKDownloadService extends Service {

    private Context context;
    private NotificationManager notificationManager;
    private Advert advert;
    private String adCacheKey;
    private String clickId;
    /**
     * URLs started and not yet completed, failed or cancelled. The service reads it on start and
     * cancel, and download callbacks remove from it, so it uses the synchronized `Vector`.
     */
    private Vector<String> downloadingUrls = new Vector<>();

    /**
     * Last URL accepted, used as the cancel target when a cancel intent carries no URL;
     * `notificationId` is its hash code.
     */
    private String downloadUrl;
    private int notificationId;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        context = this.getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        NetworkUtils.init(this);

        if (intent != null) {

            boolean extraCancel = intent.getBooleanExtra("extra_cancel", false);
            String url = intent.getStringExtra("extra_url");
            String adCacheKey = intent.getStringExtra("extra_ad_cache_key");

            // Exits before any cancel handling, so even a cancel intent does nothing when the
            // cache is missing or no longer holds the ad's key.
            if (CladManager.getInstance().adCache == null || !CladManager.getInstance().adCache.containsKey(adCacheKey)) {
                return super.onStartCommand(intent, flags, startId);
            }

            advert = CladManager.getInstance().adCache.get(adCacheKey);
            this.adCacheKey = adCacheKey;
            clickId = intent.getStringExtra("extra_click_id");

            // Needs the cached ad to have a supplier ad; its text becomes the notification body.
            String content = advert.getSupplierAdvert().getText();

            // 用户希望取消下载
            if (extraCancel || TextUtils.isEmpty(url)) {
                // An empty URL falls back to the last started download, but pausing happens only
                // for an explicit cancel. An empty URL without cancel just returns.
                String cancelUrl = TextUtils.isEmpty(url) ? downloadUrl : url;
                if (extraCancel && !TextUtils.isEmpty(cancelUrl)) {
                    DownloadManager.getInstance().pause(cancelUrl);
                    downloadingUrls.remove(cancelUrl);
                    // Matches the id used when posting, because notification ids are the URL's
                    // hash code.
                    notificationManager.cancel(cancelUrl.hashCode());
                }

                return super.onStartCommand(intent, flags, startId);
            }

            downloadUrl = url;
            // The hash code serves as both the notification id and the `PendingIntent` request
            // code, giving each URL its own notification and cancel intent.
            notificationId = url.hashCode();

            // 已经在下载
            if (downloadingUrls.contains(url)) {
                Toast.makeText(this, "正在下载", Toast.LENGTH_LONG).show();
                return super.onStartCommand(intent, flags, startId);
            }

            // 启动下载
            downloadingUrls.add(url);

            // Uses the shared `AsyncTask` thread pool on API 11 and later, and a plain thread on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new DownloadTask().prepare(url, content));
            } else {
                new Thread(new DownloadTask().prepare(url, content)).start();
            }

            Toast.makeText(this, "开始下载...", Toast.LENGTH_SHORT).show();
            // Reports the download start once per accepted URL; duplicate and cancel intents
            // return before reaching this.
            AdTracker.getInstance().trackDws(advert);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 通过读取文件头判断apk
     */
    private static boolean isApkFile(File file) {
        // A null file or a directory is rejected without opening anything.
        if (file == null) return false;
        if (file.isDirectory()) return false;
        InputStream in = null;
        boolean isApk = false;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[4];
            int read = in.read(buffer, 0, 4);
            // Fewer than 4 bytes read, or any `IOException`, leaves the result false.
            if (read == 4) {
                if (Arrays.equals(ZIP_LOCAL_MAGIC, buffer) ||
                        Arrays.equals(ZIP_END_MAGIC, buffer)) {
                    isApk = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return isApk;
    }

    /**
     * Standard zip signatures: a local file header and an end-of-central-directory record. APKs
     * are zip archives, so a match is treated as installable.
     */
    private static byte[] ZIP_LOCAL_MAGIC = new byte[]{0x50, 0x4b, 0x03, 0x04};
    private static byte[] ZIP_END_MAGIC = new byte[]{0x50, 0x4b, 0x05, 0x06};

    private class DownloadTask implements Runnable {

        private String url;
        private String text;
        private int lastPercent = -1;
        /**
         * Field initializers run when the task is built in `onStartCommand`, fixing these values
         * before a later start command can replace the service fields.
         */
        private final Advert advert = APKDownloadService.this.advert;
        private final String adCacheKey = APKDownloadService.this.adCacheKey;
        private final int notificationId = APKDownloadService.this.notificationId;

        /**
         * Returns the task itself so it can be built and handed to an executor in one expression.
         */
        public Runnable prepare(String url, String text) {
            this.url = url;
            this.text = text;
            return this;
        }

        @Override
        public void run() {

            // 通知样式
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    NotificationChannels.INSTANCE.createDownloadChannel(context));
            Bitmap directDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.clmsg_download_large_icon);
            builder.setLargeIcon(directDrawable);
            // Marked ongoing so the user cannot swipe it away mid-download; tapping is the only
            // way to cancel.
            builder.setOngoing(true)
                    .setAutoCancel(false)
                    .setSmallIcon(R.drawable.clmsg_download_small_icon)
                    .setTicker("开始下载")
                    .setContentTitle("下载中(点击取消)");

            if (!TextUtils.isEmpty(text)) {
                builder.setContentText(text);
            }

            // Tapping delivers this intent back to `onStartCommand`. The cancel flag and URL make
            // it pause that download and remove its notification, and the cache key is needed to
            // pass the cache check there.
            Intent cancelIntent = new Intent(context, APKDownloadService.class);
            cancelIntent.putExtra("extra_cancel", true);
            cancelIntent.putExtra("extra_url", url);
            cancelIntent.putExtra("extra_ad_cache_key", adCacheKey);
            builder.setContentIntent(PendingIntent.getService(context, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Indeterminate until the first progress callback sets a real percentage.
            builder.setProgress(100, 0, true);

            notificationManager.notify(notificationId, builder.build());

            DownloadManager.getInstance().download(url, new EmptyDownloadListener() {

                @Override
                public void onComplete(DownloadInfo info, File file) {

                    try {
                        // Makes the downloaded file readable by other users. A failure to run the
                        // command is ignored and the install attempt continues.
                        String[] commond = new String[]{"chmod", "644", info.getFilePath()};
                        Runtime.getRuntime().exec(commond);
                    } catch (IOException e) {
                    }

                    AdTracker.getInstance().trackDwe(advert);

                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FileCompat.FileUriHelper.setIntentDataAndType(context,file,it,"application/vnd.android.package-archive",false);
                    // The installer is launched automatically only when the file starts with a zip
                    // signature and some activity can handle the intent. Otherwise the user can
                    // still tap the finished notification.
                    if (isApkFile(file) && it.resolveActivity(getPackageManager()) != null) {
                        // 一旦下载成功且满足条件马上安装
                        startActivity(it);
                    }

                    // Replaces the cancel action, so tapping the finished notification opens the
                    // install intent instead of sending a cancel.
                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setProgress(100, 100, false);
                    builder.setContentTitle("下载完成");
                    builder.setOngoing(false);
                    builder.setContentIntent(pIntent);
                    notificationManager.notify(notificationId, builder.build());
                    // The service stops only after the last tracked URL finishes, so parallel
                    // downloads keep it alive.
                    downloadingUrls.remove(url);

                    if (downloadingUrls.isEmpty()) {
                        APKDownloadService.this.stopSelf();
                    }
                }

                @Override
                public void onProgress(DownloadInfo info, long readBytes, long totalBytes) {

                    // A total of 0 is replaced by 1 to avoid division by zero. For example, 512 of
                    // 2048 bytes gives 25.
                    int percent = (int) (readBytes * 100 / (totalBytes == 0 ? 1 : totalBytes));
                    builder.setProgress(100, percent, false);

                    // Throttles updates to rises of more than 2 points, plus the final 100.
                    // Starting from -1, the first post happens at 2 percent, the next at 5 or
                    // above.
                    if (percent - lastPercent > 2 || percent >= 100) {
                        notificationManager.notify(notificationId, builder.build());
                        lastPercent = percent;
                    }
                }

                @Override
                public void onError(DownloadInfo info, DownloadException e) {

                    // The bar is set back to indeterminate and the notification becomes
                    // dismissible. Its tap action is still the cancel intent.
                    builder.setContentTitle("下载失败, 请重试");
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    builder.setProgress(100, 0, true);
                    notificationManager.notify(notificationId, builder.build());
                    downloadingUrls.remove(url);

                    if (downloadingUrls.isEmpty()) {
                        APKDownloadService.this.stopSelf();
                    }
                }
            });
        }
    }
}
