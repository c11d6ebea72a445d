package com.dratetia.support.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanViewTest {

    private final List<String> events = new ArrayList<>();

    private ScanView newScanView(Activity activity) {
        ScanView view = new ScanView(activity);
        activity.setContentView(view);
        view.setResultBack(new ScanResultCallback() {
            public void onStatusChanged(int state) { events.add("type " + state); }
            public void onTextResult(String result) { events.add("text " + result); }
            public void onMapResult(Map<String, String> map) { events.add("map"); }
            public boolean isRunning() { return true; }
            public void onError(String errorMessage) { events.add("error " + errorMessage); }
            public void onPartialResult(Map<String, String> map) { events.add("partial"); }
            public void onProgress(String descript) { }
            public void onWarning(String warning) { }
        });
        return view;
    }

    @Test
    public void qrCodeOfAPickedPictureReachesTheScreen() throws Exception {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            ScanView view = newScanView(controller.get());
            view.setShowType(16);
            BitMatrix matrix = new QRCodeWriter().encode("https://example.com/pay?id=3", BarcodeFormat.QR_CODE, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            File file = File.createTempFile("picked", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            view.sendHint(file.getPath());
            for (int i = 0; i < 250 && events.size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[type 16, text https://example.com/pay?id=3]", events.toString());
        }
    }

    @Test
    public void typesOutsideTheMaskLoseTheirTabsAndTheFirstLeftIsTaken() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            ScanView view = newScanView(controller.get());
            view.setShowType(8 | 32);
            assertEquals(2, ((ViewGroup) view.findViewById(R.id.tab_layout)).getChildCount());
            assertEquals("[type 8]", events.toString());

            view.checkType(32);
            view.checkType(4);
            assertEquals("[type 8, type 32]", events.toString());
        }
    }
}
