package com.dratetia.support.photomaster.camera;

import android.content.Context;
import android.content.pm.PackageManager;

public final class CameraUtils {

    private CameraUtils() {
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
