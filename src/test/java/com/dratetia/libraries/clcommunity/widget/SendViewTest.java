package com.dratetia.libraries.clcommunity.widget;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.CommunityConfig;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity;
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SendViewTest {

    /** The topic page's bottom bar favourites the topic and takes it back, each confirmed by the server, and likes it. */
    @Test
    public void topicIsFavouritedAndLiked() throws InterruptedException {
        CommunityConfig.appContext = RuntimeEnvironment.getApplication();
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSingleActivity.class).putExtra("tid", "7");
        try (ActivityController<ForumSingleActivity> c = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup()) {
            ForumSingleActivity activity = c.get();
            View favourite = activity.findViewById(R.id.tvLike);
            TopicViewModel topic = ViewModelProviders.of(activity).get(TopicViewModel.class);
            // The page asks for the topic, then its topic fragment asks again (its state is postState);
            // each answer binds the bar anew, so the bar is used once the fragment's answer is in.
            waitUntilTrue(() -> {
                View root = activity.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 720, 1280);
                return topic.getPostState().getValue() instanceof ViewState.Ready && favourite.isShown() && favourite.getHeight() > 0;
            });

            favourite.performClick();
            waitUntilTrue(() -> topic.getExtraInfo().getValue() != null);
            BaseResponse added = topic.getExtraInfo().getValue();
            assertEquals(1, added.getCode());
            assertTrue(favourite.isSelected());
            favourite.performClick();
            waitUntilTrue(() -> topic.getExtraInfo().getValue() != added);
            assertEquals(1, topic.getExtraInfo().getValue().getCode());
            assertTrue(!favourite.isSelected());

            View like = activity.findViewById(R.id.tvAdmire);
            like.performClick();
            assertTrue(like.isSelected());
        }
    }
}
