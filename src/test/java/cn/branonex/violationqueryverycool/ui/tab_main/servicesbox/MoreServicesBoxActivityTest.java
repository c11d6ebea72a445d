package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.toolsbox.CustomerServiceBox;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ServicesBoxStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreServicesBoxActivityTest {

    /** In edit, tapping a group's service that I lack adds it after my services and marks it (backend data Platform/GetMoreService). */
    @Test
    public void tappingAServiceInEditAddsIt() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new ServicesBoxStore(app, new CustomerServiceBox()).replaceAll(Arrays.asList(
                new ServicesBoxModel(-1, "s1", "p1", "b1", "违章代缴", null, "", null, 1, 0, null, 0, null, 0, null, 0, "1", -1)));
        try (ActivityController<MoreServicesBoxActivity> controller = Robolectric.buildActivity(MoreServicesBoxActivity.class).setup()) {
            MoreServicesBoxActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.more_services_box_container);
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 4; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            layout(list);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_services_edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            layout(list);
            List<Object> items = ((MoreServicesAdapter) list.getAdapter()).getAllItems();
            assertEquals(5, items.size());

            list.findViewHolderForAdapterPosition(4).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("s3", ((ServicesBoxEditServiceModel) items.get(2)).getModel().getId());
            assertTrue(((ServicesBoxServiceModel) items.get(5)).isSelected());
        }
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
