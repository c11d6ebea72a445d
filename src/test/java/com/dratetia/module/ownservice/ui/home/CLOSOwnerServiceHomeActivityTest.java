package com.dratetia.module.ownservice.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.dratetia.module.ownservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CLOSOwnerServiceHomeActivityTest {

    /** The home page shows the service icons the server gives for its icon box. */
    @Test
    public void homeShowsTheServerIcons() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CLOSOwnerServiceHomeActivity.class);
        try (ActivityController<CLOSOwnerServiceHomeActivity> controller = Robolectric.buildActivity(CLOSOwnerServiceHomeActivity.class, intent).setup()) {
            CLOSOwnerServiceHomeActivity activity = controller.get();
            View toolBox = activity.findViewById(R.id.clos_home_tool_box);
            for (int i = 0; i < 250 && toolBox.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, toolBox.getVisibility());
            assertEquals("洗车美容", ((TextView) toolBox.findViewById(R.id.tools_show_item_name)).getText().toString());
        }
    }
}
