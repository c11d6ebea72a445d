package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.model.SubscribeKeyValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChangeSubscribeActivityTest {

    /** An edited subscription shows, and so sends again, the price and mileage that it was saved with; saved, the page closes. */
    @Test
    public void savedPriceAndMileageAreKept() throws InterruptedException {
        SubscribeItemBean item = new SubscribeItemBean("8", null, new SubscribeKeyValueBean("南京", "320100"), null, null,
                new SubscribeKeyValueBean("5-10万", "5-10"), new SubscribeKeyValueBean("3万公里内", "0-3"), null);
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            ChangeSubscribeActivity.Companion.start(caller.get(), item);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<ChangeSubscribeActivity> c = Robolectric.buildActivity(ChangeSubscribeActivity.class, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("5-10万", shown(c.get().findViewById(R.id.priceSelect)));
            assertEquals("3万公里以下", shown(c.get().findViewById(R.id.mileageSelect)));
            c.get().findViewById(R.id.submit).performClick();
            for (int i = 0; i < 250 && !c.get().isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(c.get().isFinishing());
        }
    }

    private static String shown(View view) {
        return ((TextView) view.findViewById(R.id.number)).getText() + "" + ((TextView) view.findViewById(R.id.message)).getText();
    }
}
