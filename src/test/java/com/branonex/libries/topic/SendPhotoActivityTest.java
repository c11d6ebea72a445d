package com.branonex.libries.topic;

import static cn.branonex.violationqueryverycool.Waits.shownText;
import static cn.branonex.violationqueryverycool.Waits.waitUntilTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.ui.pic.PicMainListActivityTest;
import com.branonex.libries.send.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SendPhotoActivityTest {

    /** The phone's image store, holding one picture. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Camera", "/sdcard/DCIM/Camera/road.jpg", "image/jpeg"});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A photo picked before the screen is rebuilt (the phone turned) is still counted and listed after it, and 下一步 hands it back. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void pickedPhotoOutlivesARebuiltScreen() throws InterruptedException {
        Robolectric.setupContentProvider(Images.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendPhotoActivity.LAUNCHER.start(caller, 9, false);
        try (ActivityController<SendPhotoActivity> c = Robolectric.buildActivity(SendPhotoActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup()) {
            // the grid holds the camera tile, then the picture
            RecyclerView grid = c.get().findViewById(R.id.cs_take_photo_list);
            waitUntilTrue(() -> grid.isShown() && grid.getChildCount() == 2 && grid.getChildAt(1).getHeight() > 0);
            View root = c.get().getWindow().getDecorView();
            PicMainListActivityTest.tap(root, grid.getChildAt(1));
            assertNotNull(shownText(root, "下一步(1)"));

            c.recreate();
            RecyclerView rebuilt = c.get().findViewById(R.id.cs_take_photo_list);
            waitUntilTrue(() -> rebuilt.isShown() && rebuilt.getChildCount() == 2 && rebuilt.getChildAt(1).getHeight() > 0);
            View next = shownText(c.get().getWindow().getDecorView(), "下一步(1)");
            assertNotNull(next);
            PicMainListActivityTest.tap(c.get().getWindow().getDecorView(), next);
            assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
            assertEquals(Arrays.asList("/sdcard/DCIM/Camera/road.jpg"),
                    shadowOf(c.get()).getResultIntent().getStringArrayListExtra("photos"));
        }
    }
}
