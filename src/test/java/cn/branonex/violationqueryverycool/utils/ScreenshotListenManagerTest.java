package cn.branonex.violationqueryverycool.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotListenManagerTest {

    /** The phone's image store, holding one newest picture. */
    public static class Images extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A new picture tells the callbacks only when its path names it a screenshot, and only once. */
    @Test
    public void newScreenshotIsTold() {
        Robolectric.setupContentProvider(Images.class, "media");
        ScreenshotListenManager manager = ScreenshotListenManager.newInstance(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        manager.addCallback(told::add);
        manager.startListen();

        for (String path : new String[]{"/sdcard/DCIM/Camera/IMG_1.jpg", "/sdcard/Pictures/Screenshots/Screenshot_1.png",
                "/sdcard/Pictures/Screenshots/Screenshot_1.png"}) {
            Images.path = path;
            RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, told.size());
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_1.png", told.get(0));
    }
}
