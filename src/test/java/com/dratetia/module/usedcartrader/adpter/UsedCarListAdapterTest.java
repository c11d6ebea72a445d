package com.dratetia.module.usedcartrader.adpter;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.InfoManager;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.provider.ManufacturerAdapter;
import com.dratetia.module.usedcartrader.model.ManufacturerItem;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarDetailActivity;
import com.dratetia.module.usedcartrader.ui.activity.UsedCarListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UsedCarListAdapterTest {

    /** The used-car home lists today's recommended cars, each with its update time; tapping one opens its detail page. */
    @Test
    public void homeListsRecommendedCarsAndACarOpensItsDetail() throws InterruptedException {
        // Set by the news courier server once the app's own module is registered (app cycle).
        InfoManager.context = RuntimeEnvironment.getApplication();
        try (ActivityController<UsedCarListActivity> controller = Robolectric.buildActivity(UsedCarListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UsedCarListActivity.class)).setup()) {
            UsedCarListActivity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            RecyclerView list = activity.findViewById(R.id.used_car_list);
            UsedCarListAdapter adapter = (UsedCarListAdapter) list.getAdapter();
            waitFor(() -> carRow(adapter) >= 0);
            list.scrollToPosition(carRow(adapter));
            shadowOf(Looper.getMainLooper()).idle();

            View car = list.findViewHolderForAdapterPosition(carRow(adapter)).itemView;
            assertEquals("日产 轩逸 2018款 1.6XV CVT智享版", ((TextView) car.findViewById(R.id.car_name)).getText().toString());
            assertNotNull(shownText(car, "2小时前更新"));
            tap(root, car);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertNotNull(detail);
            assertEquals(UsedCarDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("1001", detail.getStringExtra("pCarId"));
        }
    }

    /**
     * The page's first view from the cache, built on a pool thread, never hides the page from the network: here it
     * reaches the main thread only once the cars are listed, as on a busy machine, and the cars stay.
     */
    @Test
    public void cachedViewComingLastLeavesTheCars() throws InterruptedException {
        InfoManager.context = RuntimeEnvironment.getApplication();
        List<Runnable> held = new CopyOnWriteArrayList<>();
        DefaultTaskExecutor executor = new DefaultTaskExecutor();
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                executor.executeOnDiskIO(runnable);
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                held.add(runnable);
            }

            @Override
            public boolean isMainThread() {
                return executor.isMainThread();
            }
        });
        try (ActivityController<UsedCarListActivity> controller = Robolectric.buildActivity(UsedCarListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UsedCarListActivity.class)).setup()) {
            UsedCarListAdapter adapter = (UsedCarListAdapter) ((RecyclerView) controller.get().findViewById(R.id.used_car_list)).getAdapter();
            waitFor(() -> carRow(adapter) >= 0 && !held.isEmpty());
            held.forEach(Runnable::run);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(carRow(adapter) >= 0);
        } finally {
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    /** A brand's car whose price is not given yet is listed with its name; the row binds without it. */
    @Test
    public void aBrandCarWithoutAPriceIsListed() {
        try (ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup()) {
            RecyclerView list = new RecyclerView(controller.get());
            list.setLayoutManager(new LinearLayoutManager(controller.get(), RecyclerView.HORIZONTAL, false));
            list.setAdapter(new ManufacturerAdapter(Collections.singletonList(new ManufacturerItem("9", "日产", "1001", "7",
                    "日产 轩逸", "日产", "轩逸", "2018-05", "3.2万公里", "", "", "110100", null, "", "", 0, null, null)), controller.get()));
            controller.get().setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("日产 轩逸", ((TextView) list.getChildAt(0).findViewById(R.id.car_name)).getText().toString());
        }
    }

    /** The first row that shows a car, or -1. */
    private static int carRow(UsedCarListAdapter adapter) {
        for (int row = 0; row < adapter.getItemCount(); row++) {
            if (adapter.getItem(row) instanceof UsedCarSource) {
                return row;
            }
        }
        return -1;
    }
}
