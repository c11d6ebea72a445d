package com.dratetia.module.garage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratetia.module.garage.R;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.ui.widget.CLGarageCarNumberInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CLGarageEditCarActivityTest {

    /** A plate typed on the add screen is saved to the garage and handed back with the new car's id. */
    @Test
    public void addsACarToTheGarage() throws InterruptedException {
        try (ActivityController<Activity> callerController = Robolectric.buildActivity(Activity.class).setup()) {
            Activity caller = callerController.get();
            CLGarageEditCarActivity.Companion.start(caller, CLGarageType.Default, 101);
            Intent intent = shadowOf(caller).getNextStartedActivity();
            try (ActivityController<CLGarageEditCarActivity> controller = Robolectric.buildActivity(CLGarageEditCarActivity.class, intent).setup()) {
                CLGarageEditCarActivity activity = controller.get();

                CLGarageCarNumberInputView input = activity.findViewById(R.id.clgarage_edit_car_number_input);
                CLGarageCarNumberInputView.getProvinceAbbreviationTextView(input).setText("粤");
                CLGarageCarNumberInputView.getCarPlateNumberEditText(input).setText("B12345");
                activity.findViewById(R.id.clgarage_edit_car_save).performClick();
                for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }

                assertTrue(activity.isFinishing());
                ShadowActivity shadow = shadowOf(activity);
                assertEquals(1001, shadow.getResultCode());
                CLGarageCarModel car = shadow.getResultIntent().getParcelableExtra("car");
                assertEquals("G1001", car.getId());
                assertEquals("粤B12345", car.getCarNumber());
            }
        }
    }
}
