package com.dratetia.support.photomaster.pickPhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.photomaster.CLPMPickPhotoOptions;
import com.dratetia.support.photomaster.R;
import com.dratetia.support.photomaster.pickPhoto.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CLPMAlbumsViewModelTest {

    /** The device's photo library: three photos in two folders. */
    public static class Photos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{3L, "/sdcard/DCIM/Camera/c.jpg", "Camera"});
            cursor.addRow(new Object[]{2L, "/sdcard/Pictures/Shots/b.png", "Shots"});
            cursor.addRow(new Object[]{1L, "/sdcard/DCIM/Camera/a.jpg", "Camera"});
            return cursor;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** One folder of 100 photos, more than the picker's grid shows at once. */
    public static class ManyPhotos extends Photos {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id = 100; id > 0; id--) {
                cursor.addRow(new Object[]{id, "/sdcard/DCIM/Camera/" + id + ".jpg", "Camera"});
            }
            return cursor;
        }
    }

    @Test
    public void onlyThePickedPhotoShowsPickedAfterScrolling() throws InterruptedException {
        Robolectric.setupContentProvider(ManyPhotos.class, "media");
        Intent intent;
        try (ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup()) {
            CLPMMultiPhotoPickerActivity.start(caller.get(), "/sdcard/DCIM/Camera", new CLPMPickPhotoOptions(9), 1);
            intent = shadowOf(caller.get()).getNextStartedActivity();
        }
        try (ActivityController<CLPMMultiPhotoPickerActivity> controller = Robolectric.buildActivity(CLPMMultiPhotoPickerActivity.class, intent).setup()) {
            RecyclerView grid = controller.get().findViewById(R.id.clpm_photos_rv);
            for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            grid.getChildAt(0).findViewById(R.id.clpm_image_iv).performClick();
            for (int position = 10; position < 100; position += 10) {
                grid.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View row = grid.getChildAt(i);
                    assertEquals(grid.getChildAdapterPosition(row) == 0, row.findViewById(R.id.clpm_selector_iv).isSelected());
                }
            }
        }
    }

    @Test
    public void photosAreGroupedIntoAlbumsByFolder() throws InterruptedException {
        Robolectric.setupContentProvider(Photos.class, "media");
        CLPMAlbumsViewModel viewModel = new CLPMAlbumsViewModel((Application) RuntimeEnvironment.getApplication());
        viewModel.getAlbums().observeForever(albums -> { });
        viewModel.getSelectedAlbum().observeForever(album -> { });

        viewModel.loadAlbums();
        viewModel.selectAlbum("CLPMAllPhoto");
        for (int i = 0; i < 100 && (viewModel.getAlbums().getValue() == null || viewModel.getSelectedAlbum().getValue() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<Album> albums = viewModel.getAlbums().getValue();
        assertEquals(2, albums.size());
        assertEquals("Camera", albums.get(0).getName());
        assertEquals("/sdcard/DCIM/Camera", albums.get(0).getFolderPath());
        assertEquals(2, albums.get(0).getPhotos().size());
        assertEquals("content://media/external/images/media/3", albums.get(0).getPhotos().get(0).toString());
        assertEquals(3, viewModel.getSelectedAlbum().getValue().getPhotos().size());
        assertEquals("content://media/external/images/media/2", viewModel.getSelectedAlbum().getValue().getPhotos().get(1).toString());
    }
}
