package cn.branonex.violationqueryverycool.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.login.LoginDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    /** Another signed-in device is removed after the confirm and the backend's yes; the device in use is not offered. */
    @Test
    public void otherDeviceIsRemovedCurrentOneStays() throws InterruptedException {
        ArrayList<LoginDeviceModel> devices = new ArrayList<>();
        devices.add(device("stand-in-device-1", 1));
        devices.add(device("stand-in-device-2", 0));
        Intent intent = new Intent().putParcelableArrayListExtra("list", devices);
        try (ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class, intent).setup()) {
            DeviceListActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.device_list);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);

            list.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());

            list.getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 250 && list.getAdapter().getItemCount() > 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.finish();
            ArrayList<LoginDeviceModel> left = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("list");
            assertEquals(1, left.size());
            assertEquals("stand-in-device-1", left.get(0).device_mark);
        }
    }

    private static LoginDeviceModel device(String mark, int current) {
        LoginDeviceModel model = new LoginDeviceModel();
        model.device_mark = mark;
        model.device_name = mark;
        model.current = current;
        return model;
    }
}
