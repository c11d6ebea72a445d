package com.dratetia.support.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dratetia.support.permission.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionLauncherTest {

    @Test
    public void heldPermissionsAreGrantedAndTheRefusedOneDenied() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        final boolean[] complete = {false};

        PermissionLauncher.requestPermissions(app, new ListCallback() {
            @Override
            public void onGranted(List<PermissionResult> results) {
                for (PermissionResult r : results) {
                    granted.add(r.permission);
                }
            }

            @Override
            public void onDenied(List<PermissionResult> results) {
                for (PermissionResult r : results) {
                    denied.add(r.permission);
                }
            }

            @Override
            public void onComplete() {
                complete[0] = true;
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleApplyMultiPermissionActivity.class.getName(), started.getComponent().getClassName());
        try (ActivityController<SimpleApplyMultiPermissionActivity> controller =
                Robolectric.buildActivity(SimpleApplyMultiPermissionActivity.class, started).setup()) {
            SimpleApplyMultiPermissionActivity activity = controller.get();
            activity.onRequestPermissionsResult(1002, new String[]{Manifest.permission.RECORD_AUDIO},
                    new int[]{PackageManager.PERMISSION_DENIED});

            assertEquals(1, granted.size());
            assertEquals(Manifest.permission.CAMERA, granted.get(0));
            assertEquals(Manifest.permission.RECORD_AUDIO, denied.get(0));
            assertTrue(complete[0]);
            assertTrue(activity.isFinishing());
        }
    }
}
