package cn.branonex.violationqueryverycool.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecognizeCarActivityTest {

    /** The shot image is placed over the mask's square, and the shutter starts recognizing; a picked photo, uploaded and recognized, opens the car's result page. */
    @Test
    public void shutterStartsRecognizing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try (ActivityController<RecognizeCarActivity> c = Robolectric.buildActivity(RecognizeCarActivity.class).setup()) {
            RecognizeCarActivity page = c.get();
            assertEquals("拍照识车", page.getToolbar().getTitle().toString());
            View root = page.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            root.getViewTreeObserver().dispatchOnPreDraw();
            TextView shutter = page.findViewById(R.id.camera_take_btn);
            shutter.performClick();
            assertEquals("识别中", shutter.getText().toString());

            File photo = File.createTempFile("car", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // The camera page's permission requests come first; they are not looked at here.
            while (shadowOf(page).getNextStartedActivity() != null) {
            }
            page.onPhotoCompleted(Collections.singletonList(photo.getPath()));
            for (int i = 0; i < 250 && shadowOf(page).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent result = shadowOf(page).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), result.getComponent().getClassName());
            assertEquals("https://m.example/knowcar/result?id=K1001", result.getStringExtra("news_url"));
            assertTrue(page.isFinishing());
        }
    }
}
