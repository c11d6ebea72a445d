package cn.branonex.violationqueryverycool.ui.tab_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViolationImageViewActivityTest {

    /** A violation's photo opens full screen in a zoomable view, up to ten times its fitted size. */
    @Test
    public void photoOpensZoomable() {
        Intent intent = new Intent().putExtra("image_url", "http://127.0.0.1/violation.jpg");
        try (ActivityController<ViolationImageViewActivity> controller =
                Robolectric.buildActivity(ViolationImageViewActivity.class, intent).setup()) {
            ViolationImageViewActivity activity = controller.get();

            ViewGroup content = activity.findViewById(android.R.id.content);
            assertTrue(content.getChildAt(0) instanceof PhotoView);
            assertEquals(10f, ((PhotoView) content.getChildAt(0)).getMaximumScale(), 0f);
        }
    }
}
