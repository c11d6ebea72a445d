package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.utils.UsedCarUriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MerchantActivityTest {

    /** A merchant's link shows its header over its cars (with no blank consult or tip line; a certified one marked 品牌认证); its name opens its detail page, and 联系商家 dials the server's number. */
    @Test
    public void merchantPageListsCarsAndCalls() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/mall?id=55")));
            try (ActivityController<MerchantActivity> c = Robolectric.buildActivity(MerchantActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                MerchantActivity page = c.get();
                RecyclerView list = page.findViewById(R.id.recycler_view);
                waitFor(() -> list.getAdapter().getItemCount() >= 4);
                shadowOf(Looper.getMainLooper()).idle();
                TextView name = list.getChildAt(0).findViewById(R.id.merchant_name);
                assertEquals("诚信二手车行", name.getText().toString());
                TextView car = null;
                for (int i = 0; i < list.getChildCount() && car == null; i++) {
                    car = list.getChildAt(i).findViewById(R.id.car_name);
                }
                assertTrue(((View) car.getParent()).getHeight() > 0);
                View row = (View) car.getParent().getParent().getParent();
                assertEquals(View.GONE, row.findViewById(R.id.advisory_record_base).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.tip_message).getVisibility());
                assertTrue(shown(list, "品牌认证"));

                name.performClick();
                Intent detail = shadowOf(page).getNextStartedActivity();
                try (ActivityController<MerchantDetailActivity> d = Robolectric.buildActivity(MerchantDetailActivity.class, detail).setup()) {
                    TextView desc = d.get().findViewById(R.id.merchant_desc);
                    waitFor(() -> desc.getText().length() > 0);
                    assertEquals("十年老店，车况透明，支持第三方检测。", desc.getText().toString());
                }

                page.findViewById(R.id.contact_merchant).performClick();
                waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
                assertEquals(Uri.parse("tel:4000000055"), shadowOf(page).getNextStartedActivity().getData());
            }
        }
    }
}
