package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.event.SearchUsedCarEvent;
import com.dratetia.module.usedcartrader.model.FuzzyMatchModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchUsedCarActivityTest {

    /** Typing in the filter's search box lists the server's brands and series; a tapped series goes to the list and the search closes. */
    @Test
    public void typedTextSuggestsBrandsAndSeries() throws InterruptedException {
        Received received = new Received();
        EventBus.getDefault().register(received);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SearchUsedCarActivity.Companion.start(caller.get(), "from_filter");
            try (ActivityController<SearchUsedCarActivity> c = Robolectric.buildActivity(SearchUsedCarActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                ((EditText) c.get().findViewById(R.id.etSearch)).setText("日");
                RecyclerView list = c.get().findViewById(R.id.rec_list);
                waitFor(() -> list.getAdapter().getItemCount() == 3);
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(list.getChildCount() == 3 && list.getChildAt(1).getHeight() > 0);
                list.getChildAt(1).performClick();

                assertEquals("轩逸", received.event.getName());
                assertEquals("series", received.event.getField());
                assertTrue(c.get().isFinishing());
            }
        } finally {
            EventBus.getDefault().unregister(received);
        }
    }

    /** The hot searches come from the server as chips under 热门搜索; a tapped chip opens its link. */
    @Test
    public void hotSearchChipOpensItsLink() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SearchUsedCarActivity.Companion.start(caller.get(), "from_list");
            try (ActivityController<SearchUsedCarActivity> c = Robolectric.buildActivity(SearchUsedCarActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                ViewGroup hot = c.get().findViewById(R.id.llSearchHot);
                waitFor(() -> hot.getChildCount() == 2);
                shadowOf(Looper.getMainLooper()).idle();
                TextView chip = (TextView) hot.getChildAt(1);
                assertEquals("大众", chip.getText().toString());
                assertTrue(chip.getHeight() > 0);
                chip.performClick();
                assertEquals("autopaiwz://secondhandcar/siftdetail?brand=大众&city=110100",
                        shadowOf(c.get()).getNextStartedActivity().getStringExtra("news_url"));
            }
        }
    }

    /** The Enter key of a hardware keyboard (pressed and released) sends the typed text to the list once and closes. */
    @Test
    public void hardwareEnterSearchesOnce() {
        Received received = new Received();
        EventBus.getDefault().register(received);
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            SearchUsedCarActivity.Companion.start(caller.get(), "from_list");
            try (ActivityController<SearchUsedCarActivity> c = Robolectric.buildActivity(SearchUsedCarActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                EditText search = c.get().findViewById(R.id.etSearch);
                search.setText("轩逸");
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

                assertEquals(1, received.typed.size());
                assertEquals("轩逸", received.typed.get(0).getTitle());
                assertTrue(c.get().isFinishing());
            }
        } finally {
            EventBus.getDefault().unregister(received);
        }
    }

    public static class Received {
        SearchUsedCarEvent event;
        final List<FuzzyMatchModel> typed = new ArrayList<>();

        @Subscribe
        public void onTyped(FuzzyMatchModel fuzzy) {
            typed.add(fuzzy);
        }

        @Subscribe
        public void onSearch(SearchUsedCarEvent searched) {
            event = searched;
        }
    }
}
