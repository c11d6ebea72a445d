package cn.branonex.violationqueryverycool.ui.setting;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.ui.tab_main.car_assets.CarRecallFillDataActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarModelListActivityTest {

    /** The recall form's model row lists its series' models by year and name; a picked model goes back to the form. */
    @Test
    public void modelsAreListedAndOneIsPicked() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("A12345");
        car.setCarType("02");
        car.setPhotoId("2371");
        DBAccessor.getInstance().insertCar(car);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://mycar/recall/editor/苏A12345"));
        Intent open;
        try (ActivityController<CarRecallFillDataActivity> edit = Robolectric.buildActivity(CarRecallFillDataActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            edit.get().findViewById(R.id.recall_fill_data_car_model_ll).performClick();
            open = shadowOf(edit.get()).getNextStartedActivity();
        }
        assertEquals("2371", open.getStringExtra("car_series_id"));
        try (ActivityController<CarModelListActivity> c = Robolectric.buildActivity(CarModelListActivity.class, open).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerview);
            waitFor(() -> list.getChildCount() == 2);
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View row = list.getChildAt(1);
            assertTrue(row.getHeight() > 0 && row.getTop() >= list.getChildAt(0).getBottom());
            assertEquals("2023款1.6L CVT 豪华版", ((TextView) row.findViewById(R.id.m_mycar_selectcar_name)).getText().toString());

            row.performClick();
            assertTrue(c.get().isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertEquals("140002", shadowOf(c.get()).getResultIntent().getStringExtra("modelId"));
        }
    }
}
