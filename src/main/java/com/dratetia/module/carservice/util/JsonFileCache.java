/*
 * Keeps one JSON-serialized object in a file chosen by the subclass, reading and writing it on
 * AsyncTask's shared thread pool. getFile is called once in the constructor, and getType gives
 * Gson its target class. Reads and writes lock on the same File object, so they don't interleave
 * within one cache instance. Load results, including a missing file or a parse error, arrive on
 * the main thread, while save failures are only logged.
 */
package com.dratetia.module.carservice.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clutils.util.AdLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Json文件缓存
 */
public abstract class JsonFileCache<T> {
    private Gson gson;
    private final File file;
    // 主线程处理Handler
    private Handler mainHandler;

    public JsonFileCache(Context context) {
        file = getFile(context);
        gson = new Gson();
        // Callbacks are posted through this main-looper handler, so they run on the UI thread
        // whichever pool thread did the read.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns at once; with a null callback the read still runs but its result is dropped.
     */
    public void load(ReadCallback<T> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> readFromFile(callback));
    }

    private void readFromFile(ReadCallback<T> callback) {
        synchronized (file) {
            if (!file.exists() || !file.isFile()) {
                if (callback != null) {
                    // A missing file is posted to the main thread like the other results.
                    mainHandler.post(() -> callback.onError(new FileNotFoundException()));
                }
                return;
            }

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream jsonBuffer = new ByteArrayOutputStream();
                int readLength = 0;
                while ((readLength = inputStream.read(buffer)) > 0) {
                    // Bytes are collected first and decoded once, so multibyte UTF-8 characters
                    // split across chunks stay intact.
                    jsonBuffer.write(buffer, 0, readLength);
                }
                // Invalid JSON throws into the catch and becomes onError; Gson returns null for
                // empty content, which reaches onSuccess as null.
                T list = gson.fromJson(jsonBuffer.toString("utf-8"), getType());
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(list));
                }
            } catch (Exception e) {
                AdLog.e("read common area cache failed!", e);
                if (callback != null) {
                    mainHandler.post(() -> callback.onError(e));
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        // graceful to ignore, nothing to do
                    }
                }
            }
        }
    }

    public void save(T data) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> writeToFile(data));
    }

    private void writeToFile(T data) {
        synchronized (file) {
            FileOutputStream outputStream = null;
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                outputStream = new FileOutputStream(file);
                // getBytes uses the platform default charset, UTF-8 on Android, which matches the
                // UTF-8 decode in readFromFile. Saving null writes the text null, which a later
                // load parses back to null.
                outputStream.write(gson.toJson(data).getBytes());
            } catch (Exception e) {
                AdLog.e("write common area cache failed!", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // graceful to ignore, nothing to do
                    }
                }
            }
        }
    }

    /**
     * Called from the constructor before subclass fields are set, so implementations should use
     * only the context argument.
     */
    protected abstract File getFile(Context context);

    /**
     * Package-private, so only subclasses in this package can implement it; Gson uses the class as
     * the target type.
     */
    abstract Class<T> getType();

    public interface ReadCallback<T> {
        void onSuccess(T list);
        
        void onError(Throwable e);
    }

    /**
     * Uses the app's external cache directory while external storage is mounted, else the internal
     * one, with a city subfolder in both cases.
     */
    protected File getCacheDirectory(Context context) {
        File cacheDirectory;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDirectory = new File(context.getExternalCacheDir(), "city");
        } else {
            cacheDirectory = new File(context.getCacheDir(), "city");
        }
        return cacheDirectory;
    }
}
