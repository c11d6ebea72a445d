package cn.branonex.violationqueryverycool.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecognizeCarActivityTest {

    /** The shot image is placed over the mask's square, and the shutter starts recognizing. */
    @Test
    public void shutterStartsRecognizing() {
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
        }
    }
}
