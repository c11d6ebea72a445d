package com.dratetia.libraries.clcommunity.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ForumTopicWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ForumSingleActivityTest {

    /** A topic opened by its id is fetched with its author and forum for the detail page. */
    @Test
    public void theTopicIsFetchedWithItsAuthorAndForum() throws InterruptedException {
        // The community's context, as support's DratetiaCourierServer hands it on at the start.
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> controller = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            ForumSingleActivity activity = controller.get();
            TopicViewModel viewModel = ViewModelProviders.of(activity).get(TopicViewModel.class);
            for (int i = 0; i < 250 && viewModel.getTopicDetail().getValue() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ForumTopicWrapper topic = viewModel.getTopicDetail().getValue();
            assertEquals("First long drive", topic.getModel().title);
            assertEquals("Driver A", topic.getUser().nick);
            assertEquals("Sedan owners", topic.getForum().name);
        }
    }

    /** The topic's head shows its title and forum at a phone's size, and none of the parts a plain topic lacks; tapping the forum opens it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theHeadShowsTheTopicAndOpensItsForum() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> controller = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            ForumSingleActivity activity = controller.get();
            View forum = activity.findViewById(R.id.viewChelunhui);
            for (int i = 0; i < 250 && (forum == null || forum.getHeight() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                forum = activity.findViewById(R.id.viewChelunhui);
            }

            TextView title = activity.findViewById(R.id.single_title);
            assertEquals("First long drive", title.getText().toString());
            assertTrue(title.getHeight() > 0);
            assertTrue(forum.getHeight() > 0);
            // A plain topic has no voice, car vote or PK parts, and a user who does not moderate it no manage or apply line.
            for (int id : new int[] {R.id.my_voice_view, R.id.rank_car_list, R.id.rank_car_list2, R.id.my_pk_view, R.id.tvManager, R.id.tvApply}) {
                assertFalse(activity.findViewById(id).isShown());
            }
            // The author's head picture sits at its size before the name, and the topic's pictures stand one under another within the page.
            View author = activity.findViewById(R.id.user_layout);
            View head = author.findViewById(R.id.uImg), name = author.findViewById(R.id.uName);
            assertTrue(head.getWidth() == 80 && head.getHeight() == 80 && at(name)[0] >= at(head)[0] + head.getWidth());
            ViewGroup pictures = activity.findViewById(R.id.my_img_view);
            View first = pictures.getChildAt(0), second = pictures.getChildAt(2);
            assertTrue(at(second)[0] < pictures.getWidth() && at(second)[1] >= at(first)[1] + first.getHeight());
            forum.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ForumMainAreaActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("12", next.getStringExtra("tag_forum_model_main"));
        }
    }

    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }
}
