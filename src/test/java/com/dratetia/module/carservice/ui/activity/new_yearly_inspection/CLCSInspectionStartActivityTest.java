package com.dratetia.module.carservice.ui.activity.new_yearly_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import com.dratetia.module.carservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CLCSInspectionStartActivityTest {

    /** The inspection page of a car opens with its header picture under the bar; scrolled past, the bar gets its line; the intro opens. */
    @Test
    public void inspectionPageScrollsUnderItsBar() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A12345");
        car.setCarType("02");
        DBAccessor.getInstance().insertCar(car);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CLCSInspectionStartActivity.start(caller.get(), "苏A12345");
            try (ActivityController<CLCSInspectionStartActivity> c = Robolectric.buildActivity(CLCSInspectionStartActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                CLCSInspectionStartActivity page = c.get();
                for (int i = 0; i < 50; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertFalse(page.isFinishing());
                View header = page.findViewById(R.id.cl_img_bg);
                assertEquals(header.getWidth() * 615 / 1242, header.getHeight());
                View mask = page.findViewById(R.id.view_mask);
                assertFalse(mask.isShown());
                page.applyScrollFraction(1f);
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(mask.isShown() && mask.getHeight() > 0);

                View intro = page.findViewById(R.id.tv_intro);
                assertTrue(intro.getHeight() > 0);
                intro.performClick();
                assertNotNull(shadowOf(page).getNextStartedActivity());
            }
        }
    }
}
