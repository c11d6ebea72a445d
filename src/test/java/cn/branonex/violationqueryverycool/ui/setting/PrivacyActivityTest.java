package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.viewModel.privacy.PrivacyViewModel;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.support.privacy.PrivacyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /** Flipping the paper switch, or the one that saves handled violations (turning it off is confirmed first), waits for the server's answer, then shows the new state and keeps it. */
    @Test
    public void paperSwitchIsSaved() throws InterruptedException {
        try (ActivityController<PrivacyActivity> c = Robolectric.buildActivity(PrivacyActivity.class).setup()) {
            // The view models' factory keeps the application of the run's first test: its preferences are the ones read and written.
            Application app = ViewModelProviders.of(c.get()).get(PrivacyViewModel.class).getApplication();
            ToggleButton paper = c.get().findViewById(R.id.privacy_save_paper_identify_switch);
            boolean on = !paper.isChecked();
            paper.performClick();
            assertEquals(!on, paper.isChecked());
            for (int i = 0; i < 250 && PrivacyPrefs.getPaperIdentity(app) != on; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(on, PrivacyPrefs.getPaperIdentity(app));
            assertEquals(on, paper.isChecked());

            ToggleButton save = c.get().findViewById(R.id.privacy_save_violations_switcher);
            boolean was = save.isChecked();
            save.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (was) {
                CustomDialogFragment confirm = (CustomDialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("customDialogFragment");
                confirm.getView().findViewById(R.id.button_confirm).performClick();
            }
            for (int i = 0; i < 250 && save.isChecked() == was; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(!was, save.isChecked());
            assertEquals(!was, PrivacyPrefs.getSaveHandledViolations(app));
        }
    }
}
