package com.dratetia.module.usedcartrader.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.CarSourceListAdapter;
import com.dratetia.module.usedcartrader.event.CollectEvent;
import com.dratetia.module.usedcartrader.model.UsedCarSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsedCarCollectionActivityTest {

    /** The collection screen lists the saved cars from the server, and its loading view goes away; a row's long press deletes it from the favourites. */
    @Test
    public void savedCarsAreListedAndTheLoadingViewHides() throws InterruptedException {
        Uncollected uncollected = new Uncollected();
        EventBus.getDefault().register(uncollected);
        try (ActivityController<UsedCarCollectionActivity> controller = Robolectric.buildActivity(UsedCarCollectionActivity.class).setup()) {
            UsedCarCollectionActivity activity = controller.get();
            RecyclerView list = null;
            for (int i = 0; i < 250 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                list = activity.findViewById(R.id.car_list);
            }

            CarSourceListAdapter adapter = (CarSourceListAdapter) list.getAdapter();
            assertEquals("2018款 轩逸 1.6L 自动", ((UsedCarSource) adapter.getItem(0)).getTitle());
            assertEquals("2016款 朗逸 1.6L 手动", ((UsedCarSource) adapter.getItem(1)).getTitle());
            assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 250 && uncollected.event == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("c1", uncollected.event.getPCarId());
            assertFalse(uncollected.event.getFlag());
        } finally {
            EventBus.getDefault().unregister(uncollected);
        }
    }

    public static class Uncollected {
        CollectEvent event;

        @Subscribe
        public void onCollect(CollectEvent collect) {
            event = collect;
        }
    }
}
