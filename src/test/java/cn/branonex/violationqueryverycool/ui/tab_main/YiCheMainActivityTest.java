package cn.branonex.violationqueryverycool.ui.tab_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.push.PushManager;
import com.dratetia.support.push.core.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class YiCheMainActivityTest {

    /** A price-list push opens the car-type list, laid out in its drawer, and the garage on top of it. */
    @Test
    public void pricePushOpensTheCarTypesAndTheGarage() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().getListener().onNotice(new PushMessage(null, Collections.singletonMap("type", "128")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        try (ActivityController<YiCheMainActivity> controller = Robolectric.buildActivity(YiCheMainActivity.class, intent).setup()) {
            YiCheMainActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);

            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            assertNotNull(drawer);
            assertEquals(480, drawer.getWidth());
            assertEquals("报价大全", activity.getToolbar().getTitle().toString());
            Intent garage = shadowOf(activity).getNextStartedActivity();
            assertEquals("autopaiwz://baojia/garage?needPush=true", garage.getDataString());
        }
    }
}
