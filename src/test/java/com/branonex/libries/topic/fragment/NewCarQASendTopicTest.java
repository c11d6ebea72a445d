package com.branonex.libries.topic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branonex.libries.topic.SendActivity;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.send.NewCarQASendTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewCarQASendTopicTest {

    /** The new-car question screen offers its add-car menu; a first question sent with no car shows the choose-car guide instead of posting. */
    @Test
    public void firstQuestionWithoutCarShowsTheGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendActivity.class);
        intent.putExtras(new Bundle());
        intent.putExtra("class", NewCarQASendTopic.class.getName());
        try (ActivityController<SendActivity> controller = Robolectric.buildActivity(SendActivity.class, intent).setup()) {
            SendActivity activity = controller.get();
            NewCarQASendTopic fragment = (NewCarQASendTopic) activity.getSupportFragmentManager().getFragments().get(0);

            View menu = activity.findViewById(R.id.cs_add_car_menu);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertEquals("添加车型", ((TextView) menu.findViewById(R.id.tvChelunhui)).getText().toString());

            fragment.titleEditText.setText("十五万买什么车");
            fragment.contentGroupView.setText("家用为主，偶尔跑长途");
            fragment.publish();

            assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.carGuide));
            assertFalse(fragment.isSubmitting());
        }
    }
}
