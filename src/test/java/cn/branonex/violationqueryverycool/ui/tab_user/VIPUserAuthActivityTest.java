package cn.branonex.violationqueryverycool.ui.tab_user;

import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.ui.setting.CarTypeListActivity;
import cn.branonex.violationqueryverycool.ui.tab_user.widget.ApplySuccessDialog;
import cn.branonex.violationqueryverycool.utils.UriRouter;

import com.dratetia.support.photomaster.CLPMTakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VIPUserAuthActivityTest {

    /** The plate row opens the plate input; the plate typed there comes back to the form, masked. */
    @Test
    public void plateComesBackFromInput() {
        try (ActivityController<VIPUserAuthActivity> authController = Robolectric.buildActivity(VIPUserAuthActivity.class).setup()) {
            VIPUserAuthActivity auth = authController.get();
            auth.findViewById(R.id.carno_layout).performClick();
            ShadowActivity shadow = shadowOf(auth);
            Intent request = shadow.getNextStartedActivity();
            assertEquals(InputCarNOActivity.class.getName(), request.getComponent().getClassName());

            try (ActivityController<InputCarNOActivity> inputController = Robolectric.buildActivity(InputCarNOActivity.class, request).setup()) {
                InputCarNOActivity input = inputController.get();
                ((EditText) input.findViewById(R.id.car_no_edit)).setText("粤b12345");
                input.findViewById(R.id.car_no_confirm).performClick();
                Intent result = shadowOf(input).getResultIntent();
                assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

                shadow.receiveResult(request, Activity.RESULT_OK, result);
                assertEquals("粤B1**45", ((TextView) auth.findViewById(R.id.carno_et)).getText().toString());
            }
        }
    }

    /**
     * The auth link opens the form for a user not yet authenticated; with the car model picked, the engine and
     * frame numbers typed, the registration date set and the licence photo picked from the album, the submit
     * uploads the photo (upload_id.php) and sends the application (auth_user/auth_apply); on its code 1 the
     * dialog gives the review time, and closing it marks the authentication pending and closes the form.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void submittedFormShowsTheReviewTime() throws Exception {
        Intent form;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            UriRouter.openUri(caller.get(), Uri.parse("autopaiwz://user/auth"));
            form = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<VIPUserAuthActivity> authController = Robolectric.buildActivity(VIPUserAuthActivity.class, form).setup()) {
            VIPUserAuthActivity auth = authController.get();
            TextView model = auth.findViewById(R.id.cartype_et);
            waitUntilTrue(() -> "日产 轩逸 2023款 1.6L".contentEquals(model.getText()));
            View licence = auth.findViewById(R.id.license_layout);
            assertTrue(licence.getHeight() > 0 && auth.findViewById(R.id.cartype_layout).getTop() >= licence.getBottom());

            auth.findViewById(R.id.cartype_layout).performClick();
            try (ActivityController<CarTypeListActivity> typesController = Robolectric.buildActivity(CarTypeListActivity.class,
                    shadowOf(auth).getNextStartedActivity()).setup()) {
                ListView brands = typesController.get().findViewById(R.id.listview);
                waitUntilTrue(() -> brands.getAdapter().getCount() > 0);
                brands.performItemClick(null, 0, 0);
                ((ListView) typesController.get().findViewById(R.id.sub_listview)).performItemClick(null, 0, 0);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("奥迪 奥迪A4L", model.getText().toString());

            ((EditText) auth.findViewById(R.id.edittext_engine)).setText("E123456");
            ((EditText) auth.findViewById(R.id.edittext_car_frame)).setText("LFV2A21K6D4012345");
            auth.findViewById(R.id.textview_register).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2021, 0, 1);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            ImageView photo = auth.findViewById(R.id.license_img);
            Drawable frame = photo.getDrawable();
            licence.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.textview_select_picture).performClick();
            ShadowActivity.IntentForResult album = shadowOf(auth).getNextStartedActivityForResult();
            File file = new File(auth.getCacheDir(), "licence.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ArrayList<Uri> photos = new ArrayList<>();
            photos.add(Uri.fromFile(file));
            shadowOf(auth).receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS, album.intent.getSerializableExtra(CLPMTakePhotoOptions.EXTRA_OPTIONS))
                    .putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, photos));
            waitUntilTrue(() -> photo.getDrawable() != frame);

            auth.getToolbar().getMenu().performIdentifierAction(0, 0);
            waitUntilTrue(() -> ShadowDialog.getLatestDialog() instanceof ApplySuccessDialog);
            Dialog success = ShadowDialog.getLatestDialog();
            assertNotSame(date, success);
            assertEquals("我们会在1-3个工作日内完成认证审核.", ((TextView) success.findViewById(R.id.apply_tv)).getText().toString());

            success.findViewById(R.id.apply_success_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(auth.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
            assertEquals(Integer.valueOf(1), UserInfoPrefs.getUserInfo(auth).getCarAuthenticationInfo().getStatus());
        }
    }
}
