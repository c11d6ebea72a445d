package com.branonex.libries.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditRankActivityTest {

    /** The vote editor lists the send page's options; one removed, OK hands the rest back. */
    @Test
    public void removedOptionIsLeftOutOfTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRankActivity.class)
                .putExtra("type", 0).putStringArrayListExtra("text", new ArrayList<>(Arrays.asList("A", "B", "C")));
        try (ActivityController<EditRankActivity> controller = Robolectric.buildActivity(EditRankActivity.class, intent).setup()) {
            EditRankActivity activity = controller.get();
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            RecyclerView rows = activity.findViewById(R.id.cs_send_view_car_list);
            assertEquals(3, rows.getChildCount());

            rows.getChildAt(1).findViewById(R.id.cs_forum_send_view_del).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            activity.getToolbar().getMenu().performIdentifierAction(R.id.cs_menu_ok_btn, 0);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(Arrays.asList("A", "C"), shadowOf(activity).getResultIntent().getStringArrayListExtra("text"));
        }
    }
}
