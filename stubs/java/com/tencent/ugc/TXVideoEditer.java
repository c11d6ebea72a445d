/*
 * Stand-in for Tencent's UGC video editer (not served; its encoder is native). There is no encoder
 * here: generateVideo writes the source video to the output path as it is, on a worker thread,
 * telling the listener its progress and result on the main thread (retCode -1 when it can't).
 */
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TXVideoGenerateListener listener;
    private volatile boolean cancelled;
    private String videoPath;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return 0;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    public void generateVideo(int quality, final String outputPath) {
        cancelled = false;
        final String source = videoPath;
        new Thread(() -> {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(outputPath)) {
                long total = Math.max(1, in.available());
                long done = 0;
                byte[] buffer = new byte[64 * 1024];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final float progress = Math.min(1f, done / (float) total);
                    mainHandler.post(() -> {
                        TXVideoGenerateListener l = listener;
                        if (l != null) l.onGenerateProgress(progress);
                    });
                }
                result.retCode = cancelled ? -1 : 0;
            } catch (Exception e) {
                result.retCode = -1;
            }
            mainHandler.post(() -> {
                TXVideoGenerateListener l = listener;
                if (l != null) l.onGenerateComplete(result);
            });
        }, "TXVideoEditer").start();
    }

    public void release() {
        cancelled = true;
        listener = null;
    }
}
