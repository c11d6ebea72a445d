package com.dratetia.support.photomaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.dratetia.support.photomaster.pickPhoto.CLPMAlbumsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CLPMPhotoActivityTest {

    public static class Host extends CLPMPhotoActivity {
        List<String> photos;
        Throwable failure;

        @Override
        public void onPhotoCompleted(List<String> photos) {
            this.photos = photos;
        }

        @Override
        public void onPhotoFailed(Throwable e) {
            failure = e;
        }
    }

    private Intent askAlbumPhoto(Host host) {
        host.takePhoto().album().count(1).done().crop().aspectRatio(3f, 2f).done().compress().maxSize(300).start();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CLPMAlbumsActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void albumPhotoComesBackCroppedToTheAskedShape() throws Exception {
        try (ActivityController<Host> hostController = Robolectric.buildActivity(Host.class).setup()) {
            Host host = hostController.get();
            Intent request = askAlbumPhoto(host);
            File picked = new File(host.getCacheDir(), "picked.jpg");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ArrayList<Uri> photos = new ArrayList<>();
            photos.add(Uri.fromFile(picked));
            Intent result = new Intent().putExtras(request).putParcelableArrayListExtra(CLPMTakePhotoOptions.EXTRA_PHOTOS, photos);

            shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
            for (int i = 0; i < 200 && host.photos == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(1, host.photos.size());
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(host.photos.get(0), bounds);
            assertEquals(600, bounds.outWidth);
            assertEquals(400, bounds.outHeight);
        }
    }

    @Test
    public void refusedStoragePermissionFailsWithItsName() {
        try (ActivityController<Host> hostController = Robolectric.buildActivity(Host.class).setup()) {
            Host host = hostController.get();
            Intent request = askAlbumPhoto(host);
            try (ActivityController<CLPMAlbumsActivity> albumsController = Robolectric.buildActivity(CLPMAlbumsActivity.class, request).setup()) {
                CLPMAlbumsActivity albums = albumsController.get();

                String permission = Manifest.permission.READ_MEDIA_IMAGES;
                albums.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
                assertTrue(albums.isFinishing());
                shadowOf(host).receiveResult(request, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

                PhotoException failure = (PhotoException) host.failure;
                assertEquals(3, failure.getErrorCode());
                assertEquals(permission, failure.getMessage());
            }
        }
    }
}
