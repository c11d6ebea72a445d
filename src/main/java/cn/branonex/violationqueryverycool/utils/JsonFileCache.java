/*
 * Stores one value of type T as JSON in a file chosen by the subclass, with reads and writes done
 * on the AsyncTask thread pool. Read results and errors are posted back to the main thread through
 * a Handler. Both operations lock on the same File object, so reads and writes through one
 * instance never overlap. Subclasses supply the file location and the class that Gson uses to
 * rebuild the value.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.IoUtils;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

abstract public class JsonFileCache<T> {
    public interface ReadCallback<T> {
        void onSuccess(T model);

        void onError(Throwable error);
    }

    private Gson gson;
    private final File cacheFile;
    private Handler handler;

    public JsonFileCache(Context context) {
        // getCacheFile runs inside this constructor, before any subclass fields are initialised,
        // so implementations must not rely on their own instance fields.
        cacheFile = getCacheFile(context);
        gson = new Gson();
        handler = new Handler(Looper.getMainLooper());
    }

    public void readAsync(final ReadCallback<T> listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> readFromFile(listener));
    }

    private void readFromFile(final ReadCallback<T> listener) {
        // The lock is this instance's File object, so it only serialises calls made through the
        // same cache instance.
        synchronized (cacheFile) {
            if (cacheFile.exists() && cacheFile.isFile()) {
                FileInputStream fis = null;
                BufferedReader br = null;
                try {
                    fis = new FileInputStream(this.cacheFile);
                    br = new BufferedReader(new InputStreamReader(fis));
                    StringBuilder sb = new StringBuilder();
                    String temp;
                    while ((temp = br.readLine()) != null) {
                        // Each line is re-joined with "\n" and the trailing newline is cut off
                        // below, e.g. lines "{" and "}" give "{\n}\n" and then "{\n}"; an empty
                        // file gives length 0, so substring(0, -1) throws and the read is reported
                        // through onError.
                        sb.append(temp).append("\n");
                    }
                    final T res = gson.fromJson(sb.substring(0, sb.length() - 1), getType());
                    if (listener != null) {
                        // Callbacks are posted to the main looper, so listeners may touch UI
                        // directly.
                        handler.post(() -> deliverResult(listener, res));
                    }
                } catch (final Exception e) {
                    AdLog.error("read common area cache failed!", e);
                    if (listener != null) {
                        handler.post(() -> deliverError(listener, e));
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ignored) {
                        }
                    }

                }
            } else if (listener != null) {
                // The missing-file error is posted through the handler like the other results.
                handler.post(() -> deliverError(listener, new FileNotFoundException()));
            }

        }
    }

    private static void deliverResult(ReadCallback listener, Object model) {
        listener.onSuccess(model);
    }

    private static void deliverError(ReadCallback listener, Exception error) {
        listener.onError(error);
    }

    public void writeAsync(final T value) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> writeToFile(value));
    }

    private void writeToFile(T value) {
        synchronized (this.cacheFile) {
            FileOutputStream os = null;
            try {
                // Parent directories are created before opening the stream; a failure here or in
                // writing is only logged, and no caller is told.
                if (!cacheFile.getParentFile().exists()) {
                    cacheFile.getParentFile().mkdirs();
                }
                os = new FileOutputStream(this.cacheFile);
                // getBytes and the reader's InputStreamReader both use the platform default
                // charset, so what is written is read back the same way.
                os.write(gson.toJson(value).getBytes());
            } catch (Exception e) {
                AdLog.error("write common area cache failed!", e);
            } finally {
                IoUtils.close(os);
            }

        }
    }

    protected abstract File getCacheFile(Context context);

    /**
     * Package-private, so only subclasses in this package can implement it; a plain Class cannot
     * carry generic type arguments for Gson.
     */
    abstract Class<T> getType();
}
