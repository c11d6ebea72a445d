package cn.branonex.violationqueryverycool.ui.tab_user;

import static cn.branonex.violationqueryverycool.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CarAuthListActivityTest {

    /** An authenticated owner's auth link lists the authenticated cars; a new car's form is filled with the car the server names. */
    @Test
    public void authenticatedCarsAreListedAndANewFormIsFilled() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.save(app, "42", "user42", null, null);
        UserInfo info = UserInfoPrefs.getUserInfo(app);
        info.getCarAuthenticationInfo().setStatus(2);
        UserInfoPrefs.saveUserInfo(app, info);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UriRouter.openUri(caller, Uri.parse("autopaiwz://user/auth"));
        Intent form;
        try (ActivityController<CarAuthListActivity> c = Robolectric.buildActivity(CarAuthListActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            RecyclerView list = c.get().findViewById(R.id.recyclerview_car_auth_list);
            waitFor(() -> list.getChildCount() == 2);
            View root = c.get().getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            View row = list.getChildAt(0);
            assertTrue(row.getHeight() > 0 && list.getChildAt(1).getTop() >= row.getBottom());
            assertEquals("苏A12345", ((TextView) row.findViewById(R.id.textview_car_number)).getText().toString());
            assertEquals("日产 轩逸", ((TextView) row.findViewById(R.id.textview_car_model)).getText().toString());
            assertEquals("已认证", ((TextView) row.findViewById(R.id.textview_auth_state)).getText().toString());

            c.get().getToolbar().getMenu().performIdentifierAction(1, 0);
            form = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<VIPUserAuthActivity> c = Robolectric.buildActivity(VIPUserAuthActivity.class, form).setup()) {
            TextView model = c.get().findViewById(R.id.cartype_et);
            waitFor(() -> "日产 轩逸 2023款 1.6L".contentEquals(model.getText()));
            assertEquals("日产 轩逸 2023款 1.6L", model.getText().toString());
            assertEquals("苏A1**45", ((TextView) c.get().findViewById(R.id.carno_et)).getText().toString());
            assertEquals("2021-01-01", ((TextView) c.get().findViewById(R.id.textview_register)).getText().toString());
        }
    }
}
