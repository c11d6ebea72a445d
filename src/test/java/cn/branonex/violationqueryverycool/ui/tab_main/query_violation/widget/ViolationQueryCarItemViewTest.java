package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.category.CarCategory;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.ViolationQueryActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarAssetsContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViolationQueryCarItemViewTest {

    /**
     * A car's card on its violation page: the model's tip button and description (cwz/getMagicButton, code 1), and the
     * car's assets (Platform/CarAssets) stored and shown, the unread mark counting the new ones past the first row; a tapped
     * asset cell opens its link.
     */
    @Test
    public void cardShowsTipAndStoredAssets() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("粤");
        car.setCarNum("C13579");
        car.setCarType("02");
        car.setCarBrand("大众");
        car.setCarSerial("朗逸");
        long id = DBAccessor.getInstance().insertCar(car);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationQueryActivity.class).putExtra("carId", id);
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(ViolationQueryActivity.class, intent).setup()) {
            ViolationQueryActivity activity = controller.get();
            TextView topic = activity.findViewById(R.id.violation_query_car_item_topic);
            CarAssetsContainer assets = activity.findViewById(R.id.violation_query_car_assets);
            for (int i = 0; i < 250 && (topic.getVisibility() != View.VISIBLE || assets.getChildCount() < 2); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("大众朗逸", ((TextView) activity.findViewById(R.id.violation_query_car_item_car_model)).getText().toString());
            assertEquals("车友圈", topic.getText().toString());
            assertEquals("看看同款车主的用车心得", ((TextView) activity.findViewById(R.id.violation_query_car_item_subtitle)).getText().toString());
            assertEquals(2, assets.getChildCount());
            assertEquals("asset5", assets.getItem(4).getKey());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.violation_query_car_item_expansion_count).getVisibility());
            topic.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(CommonBrowserActivity.class.getName(), opened.getComponent().getClassName());
            ((ViewGroup) assets.getChildAt(0)).getChildAt(1).performClick();
            assertEquals("http://127.0.0.1/asset/2", shadowOf(activity).getNextStartedActivity().getStringExtra("news_url"));
        }
    }

    /** A card without a model opens the type list; the model picked in the type list is stored on the car and shown on its card. */
    @Test
    public void pickedModelIsStoredAndShown() {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("粤");
        car.setCarNum("D24680");
        car.setCarType("02");
        long id = DBAccessor.getInstance().insertCar(car);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationQueryActivity.class).putExtra("carId", id);
        try (ActivityController<ViolationQueryActivity> controller = Robolectric.buildActivity(ViolationQueryActivity.class, intent).setup()) {
            ViolationQueryActivity activity = controller.get();
            TextView model = activity.findViewById(R.id.violation_query_car_item_car_model);

            model.performClick();
            Intent typeList = shadowOf(activity).getNextStartedActivity();
            assertEquals(CarTypeListActivity.class.getName(), typeList.getComponent().getClassName());
            CarCategory category = new CarCategory();
            category.setParentCategoryName("丰田");
            category.setCategory_name("卡罗拉");
            category.setCategory_id("1001");
            shadowOf(activity).receiveResult(typeList, Activity.RESULT_OK, new Intent().putExtra("entity", category));
            assertEquals("丰田卡罗拉", DBAccessor.getInstance().getCarById(id).getPhotoName());
            assertEquals("丰田卡罗拉", model.getText().toString());
        }
    }
}
