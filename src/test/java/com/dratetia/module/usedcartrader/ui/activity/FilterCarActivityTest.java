package com.dratetia.module.usedcartrader.ui.activity;

import static cn.branonex.baojia.ui.pic.PicMainListActivityTest.tap;
import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class FilterCarActivityTest {

    /** The filter page opened by its link lists the server's cars in rows with height, its sort tab takes the server's first sort, and its search bar says what it searches and opens the search. */
    @Test
    public void filterLinkListsCarsAndSorts() throws InterruptedException {
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            assertTrue(UsedCarUriRouter.handleSecondHandCarUri(caller.get(), Uri.parse("autopaiwz://secondhandcar/siftdetail?brand=日产")));
            try (ActivityController<FilterCarActivity> c = Robolectric.buildActivity(FilterCarActivity.class,
                    shadowOf(caller.get()).getNextStartedActivity()).setup()) {
                RecyclerView list = c.get().findViewById(R.id.rec_list);
                TextView sort = c.get().findViewById(R.id.tv_sort);
                waitFor(() -> list.getAdapter().getItemCount() >= 5 && "默认排序".contentEquals(sort.getText()));
                shadowOf(Looper.getMainLooper()).idle();
                TextView name = null;
                for (int i = 0; i < list.getChildCount() && name == null; i++) {
                    name = list.getChildAt(i).findViewById(R.id.car_name);
                }
                assertEquals("日产 轩逸 2018款 1.6XV CVT智享版", name.getText().toString());
                assertTrue(((View) name.getParent()).getHeight() > 0 && list.getHeight() > 0);

                TextView search = c.get().findViewById(R.id.tvSearch);
                assertEquals("搜索品牌、车系", search.getHint().toString());
                assertTrue(search.isShown() && search.getHeight() > 0);
                tap(c.get().getWindow().getDecorView(), search);
                assertEquals(SearchUsedCarActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
