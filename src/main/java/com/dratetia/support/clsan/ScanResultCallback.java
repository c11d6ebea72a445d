package com.dratetia.support.clsan;

import com.google.zxing.ResultPoint;
import com.jinpin_tech.PlateResult;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/**
 * What the scanner finds: a picture taken (JPEG), a barcode, the points of a possible barcode, a
 * licence plate.
 */
public interface ScanResultCallback {

    void onPictureTaken(byte[] buffer);

    void onBarcodeResult(BarcodeResult result);

    void onResultPoints(List<ResultPoint> resultPoints);

    void onPlateResult(PlateResult result);
}
