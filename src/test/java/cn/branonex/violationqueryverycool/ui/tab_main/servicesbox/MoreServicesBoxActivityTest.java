package cn.branonex.violationqueryverycool.ui.tab_main.servicesbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;

import com.dratetia.support.toolsbox.CustomerServiceBox;
import com.dratetia.support.toolsbox.ServicesBoxModel;
import com.dratetia.support.toolsbox.ServicesBoxStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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

    /**
     * Logged in and opened from its link, a service added in edit is saved from the back prompt: the server takes
     * my services in their new order, the page closes, and my services are kept as the server then lists them.
     */
    @Test
    public void editedServicesAreSavedToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.save(app, "42", "user42", null, null);
        new ServicesBoxStore(app, new CustomerServiceBox()).replaceAll(Arrays.asList(
                new ServicesBoxModel(-1, "s1", "p1", "b1", "违章代缴", null, "", null, 1, 0, null, 0, null, 0, null, 0, "1", -1)));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://toolkit/all")));
        try (ActivityController<MoreServicesBoxActivity> controller = Robolectric.buildActivity(MoreServicesBoxActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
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
            list.findViewHolderForAdapterPosition(4).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            ShadowLog.clear();
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(CommonDialogFragment.class.getCanonicalName());
            prompt.getView().findViewById(com.dratetia.libraries.clui.R.id.clui_dialog_common_positive_button).performClick();
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(activity.isFinishing());
            String sent = ShadowLog.getLogsForTag("ApiClient").stream().map(log -> log.msg).filter(msg -> msg.contains("/Platform/SetMyService"))
                    .map(msg -> Uri.parse(msg.split(" ")[1]).getQueryParameter("service_list")).findFirst().orElse("");
            assertTrue(sent, sent.indexOf("\"s1\"") >= 0 && sent.indexOf("\"s3\"") > sent.indexOf("\"s1\""));
            // my services are then kept as the server lists them (Platform/GetMyService)
            assertEquals("违章代缴 保养", new ServicesBoxStore(app, new CustomerServiceBox()).queryAll().stream()
                    .map(ServicesBoxModel::getName).collect(Collectors.joining(" ")));
        }
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
