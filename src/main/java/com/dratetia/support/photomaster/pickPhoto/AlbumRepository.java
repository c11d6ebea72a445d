package com.dratetia.support.photomaster.pickPhoto;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.support.photomaster.pickPhoto.model.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Reads the device's photos from MediaStore off the main thread, newest first, grouped into albums
 * by the folder that holds them.
 */
class AlbumRepository {

    static final String ALL_PHOTOS_ID = "CLPMAllPhoto";

    private final Executor executor = Executors.newSingleThreadExecutor();

    LiveData<List<Album>> loadAlbums(final Context context) {
        final MutableLiveData<List<Album>> result = new MutableLiveData<>();
        executor.execute(() -> result.postValue(new ArrayList<>(queryAlbums(context).values())));
        return result;
    }

    LiveData<Album> loadAlbum(final Context context, final String folderPath) {
        final MutableLiveData<Album> result = new MutableLiveData<>();
        executor.execute(() -> result.postValue(queryAlbums(context).get(folderPath)));
        return result;
    }

    LiveData<Album> loadAllPhotos(final Context context) {
        final MutableLiveData<Album> result = new MutableLiveData<>();
        executor.execute(() -> {
            List<Uri> photos = queryAllPhotos(context);
            Album all = new Album();
            all.setName("所有照片");
            all.setFolderPath(ALL_PHOTOS_ID);
            all.setPhotos(photos);
            result.postValue(all);
        });
        return result;
    }

    private List<Uri> queryAllPhotos(Context context) {
        List<Uri> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        return photos;
    }

    private Map<String, Album> queryAlbums(Context context) {
        Map<String, Album> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                String folderPath = path == null ? "" : new File(path).getParent();
                Album album = albums.get(folderPath);
                if (album == null) {
                    album = new Album();
                    album.setName(cursor.getString(2));
                    album.setFolderPath(folderPath);
                    album.setPhotos(new ArrayList<>());
                    albums.put(folderPath, album);
                }
                album.getPhotos().add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            }
        }
        return albums;
    }
}
