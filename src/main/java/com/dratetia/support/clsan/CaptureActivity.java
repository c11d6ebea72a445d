/*
 * Hosts a CompoundBarcodeView from the zxing_capture layout and lets a CaptureManager drive it,
 * forwarding each lifecycle call and the saved state. A barcode result is printed and closes the
 * activity. A plate result is printed, and the view's resume() is called. The qr and car methods
 * switch the manager to its QR or car scan.
 */
package com.dratetia.support.clsan;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dratetia.support.clscan.R;
import com.google.zxing.ResultPoint;
import com.jinpin_tech.PlateResult;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

public class CaptureActivity extends Activity {
    private CaptureManager scanner;
    private CompoundBarcodeView barcodeView;
    /**
     * Result points and picture data are ignored.
     */
    private ScanResultCallback resultListener = new ScanResultCallback() {
        @Override
        public void onBarcodeResult(BarcodeResult result) {
            System.out.println("result = [" + result.getText() + "]");
            finish();
        }

        @Override
        public void onPlateResult(PlateResult result) {
            System.out.println("result = [" + result.getPlate() + "]");
            barcodeView.resume();
        }

        @Override
        public void onResultPoints(List<ResultPoint> resultPoints) {

        }

        @Override
        public void onPictureTaken(byte[] imgData) {

        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);

        // Must be found before the manager is built, because the manager is constructed around
        // this view.
        barcodeView=(CompoundBarcodeView)findViewById(R.id.zxing_barcode_scanner);

        scanner = new CaptureManager(this, barcodeView);
        scanner.initializeFromIntent(getIntent(), savedInstanceState);
        scanner.setResultCallback(resultListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanner.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanner.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view gets the key first; the activity's default handling runs only when the view
        // returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * The View parameter matches the signature Android requires for a layout onClick handler.
     */
    public void qr(View view){
        scanner.scanQrCode();
    }
    public void car(View view){
        scanner.scanCar();
    }
}
