package com.dratetia.support.clsan;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dratetia.support.clscan.R;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.SourceData;
import com.journeyapps.barcodescanner.Util;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

/**
 * Decodes the camera's preview frames on a thread of its own, one frame after another, while the
 * camera is open (status 1): barcodes through the decoder, licence plates when the decoder is a
 * {@link PlateDecoder}. The result handler gets zxing_decode_succeeded (a BarcodeResult or a
 * PlateResult), zxing_decode_failed and zxing_possible_result_points.
 */
public class DecoderThread {

    private final Context context;
    private final CameraInstance cameraInstance;
    private final Handler resultHandler;
    private volatile Decoder decoder;
    private volatile Rect cropRect;
    private volatile int cameraStatus;
    private HandlerThread thread;
    private Handler handler;
    private boolean running;
    private final Object lock = new Object();

    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == R.id.zxing_decode) {
                decode((SourceData) message.obj);
            } else if (message.what == R.id.zxing_preview_failed) {
                requestNextPreview();
            }
            return true;
        }
    };

    private final PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreview(SourceData sourceData) {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(R.id.zxing_decode, sourceData).sendToTarget();
                }
            }
        }

        @Override
        public void onPreviewError(Exception e) {
            synchronized (lock) {
                if (running) {
                    handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
                }
            }
        }
    };

    public DecoderThread(Context context, CameraInstance cameraInstance, Decoder decoder, Handler resultHandler) {
        this.context = context.getApplicationContext();
        this.cameraInstance = cameraInstance;
        this.decoder = decoder;
        this.resultHandler = resultHandler;
    }

    public void setDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void start() {
        Util.validateMainThread();
        thread = new HandlerThread("DecoderThread");
        thread.start();
        handler = new Handler(thread.getLooper(), callback);
        running = true;
        requestNextPreview();
    }

    public void stop() {
        Util.validateMainThread();
        synchronized (lock) {
            running = false;
            handler.removeCallbacksAndMessages(null);
            thread.quit();
        }
    }

    private void requestNextPreview() {
        if (cameraInstance.isOpen()) {
            cameraInstance.requestPreview(previewCallback);
        }
    }

    private void decode(SourceData sourceData) {
        Decoder decoder = this.decoder;
        Rect cropRect = this.cropRect;
        Object result = null;
        if (cameraStatus == 1 && cropRect != null) {
            sourceData.setCropRect(cropRect);
            if (decoder instanceof PlateDecoder) {
                result = ((PlateDecoder) decoder).recognize(sourceData, context.getCacheDir().getAbsolutePath());
            } else {
                LuminanceSource source = sourceData.createSource();
                Result barcode = source == null ? null : decoder.decode(source);
                if (barcode != null) {
                    result = new BarcodeResult(barcode, sourceData);
                }
                Message.obtain(resultHandler, R.id.zxing_possible_result_points, decoder.getPossibleResultPoints()).sendToTarget();
            }
        }
        Message.obtain(resultHandler, result != null ? R.id.zxing_decode_succeeded : R.id.zxing_decode_failed, result).sendToTarget();
        requestNextPreview();
    }
}
