package cn.branonex.violationqueryverycool.ui.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.branonex.violationqueryverycool.model.car.LicenseModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LicenseTakePhotoTest {

    /** A driving licence's front picked from the album is recognised and handed back as the driver; a vehicle licence's front, as the vehicle with its plate. */
    @Test
    public void pickedFrontIsRecognisedAndHandedBack() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent().putExtra("type", 1).putExtra("photoType", 0);
        try (ActivityController<LicenseTakePhoto> controller = Robolectric.buildActivity(LicenseTakePhoto.class, intent).setup()) {
            LicenseTakePhoto activity = controller.get();
            File photo = File.createTempFile("license", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});

            activity.onPhotoCompleted(Collections.singletonList(photo.getAbsolutePath()));
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            ShadowActivity shadow = shadowOf(activity);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            LicenseModel.DriveLicense driver = shadow.getResultIntent().getParcelableExtra("driver");
            assertEquals("https://img.example/license/driver_front.jpg", driver.getChiefImg());
        }
        Intent vehicleIntent = new Intent().putExtra("type", 0).putExtra("photoType", 0);
        try (ActivityController<LicenseTakePhoto> controller = Robolectric.buildActivity(LicenseTakePhoto.class, vehicleIntent).setup()) {
            LicenseTakePhoto activity = controller.get();
            File photo = File.createTempFile("license", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});

            activity.onPhotoCompleted(Collections.singletonList(photo.getAbsolutePath()));
            for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(activity.isFinishing());
            LicenseModel.VehicleLicense vehicle = shadowOf(activity).getResultIntent().getParcelableExtra("vehicle");
            assertEquals("沪A12345", vehicle.getPlateNo());
            assertEquals("https://img.example/license/vehicle_front.jpg", vehicle.getChiefImg());
        }
    }
}
