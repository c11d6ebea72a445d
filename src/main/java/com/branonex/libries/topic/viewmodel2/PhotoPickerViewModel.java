/*
 * Reads the device's image index through MediaStore and publishes the images grouped into albums
 * by bucket name. loadPhotos marks state as loading, then a worker thread walks the cursor and
 * hands each row to addPhoto. addPhoto fills both the per-bucket albums and one flat list of every
 * photo. The flat list becomes an extra album at the front, and the albums and a success or
 * failure state are posted back to observers.
 */
package com.branonex.libries.topic.viewmodel2;

import cn.branonex.oilcardrecharg.viewmodel2.BaseViewModel;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.PhotoAlbum;
import com.branonex.libries.topic.model.PhotoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class PhotoPickerViewModel extends BaseViewModel {

    private final MutableLiveData<List<PhotoAlbum>> albums;
    private MutableLiveData<Resource> state;

    public PhotoPickerViewModel() {
        super();
        albums = new MutableLiveData<>();
        state = new MutableLiveData<>();
    }

    public final MutableLiveData<List<PhotoAlbum>> getAlbums() {
        return this.albums;
    }

    public final MutableLiveData<Resource> getState() {
        return this.state;
    }

    public final void loadPhotos(Context context) {
        // setValue requires the main thread, so loadPhotos must be called there; the worker below
        // uses postValue instead.
        this.state.setValue(Resource.Companion.loading());
        new Thread(new Runnable() {
            @Override
            public final void run() {
                String[] projection = new String[]{"bucket_display_name", "_data", "mime_type"};
                // Sorting by date_added descending orders every album, including the combined one,
                // newest first.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "date_added DESC");
                // A null cursor reports failure with a no-images message; an empty cursor still
                // succeeds with only the empty combined album.
                if (cursor != null) {
                    int nameIndex = cursor.getColumnIndex("bucket_display_name");
                    int pathIndex = cursor.getColumnIndex("_data");
                    int typeIndex = cursor.getColumnIndex("mime_type");
                    ArrayList albums = new ArrayList();
                    ArrayList photos = new ArrayList();

                    while (cursor.moveToNext()) {
                        String albumName = cursor.getString(nameIndex);
                        String path = cursor.getString(pathIndex);
                        String type = cursor.getString(typeIndex);
                        PhotoPickerViewModel.this.addPhoto(albumName, path, type, albums, photos);
                    }

                    cursor.close();
                    // Inserted at index 0 after grouping, so it is always first. Example: rows
                    // (Camera,a), (Shots,b), (Camera,c) give [all{a,b,c}, Camera{a,c}, Shots{b}].
                    albums.add(0, new PhotoAlbum("所有照片", photos, 0, 4, null));
                    PhotoPickerViewModel.this.getAlbums().postValue(albums);
                    PhotoPickerViewModel.this.getState().postValue(Resource.Companion.success());
                } else {
                    PhotoPickerViewModel.this.getState().postValue(Resource.Companion.failure("没有图片", null));
                }
            }
        }).start();
    }

    /**
     * Rows with a null bucket name or path are skipped. A linear scan finds the album with an
     * exactly equal name; otherwise a new album is appended, so albums keep first-seen order.
     */
    private final void addPhoto(String name, String path, String mimeType, ArrayList<PhotoAlbum> albums, ArrayList<PhotoModel> photos) {
        if (name != null && path != null) {
            Iterator iterator = ((Iterable) albums).iterator();

            while (iterator.hasNext()) {
                PhotoAlbum album = (PhotoAlbum) iterator.next();
                if (TextUtils.equals(album.getName(), name)) {
                    // The gif flag is a case-sensitive substring test, so image/gif gives true and
                    // a null type gives false.
                    PhotoModel photo = new PhotoModel(path, false, name, mimeType != null && StringsKt.contains(mimeType, "gif", false));
                    photos.add(photo);
                    album.getPhotos().add(photo);
                    return;
                }
            }

            ArrayList albumPhotos = new ArrayList();
            PhotoModel photo = new PhotoModel(path, false, name, mimeType != null && StringsKt.contains(mimeType, "gif", false));
            photos.add(photo);
            albumPhotos.add(photo);
            albums.add(new PhotoAlbum(name, albumPhotos, 0, 4, null));
        }
    }
}
