package com.dratetia.libraries.clui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LikeAnimationHelperTest {

    @Test
    public void likeBurstsParticlesOverTheScreenAndClearsThemAway() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            Activity activity = controller.get();
            Button like = new Button(activity);
            activity.setContentView(like);
            ViewGroup content = activity.findViewById(android.R.id.content);

            LikeAnimationHelper.playLikeAnimation(activity, like);
            assertEquals(1 + 10, content.getChildCount());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, content.getChildCount());
        }
    }
}
