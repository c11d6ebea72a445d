/*
 * Keeps one entity in a single file as text, with a subclass choosing the file and converting the
 * entity to and from a string. The file is resolved once in the constructor. read, write and
 * writeAsync all synchronize on that same File object, so within one instance a read never
 * overlaps a write. write reports failures to its caller, while writeAsync runs in the background
 * and only logs them.
 */
package com.dratetia.support.clutils.filecache;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件缓存
 */
public abstract class FileCache<T> {
    private final File file;
    private Handler handler;

    /**
     * resolveFile is called from this constructor, so a subclass override runs before the
     * subclass's own field initializers.
     */
    public FileCache(Context context) {
        file = resolveFile(context);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * @return 文件缓存
     */
    protected abstract File resolveFile(Context context);

    /**
     * @param entity 实体
     * @return 将实体内容转化为字符串
     */
    protected abstract String serialize(T entity);

    /**
     * @param str 文件内容
     * @return 将字符串转化为实体
     */
    protected abstract T deserialize(String str);

    /**
     * 读取
     * @return 读取到的实体内容
     * @throws IOException
     */
    public T read() throws IOException {
        synchronized (file) {
            // A missing path or a directory is reported as FileNotFoundException rather than as an
            // empty entity.
            if (!file.exists() || !file.isFile()) {
                throw new FileNotFoundException();
            }
            try (FileInputStream stream = new FileInputStream(file)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line terminators, so each line gets a \n back and the last one is
                // trimmed off; a file holding "a\r\nb\n" becomes "a\nb\n" and then "a\nb".
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                return deserialize(builder.substring(0, builder.length() - 1));
            }
        }
    }

    /**
     * 异步写入
     * @param obj 要写入的实体内容
     */
    public void writeAsync(final T obj) {
        // Returns at once and the write runs later on the shared AsyncTask pool, so a read made
        // right after this call may still see the old contents.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (file) {
                    FileOutputStream writer = null;
                    try {
                        // The result of mkdirs is ignored; if it fails, opening the stream below
                        // throws and the error is only logged.
                        if (!file.getParentFile().exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            file.getParentFile().mkdirs();
                        }
                        // Opening a FileOutputStream truncates the existing file before the new
                        // text is written.
                        writer = new FileOutputStream(file);
                        writer.write(serialize(obj).getBytes());
                    } catch (Exception e) {
                        AdLog.e("write common area cache failed!", e);
                    } finally {
                        IoUtils.closeQuietly(writer);
                    }
                }
            }
        });
    }

    /**
     * 同步写入
     * @param obj 要写入的实体内容
     */
    public void write(T obj) throws IOException {
        synchronized (file) {
            FileOutputStream writer = null;
            try {
                if (!file.getParentFile().exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.getParentFile().mkdirs();
                }
                writer = new FileOutputStream(file);
                writer.write(serialize(obj).getBytes());
            } finally {
                // Close failures are swallowed here, but exceptions from serialize or from writing
                // still reach the caller.
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception e) {}
            }
        }
    }
}
