package cn.branonex.violationqueryverycool.ui.profile;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.profile.vm.PrivacyViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalPrivacyActivityTest {

    /** The profile's privacy entry lists the privacy switches in their states; flipping one is saved. */
    @Test
    public void switchesAreListedAndOneIsSaved() throws InterruptedException {
        AccountManager.save(RuntimeEnvironment.getApplication(), "42", "user42", null, null);
        Intent open;
        try (ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup()) {
            profile.get().findViewById(R.id.privacy_entrance).performClick();
            open = shadowOf(profile.get()).getNextStartedActivity();
        }
        try (ActivityController<PersonalPrivacyActivity> c = Robolectric.buildActivity(PersonalPrivacyActivity.class, open).setup()) {
            RecyclerView list = c.get().findViewById(R.id.privacy_rv);
            waitFor(() -> list.getChildCount() == 3);
            View first = list.getChildAt(0);
            assertTrue(first.getHeight() > 0 && list.getChildAt(1).getTop() >= first.getBottom());
            assertEquals("隐藏我的车辆信息", ((TextView) first.findViewById(R.id.privacy_tv)).getText().toString());
            assertTrue(((CompoundButton) first.findViewById(R.id.privacy_toggle)).isChecked());
            CompoundButton second = list.getChildAt(1).findViewById(R.id.privacy_toggle);
            assertFalse(second.isChecked());

            LiveData<LoadState> saved = new ViewModelProvider(c.get()).get(PrivacyViewModel.class).getSaveResult();
            list.getChildAt(1).performClick();
            waitFor(() -> saved.getValue() != null);
            assertEquals(LoadState.Status.SUCCESS, saved.getValue().status);
            assertTrue(second.isChecked());
        }
    }
}
