package com.dratetia.libraries.clcommunity.ui.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TagListActivityTest {

    /** A tag's album, opened from its link, heads the tag's topics with its name once they load. */
    @Test
    public void albumShowsTheTagAndItsTopics() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagListActivity.class).putExtra("feature_id", "40");
        try (ActivityController<TagListActivity> controller = Robolectric.buildActivity(TagListActivity.class, intent).setup()) {
            TagListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.clcom_feature_list);
            for (int i = 0; i < 250 && activity.findViewById(R.id.headHolder).getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("#Winter driving", ((TextView) activity.findViewById(R.id.clcom_feature_head_name)).getText().toString());
            assertEquals(3, list.getAdapter().getItemCount());
        }
    }
}
