package cn.branonex.violationqueryverycool.ui.tab_main.manual;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static cn.branonex.violationqueryverycool.Waits.shown;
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
import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MaintenanceMainActivityTest {

    /** The manual link of a car with its model set lists the maintenance items under the header of past records, their charges under the columns' words (配件费, 工时费; they stood bare). */
    @Test
    public void manualLinkListsTheMaintenanceItems() throws InterruptedException {
        BisCarInfo car = new BisCarInfo();
        car.setCarBelongKey("苏");
        car.setCarNum("B30303");
        car.setCarType("02");
        car.setPhotoId("88");
        car.setCarStyleId("8801");
        DBAccessor.getInstance().insertCar(car);
        Intent next;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            AccountManager.save(caller.get(), "42", "user42", null, null);
            UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://mycar/manual?carno=苏B30303"));
            next = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<MaintenanceMainActivity> controller = Robolectric.buildActivity(MaintenanceMainActivity.class, next).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.maintenance_list);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
            assertEquals(4, list.getAdapter().getItemCount());
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 4000);
            View item = list.findViewHolderForAdapterPosition(2).itemView;
            assertTrue(item.getHeight() > 0);
            assertEquals("20000公里保养", ((TextView) item.findViewById(R.id.maintenance_manual_item_limit)).getText().toString());
            assertTrue(shown(item, "配件费") && shown(item, "工时费"));
            assertTrue(list.findViewHolderForAdapterPosition(3).itemView.getHeight() > 0);
            assertTrue(shown(list.findViewHolderForAdapterPosition(0).itemView, "机油、机滤、空滤"));
        }
    }
}
