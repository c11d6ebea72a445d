package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.message.SubMessageActivityTest;
import cn.branonex.violationqueryverycool.ui.profile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DefaultAvatarActivityTest {

    /** The designers' avatars, chosen from the profile's avatar menu, are listed by group; a picked one is saved as the avatar. */
    @Test
    public void pickedAvatarIsSavedToTheProfile() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        try (ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            profile.get().findViewById(R.id.profile_avatar_ll).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            Intent open = shadowOf(profile.get()).getNextStartedActivityForResult().intent;
            try (ActivityController<DefaultAvatarActivity> c = Robolectric.buildActivity(DefaultAvatarActivity.class, open).setup()) {
                SubMessageActivityTest.rowWith(c.get(), "萌宠系列");
                View cars = SubMessageActivityTest.rowWith(c.get(), "汽车系列");
                assertEquals(View.VISIBLE, cars.findViewById(R.id.row_group_2).getVisibility());
                View picture = cars.findViewById(R.id.row_01);
                assertTrue(picture.getHeight() > 0);
                picture.performClick();
                assertTrue(c.get().isFinishing());
                shadowOf(profile.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(c.get()).getResultIntent());
            }
            for (int i = 0; i < 250 && !"上传头像成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
            assertEquals("https://img.example/avatar/suv.png", AccountManager.getAvatar(profile.get()));
        }
    }
}
