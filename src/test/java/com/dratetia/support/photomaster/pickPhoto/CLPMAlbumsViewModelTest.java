package com.dratetia.support.photomaster.pickPhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.dratetia.support.photomaster.pickPhoto.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
