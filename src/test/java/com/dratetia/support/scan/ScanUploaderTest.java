package com.dratetia.support.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScanUploaderTest {

    private String result;

    @Test
    public void licensePhotoIsRecognizedByTheOcrService() throws Exception {
        File photo = File.createTempFile("license", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ScanCallback<Map<String, String>> callback = new ScanCallback<Map<String, String>>() {
            public void onResult(Map<String, String> data) { result = data.get("name") + "/" + data.get("score"); }
            public void onError(String message) { result = "error: " + message; }
        };

        ScanUploader.recognizeImage(RuntimeEnvironment.getApplication(), photo.getPath(), callback);
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("张三/12", result);

        result = null;
        ScanUploader.recognizeImage(RuntimeEnvironment.getApplication(), photo.getPath() + ".gone", callback);
        assertEquals("error: 文件不存在", result);
    }
}
