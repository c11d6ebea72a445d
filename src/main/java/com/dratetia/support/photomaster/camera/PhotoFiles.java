package com.dratetia.support.photomaster.camera;

import android.content.Context;

import java.io.File;

public final class PhotoFiles {

    private PhotoFiles() {
    }

    /** A new, not yet written JPEG file in the app's own photo folder. */
    public static File createImageFile(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "photos");
        return new File(dir, "IMG_" + System.nanoTime() + ".jpg");
    }
}
