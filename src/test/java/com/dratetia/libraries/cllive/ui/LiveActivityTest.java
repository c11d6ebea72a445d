package com.dratetia.libraries.cllive.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /** The live room shows its posts (the room's history) and its comments from the live service. */
    @Test
    public void roomShowsItsPostsAndComments() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("room_id", "7").putExtra("liveId", "7");
        try (ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup()) {
            LiveActivity activity = controller.get();
            RecyclerView posts = activity.findViewById(R.id.recyclerLive);
            RecyclerView comments = activity.findViewById(R.id.recyclerComment);
            for (int i = 0; i < 250 && (posts.getAdapter().getItemCount() < 2 || comments.getAdapter().getItemCount() < 1); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(2, posts.getAdapter().getItemCount());
            assertEquals(1, comments.getAdapter().getItemCount());
        }
    }
}
