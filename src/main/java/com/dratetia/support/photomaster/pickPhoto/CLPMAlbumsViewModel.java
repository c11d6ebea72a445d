/*
 * Exposes album data to the picker screens as LiveData driven by three trigger streams. Calling
 * loadAlbums pushes a value into albumsTrigger, whose switchMap asks AlbumRepository for the album
 * list. selectAlbum routes either to the all-photos loader or to the per-id loader, and both feed
 * the single selectedAlbum mediator, so its observers see whichever result arrived last. Every
 * repository call receives the Application as its Context, and nothing is requested until one of
 * the trigger methods is called.
 */
package com.dratetia.support.photomaster.pickPhoto;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.support.photomaster.pickPhoto.model.Album;

import java.util.List;

public final class CLPMAlbumsViewModel extends AndroidViewModel {

    private final AlbumRepository repository = new AlbumRepository();

    /**
     * Trigger values carry no data of their own; each setValue re-runs the matching switchMap, so
     * a second call starts a fresh repository load.
     */
    private final MutableLiveData<Unit> albumsTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> albumIdTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> allPhotosTrigger = new MutableLiveData<>();

    private final LiveData<List<Album>> albums;
    /**
     * Both the per-id stream and the all-photos stream write into this mediator, so the latest
     * emission from either one wins.
     */
    private final MediatorLiveData<Album> selectedAlbum = new MediatorLiveData<>();


    public CLPMAlbumsViewModel(@NonNull final Application application) {
        super(application);

        // switchMap drops the previous repository LiveData on each trigger, so only the newest
        // load's results reach albums.
        LiveData<List<Album>> albums = Transformations.switchMap(albumsTrigger, new Function<Unit, LiveData<List<Album>>>() {
            @Override
            public LiveData<List<Album>> apply(Unit sign) {
                return repository.loadAlbums((Context) application);
            }
        });
        this.albums = albums;

        // Each new albumIdTrigger value swaps in a fresh loadAlbum source; the observer below
        // copies its results into selectedAlbum.
        selectedAlbum.addSource(Transformations.switchMap(albumIdTrigger, new Function<String, LiveData<Album>>() {
            @Override
            public LiveData<Album> apply(String albumId) {
                return repository.loadAlbum((Context) application, albumId);
            }
        }), new Observer<Album>() {
            @Override
            public void onChanged(Album album) {
                selectedAlbum.setValue(album);
            }
        });

        // Same pattern for the all-photos entry, which has its own trigger so it never goes
        // through loadAlbum.
        selectedAlbum.addSource(Transformations.switchMap(allPhotosTrigger, new Function<Unit, LiveData<Album>>() {
            @Override
            public LiveData<Album> apply(Unit sign) {
                return repository.loadAllPhotos((Context) application);
            }
        }), new Observer<Album>() {
            @Override
            public void onChanged(Album album) {
                selectedAlbum.setValue(album);
            }
        });
    }

    public LiveData<List<Album>> getAlbums() {
        return albums;
    }

    public LiveData<Album> getSelectedAlbum() {
        return selectedAlbum;
    }

    /**
     * LiveData.setValue must run on the main thread, so this and selectAlbum are meant to be
     * called from the UI.
     */
    public void loadAlbums() {
        albumsTrigger.setValue(Unit.INSTANCE);
    }

    /**
     * Intrinsics.areEqual is null-tolerant equality; for example "CLPMAllPhoto" fires
     * allPhotosTrigger, while any other id, including null, is passed to albumIdTrigger.
     */
    public void selectAlbum(String id) {
        // the "all photos" entry is loaded separately from real albums
        if (Intrinsics.areEqual(id, "CLPMAllPhoto")) {
            allPhotosTrigger.setValue(Unit.INSTANCE);
        } else {
            albumIdTrigger.setValue(id);
        }
    }
}
