package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.ui.tab_main.CarCategoryAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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

    /** A brand search narrows the list to the matching brand; clearing the search brings every brand back. */
    @Test
    public void clearedSearchListsBrandsAgain() throws InterruptedException {
        try (ActivityController<CarTypeListActivity> controller = Robolectric.buildActivity(CarTypeListActivity.class).setup()) {
            CarTypeListActivity activity = controller.get();
            ListView list = activity.findViewById(R.id.listview);
            waitUntilTrue(() -> list.getAdapter().getCount() == 3);
            EditText search = activity.findViewById(R.id.search_et);
            search.setText("宝");
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("宝马", ((CarCategory) list.getAdapter().getItem(0)).getCategory_name());
            search.setText("");
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("奥迪", ((CarCategory) list.getAdapter().getItem(1)).getCategory_name());
        }
    }

    /** Its "找不到？" menu opens the car-type application, whose named car type, once the server takes it, closes the form. */
    @Test
    public void missingCarTypeIsApplied() throws InterruptedException {
        Intent apply;
        try (ActivityController<CarTypeListActivity> controller = Robolectric.buildActivity(CarTypeListActivity.class).setup()) {
            controller.get().getToolbar().getMenu().performIdentifierAction(1, 0);
            apply = shadowOf(controller.get()).getNextStartedActivity();
        }
        try (ActivityController<CarCategoryAddActivity> controller = Robolectric.buildActivity(CarCategoryAddActivity.class, apply).setup()) {
            CarCategoryAddActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.car_category_name)).setText("比亚迪 海豹");
            activity.findViewById(R.id.car_category_submit).performClick();
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
