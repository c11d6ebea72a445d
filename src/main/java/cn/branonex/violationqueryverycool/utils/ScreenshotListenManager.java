package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's image store and tells its callbacks of each new picture whose path names it
 * a screenshot, added since listening began (ScreenshotMonitor starts it with the first screen).
 */
public class ScreenshotListenManager {

    public interface Callback {
        void onScreenshot(String path);
    }

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "截屏"};
    /** A picture added longer ago than this is an older one that the store only now reports. */
    private static final long MAX_AGE_MILLIS = 10_000;

    private final Context context;
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private ContentObserver observer;
    private long startTime;
    private String lastPath;

    private ScreenshotListenManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ScreenshotListenManager newInstance(Context context) {
        return new ScreenshotListenManager(context);
    }

    public void startListen() {
        if (observer != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest(uri == null ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : uri);
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public Callback addCallback(Callback callback) {
        callbacks.add(callback);
        return callback;
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void checkLatest(Uri uri) {
        String path = null;
        long addedMillis = 0;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                addedMillis = cursor.getLong(1) * 1000;
            }
        } catch (SecurityException e) {
            // Without the storage permission no screenshot is seen.
            return;
        }
        long now = System.currentTimeMillis();
        if (path == null || path.equals(lastPath) || addedMillis < startTime - 1000 || now - addedMillis > MAX_AGE_MILLIS
                || !isScreenshotPath(path)) {
            return;
        }
        lastPath = path;
        for (Callback callback : callbacks) {
            callback.onScreenshot(path);
        }
    }

    private static boolean isScreenshotPath(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
