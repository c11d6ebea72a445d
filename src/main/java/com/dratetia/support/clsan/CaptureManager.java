package com.dratetia.support.clsan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.DecodeFormatManager;
import com.jinpin_tech.PlateResult;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.util.List;
import java.util.Set;

/**
 * Runs a {@link CompoundBarcodeView} for an activity: keeps the screen on, reads the barcode
 * formats that the intent asks for (zxing's Intents.Scan extras), follows the activity's life and
 * hands the scanner's finds to the callback. A barcode or a plate pauses the camera; the screen
 * resumes it when it wants more.
 */
public class CaptureManager {

    private final Activity activity;
    private final CompoundBarcodeView barcodeView;
    private ScanResultCallback callback;

    private final ScanResultCallback pausingCallback = new ScanResultCallback() {
        @Override
        public void onPictureTaken(byte[] buffer) {
            callback.onPictureTaken(buffer);
        }

        @Override
        public void onBarcodeResult(BarcodeResult result) {
            barcodeView.pause();
            callback.onBarcodeResult(result);
        }

        @Override
        public void onResultPoints(List<ResultPoint> resultPoints) {
            callback.onResultPoints(resultPoints);
        }

        @Override
        public void onPlateResult(PlateResult result) {
            barcodeView.pause();
            callback.onPlateResult(result);
        }
    };

    public CaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Set<BarcodeFormat> formats = intent == null ? null : DecodeFormatManager.parseDecodeFormats(intent);
        if (formats != null) {
            barcodeView.setDecodeFormats(new DefaultDecoderFactory(formats));
        }
    }

    public void setResultCallback(ScanResultCallback callback) {
        this.callback = callback;
        barcodeView.decodeContinuous(pausingCallback);
    }

    public void scanQrCode() {
        barcodeView.switchToBarcodeMode();
        barcodeView.resume();
    }

    public void scanCar() {
        barcodeView.switchToPlateMode();
        barcodeView.resume();
    }

    public void onResume() {
        barcodeView.resume();
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onStop() {
        barcodeView.pause();
    }

    public void onDestroy() {
        barcodeView.pause();
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
