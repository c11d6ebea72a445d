package cn.branonex.violationqueryverycool.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.AddNewCarActivity;
import cn.branonex.violationqueryverycool.utils.UriRouter;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;
import com.dratetia.support.permission.SimpleApplyPermissionActivity;
import com.dratetia.support.privacy.PrivacyPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CLCaptureActivityTest {

    /**
     * The scanner, opened from its link, reads a vehicle licence picked from the album (the server's OCR): it first
     * asks to back the licence up, and agreed, the server takes the consent (private_status/setSaveCredentials), which
     * the app keeps, and the licence's fields open the add-car page.
     */
    @Test
    public void scannedLicenceIsBackedUpAndOpensAddCar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(UriRouter.openUri(caller, Uri.parse("autopaiwz://scan/home")));
        try (ActivityController<CLCaptureActivity> c = Robolectric.buildActivity(CLCaptureActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup()) {
            CLCaptureActivity activity = c.get();
            // the camera permission's request page answers (granted); the vehicle licence's tab is chosen, and the album
            // opened from the menu
            try (ActivityController<SimpleApplyPermissionActivity> permission = Robolectric.buildActivity(
                    SimpleApplyPermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity.findViewById(R.id.ic_scan_q).performClick();
            activity.getToolbar().getMenu().performIdentifierAction(R.id.decode_from_photo, 0);
            assertEquals(CLPMAlbumsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // the album hands back the picked photo
            File photo = File.createTempFile("licence", ".jpg");
            photo.deleteOnExit();
            Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            activity.onPhotoCompleted(Collections.singletonList(photo.getPath()));
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment") != null);
            CustomDialogFragment backup = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("customDialogFragment");
            backup.getView().findViewById(R.id.button_confirm).performClick();
            Intent addCar = shadowOf(activity).getNextStartedActivity();
            assertEquals(AddNewCarActivity.class.getName(), addCar.getComponent().getClassName());
            assertEquals("沪A12345", ((HashMap<?, ?>) addCar.getSerializableExtra("orcMap")).get("carno"));
            waitFor(() -> PrivacyPrefs.getPaperIdentity(activity));
            assertTrue(PrivacyPrefs.getPaperIdentity(activity));
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
