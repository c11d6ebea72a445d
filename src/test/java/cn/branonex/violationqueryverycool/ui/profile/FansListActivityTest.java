package cn.branonex.violationqueryverycool.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clcommunity.event.FollowEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FansListActivityTest {

    /** One's fans, opened by the fans link, are listed; following back a fan with its button is confirmed by the server. */
    @Test
    public void fansAreListedAndFollowedBack() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager.save(caller, "42", "user42", null, null);
        UriRouter.openUri(caller, Uri.parse("autopaiwz://user/fans"));
        try (ActivityController<FansListActivity> c = Robolectric.buildActivity(FansListActivity.class, shadowOf(caller).getNextStartedActivity()).setup()) {
            SubMessageActivityTest.rowWith(c.get(), "老司机");
            View fan = SubMessageActivityTest.rowWith(c.get(), "新手上路");
            View followBack = fan.findViewById(R.id.row_btn);
            assertTrue(followBack.getWidth() > 40 && followBack.getHeight() > 40);
            Follows follows = new Follows();
            EventBus.getDefault().register(follows);
            try {
                followBack.performClick();
                for (int i = 0; i < 250 && follows.uids.isEmpty(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } finally {
                EventBus.getDefault().unregister(follows);
            }
            assertEquals("[2002]", follows.uids.toString());
        }
    }

    public static final class Follows {
        final List<String> uids = new ArrayList<>();

        @Subscribe
        public void onFollow(FollowEvent event) {
            uids.add(event.getUid());
        }
    }
}
