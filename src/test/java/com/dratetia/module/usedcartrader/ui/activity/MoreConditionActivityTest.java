package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.event.ConditionList;
import com.dratetia.module.usedcartrader.model.NormalRange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreConditionActivityTest {

    /** The server's conditions stand around the local car age and mileage; a picked gearbox goes back to the list on 确定. */
    @Test
    public void pickedConditionGoesBackToTheList() throws InterruptedException {
        Received received = new Received();
        EventBus.getDefault().register(received);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            MoreConditionActivity.Companion.start(caller.get(), new LinkedHashMap<>());
            try (ActivityController<MoreConditionActivity> c = Robolectric.buildActivity(MoreConditionActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = c.get().findViewById(R.id.condition_list);
                waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
                shadowOf(Looper.getMainLooper()).idle();
                View gearbox = null;
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView title = list.getChildAt(i).findViewById(R.id.tv_text);
                    if (title != null && "变速箱".contentEquals(title.getText())) {
                        gearbox = list.getChildAt(i);
                    }
                }
                assertTrue(gearbox.getHeight() > 0);
                ((ViewGroup) gearbox.findViewById(R.id.fblayout)).getChildAt(1).performClick();
                c.get().findViewById(R.id.tv_ensure).performClick();

                assertTrue(c.get().isFinishing());
                List<NormalRange> ranges = null;
                for (Pair<String, List<NormalRange>> condition : received.conditions) {
                    if (condition.getFirst().equals("gearbox")) {
                        ranges = condition.getSecond();
                    }
                }
                assertEquals("2", ranges.get(0).getRange());
            }
        } finally {
            EventBus.getDefault().unregister(received);
        }
    }

    public static class Received {
        List<Pair<String, List<NormalRange>>> conditions;

        @Subscribe
        public void onConditions(ConditionList list) {
            conditions = list.getConditions();
        }
    }
}
