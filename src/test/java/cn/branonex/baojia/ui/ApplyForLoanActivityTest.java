package cn.branonex.baojia.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import cn.branonex.baojia.R;
import com.dratetia.support.courier.CourierManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApplyForLoanActivityTest {

    /** A car's loan application, in the user's city, is sent and the form closes. */
    @Test
    public void applicationIsSentInTheUsersCity() throws InterruptedException {
        CourierManager.getInstance().notifyAppStart();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyForLoanActivity.start(caller, "101", "innerLink", null);
        try (ActivityController<ApplyForLoanActivity> c = Robolectric.buildActivity(ApplyForLoanActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            ApplyForLoanActivity form = c.get();
            ((EditText) form.findViewById(R.id.uphone)).setText("13800000000");
            form.findViewById(R.id.submit_button).performClick();
            for (int i = 0; i < 250 && !form.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(form.isFinishing());
        }
    }
}
