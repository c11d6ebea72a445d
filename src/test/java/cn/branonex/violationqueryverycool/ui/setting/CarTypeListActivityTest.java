package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CarTypeListActivityTest {

    /** The car-type picker offers "prospective owner" first, then the brands the server sends. */
    @Test
    public void listsBrandsFromServer() throws InterruptedException {
        try (ActivityController<CarTypeListActivity> controller = Robolectric.buildActivity(CarTypeListActivity.class).setup()) {
            CarTypeListActivity activity = controller.get();
            ListView list = activity.findViewById(R.id.listview);
            for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("我是准车主", ((CarCategory) list.getAdapter().getItem(0)).getCategory_name());
            assertEquals("奥迪", ((CarCategory) list.getAdapter().getItem(1)).getCategory_name());
            assertEquals("宝马", ((CarCategory) list.getAdapter().getItem(2)).getCategory_name());
        }
    }
}
