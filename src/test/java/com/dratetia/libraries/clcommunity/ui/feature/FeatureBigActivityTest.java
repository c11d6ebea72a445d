package com.dratetia.libraries.clcommunity.ui.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.widget.toolbar.ClToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FeatureBigActivityTest {

    /** A feature page lists the feature's topics under its header; its bar starts clear over the header image. */
    @Test
    public void featureListsItsTopicsUnderAClearBar() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureBigActivity.class)
                .putExtra("feature_id", "40").putExtra("feature_name", "Family SUVs");
        try (ActivityController<FeatureBigActivity> controller = Robolectric.buildActivity(FeatureBigActivity.class, intent).setup()) {
            FeatureBigActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.clcom_feature_list);
            for (int i = 0; i < 250 && list.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ClToolbar toolbar = activity.findViewById(R.id.navigationBar);
            assertEquals("Family SUVs", toolbar.getTitle().toString());
            assertEquals(0, toolbar.getToolbarBackground().getAlpha());
            // The header, the topic's section label, the topic and the load-more footer.
            assertEquals(4, list.getAdapter().getItemCount());
        }
    }

    /** A feature's topic is a card with its picture at a phone's size, its video mark hidden for a topic without video; tapping it opens the topic. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void featureTopicIsACardThatOpens() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeatureBigActivity.class).putExtra("feature_id", "40");
        try (ActivityController<FeatureBigActivity> controller = Robolectric.buildActivity(FeatureBigActivity.class, intent).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.clcom_feature_list);
            View title = null;
            for (int i = 0; i < 250 && (title == null || title.getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                title = list.findViewById(R.id.clcom_feature_title);
            }

            assertEquals("Seven seats or five?", ((TextView) title).getText().toString());
            View card = list.findContainingItemView(title);
            assertTrue(card.findViewById(R.id.clcom_feature_img).getHeight() > 0);
            assertEquals(View.GONE, card.findViewById(R.id.clcom_feature_video).getVisibility());
            card.performClick();
            assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }
}
