package com.dratetia.libraries.clinfo.ui.detail.widget.touchcloseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TouchCloseRelativeLayoutTest {

    /** A picture dragged down past a quarter of the screen closes the page; a short drag puts it back. */
    @Test
    public void longDragClosesShortDragSpringsBack() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            TouchCloseRelativeLayout layout = new TouchCloseRelativeLayout(activity);
            View content = new View(activity);
            View extra = new View(activity);
            layout.addView(content, new ViewGroup.LayoutParams(1000, 1000));
            layout.setupClose(content, extra);
            layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            layout.layout(0, 0, 1000, 1000);

            drag(layout, 150);
            assertFalse(activity.isFinishing());
            assertEquals(View.VISIBLE, extra.getVisibility());

            drag(layout, 400);
            assertTrue(activity.isFinishing());
        }
    }

    private static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, 100 + distance / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 100 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 500, 100 + distance, 0));
    }
}
