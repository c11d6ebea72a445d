package cn.branonex.violationqueryverycool.ui.tab_user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VIPUserAuthActivityTest {

    /** The plate row opens the plate input; the plate typed there comes back to the form, masked. */
    @Test
    public void plateComesBackFromInput() {
        try (ActivityController<VIPUserAuthActivity> authController = Robolectric.buildActivity(VIPUserAuthActivity.class).setup()) {
            VIPUserAuthActivity auth = authController.get();
            auth.findViewById(R.id.carno_layout).performClick();
            ShadowActivity shadow = shadowOf(auth);
            Intent request = shadow.getNextStartedActivity();
            assertEquals(InputCarNOActivity.class.getName(), request.getComponent().getClassName());

            try (ActivityController<InputCarNOActivity> inputController = Robolectric.buildActivity(InputCarNOActivity.class, request).setup()) {
                InputCarNOActivity input = inputController.get();
                ((EditText) input.findViewById(R.id.car_no_edit)).setText("粤b12345");
                input.findViewById(R.id.car_no_confirm).performClick();
                Intent result = shadowOf(input).getResultIntent();
                assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

                shadow.receiveResult(request, Activity.RESULT_OK, result);
                assertEquals("粤B1**45", ((TextView) auth.findViewById(R.id.carno_et)).getText().toString());
            }
        }
    }
}
