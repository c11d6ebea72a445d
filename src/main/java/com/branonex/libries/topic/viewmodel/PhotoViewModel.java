/*
 * Keeps the photo picker's state: the loaded albums, the ordered list of selected photos, and
 * counts derived from them. setPhotoSelected, addPhoto and removeSelected post a photo to
 * selectLive or deselectLive. Two mediators watch both streams: one adds to or removes from
 * selectList and publishes its size, and the other changes per-album counts and publishes the
 * index of each changed album. The album list is captured only as a side effect of albumsLive's
 * mapping, so album counts update only once albumsLive is observed and the repository has
 * delivered albums.
 */
package com.branonex.libries.topic.viewmodel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.PhotoAlbum;
import com.branonex.libries.topic.model.PhotoModel;
import com.branonex.libries.topic.viewmodel2.PhotoPickerViewModel;

import java.util.ArrayList;
import java.util.List;

public final class PhotoViewModel extends AndroidViewModel {
    private final PhotoPickerViewModel repo;
    private final MutableLiveData<PhotoModel> selectLive;
    private final MutableLiveData<PhotoModel> deselectLive;
    private final MutableLiveData<PhotoAlbum> albumLive;
    private final LiveData<List<PhotoAlbum>> albumsLive;
    /**
     * Set only when albumsLive's mapping runs, which happens while albumsLive has an active
     * observer; the handlers below skip album counting while it is null.
     */
    private List<PhotoAlbum> albums;
    private final MediatorLiveData<Integer> selectCountLive;
    private final MediatorLiveData<Integer> albumCountLive;

    /**
     * Changed only by the selectCountLive sources, and a MediatorLiveData forwards source values
     * only while it has an active observer, so this list tracks selections only while
     * getSelectCount is observed.
     */
    private ArrayList<PhotoModel> selectList;

    public PhotoViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application,"application");

        this.repo = new PhotoPickerViewModel();
        this.selectLive = new MutableLiveData<>();
        this.deselectLive = new MutableLiveData<>();
        this.albumLive = new MutableLiveData<>();
        this.selectCountLive = new MediatorLiveData<>();
        this.albumCountLive = new MediatorLiveData<>();

        this.selectList = new ArrayList<>();

        // Removes the first equal entry; a null value leaves the list alone but still republishes
        // its size.
        selectCountLive.addSource(deselectLive, (Observer) (new Observer() {
            public final void handle(@Nullable PhotoModel model) {
                if (model != null) {
                    selectList.remove(model);
                }
                selectCountLive.setValue(selectList.size());
            }

            public void onChanged(Object value) {
                handle((PhotoModel) value);
            }
        }));


        // Appends without a duplicate check, so posting the same model twice stores it twice and
        // publishes a count of 2.
        selectCountLive.addSource(selectLive, (Observer)(new Observer() {
            public final void handle(@Nullable PhotoModel model) {
                if (model != null) {
                    selectList.add(model);
                }

                selectCountLive.setValue(selectList.size());
            }

            public void onChanged(Object value) {
                handle((PhotoModel) value);
            }
        }));


        // raise the count of every non-empty album that holds the selected photo
        albumCountLive.addSource(selectLive, (Observer)(new Observer() {
            public final void handle(@Nullable PhotoModel model) {
                if (model != null) {
                    PhotoModel photo = albums != null ? model : null;
                    if (photo != null) {
                        int index = 0;
                        for (Object t : albums) {
                            // An int index turns negative after overflowing, and this throws
                            // instead of continuing with a wrong position.
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }

                            PhotoAlbum album = (PhotoAlbum) t;
                            if (!album.getPhotos().isEmpty()) {
                                // An album matches if it holds the photo or if its name equals the
                                // photo's source; with albums [All, Camera] and a photo in All
                                // whose source is "Camera", both counts rise by one and observers
                                // get 0 and then 1. Empty albums are never matched.
                                PhotoAlbum matched = album.getPhotos().contains(photo) || Intrinsics.areEqual(album.getName(), photo.getSource()) ? album : null;
                                if (matched != null) {
                                    matched.setCount(matched.getCount() + 1);
                                    // The published value is the album's position in albums, not
                                    // its count.
                                    PhotoViewModel.this.albumCountLive.setValue(index);
                                }
                            }

                            ++index;
                        }
                    }
                }
            }

            public void onChanged(Object value) {
                handle((PhotoModel) value);
            }
        }));



        // lower the count of every non-empty album that holds the deselected photo
        albumCountLive.addSource(deselectLive, (Observer)(new Observer() {
            public final void handle(@Nullable PhotoModel model) {
                if (model != null) {
                    PhotoModel photo = albums != null ? model : null;
                    if (photo != null) {
                        int index = 0;
                        for (Object t : albums) {
                            if (index < 0) {
                                CollectionsKt.throwIndexOverflow();
                            }

                            PhotoAlbum album = (PhotoAlbum) t;
                            if (!album.getPhotos().isEmpty()) {
                                PhotoAlbum matched = album.getPhotos().contains(photo) || Intrinsics.areEqual(album.getName(), photo.getSource()) ? album : null;
                                if (matched != null) {
                                    // Mirrors the select handler, subtracting one from each
                                    // matching album and publishing its position.
                                    matched.setCount(matched.getCount() - 1);
                                    PhotoViewModel.this.albumCountLive.setValue(index);
                                }
                            }

                            ++index;
                        }
                    }
                }
            }

            public void onChanged(Object value) {
                handle((PhotoModel) value);
            }
        }));



        // Returns the repository's list unchanged and stores it in albums; the mapping runs only
        // while albumsLive is observed.
        LiveData<List<PhotoAlbum>> temp = Transformations.map(repo.getAlbums(),(Function)(new Function() {
            @NonNull
            public final List<PhotoAlbum> handle(List<PhotoAlbum> it) {
                albums = it;
                return it;
            }
            @Override
            public Object apply(Object it) {
                it = this.handle((List) it);
                return it;
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(temp,"Transformations.map(data…\n            it\n        }");
        this.albumsLive = temp;
    }


    /**
     * Results arrive through getAlbumsLive and getRepoState, not as a return value.
     */
    public final void loadPhotos() {
        Application app = this.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(app,"getApplication()");
        repo.loadPhotos((Context) app);
    }

    /**
     * Routes by the model's own select flag, so callers set that flag before calling.
     */
    public final void setPhotoSelected(@NonNull PhotoModel model) {
        Intrinsics.checkParameterIsNotNull(model,"model");
        if (model.getSelect()) {
            selectLive.setValue(model);
        } else {
            deselectLive.setValue(model);
        }
    }

    /**
     * Inserts the photo at the front of the first album if that album isn't empty and lacks it,
     * and at the front of every later non-empty album whose name equals the photo's source and
     * lacks it. With albums [All(10), Camera(5)] and a new photo from "Camera", both gain it at
     * position 0; the later selectLive post then raises both counts.
     */
    public final void addPhoto(@NonNull PhotoModel model) {
        Intrinsics.checkParameterIsNotNull(model,"model");

        PhotoModel photo = this.albums != null ? model : null;
        if (photo != null) {
            List<PhotoAlbum> list = this.albums;
            if (list == null) {
                Intrinsics.throwUninitializedPropertyAccessException("list");
            }
            int index = 0;
            for (Object t : list) {
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                PhotoAlbum album = (PhotoAlbum) t;
                if (!album.getPhotos().isEmpty()) {
                    boolean matched = false;
                    // The first album takes the photo whatever its source; if it already holds it,
                    // the name check below still applies.
                    if (index == 0 && !album.getPhotos().contains(photo)) {
                        album.getPhotos().add(0, photo);
                    } else if (Intrinsics.areEqual(album.getName(), photo.getSource()) && !album.getPhotos().contains(photo)) {
                        matched = true;
                    }

                    PhotoAlbum target = matched ? album : null;
                    if (target != null) {
                        List<PhotoModel> photos = target.getPhotos();
                        if (photos != null) {
                            photos.add(0, photo);
                        }
                    }
                }

                ++index;
            }
        }

        // Posted even when albums is null, so selectList still grows and the count still updates.
        this.selectLive.setValue(model);
    }

    public final void selectAlbum(@NonNull PhotoAlbum album) {
        Intrinsics.checkParameterIsNotNull(album,"album");
        this.albumLive.setValue(album);
    }

    /**
     * Reads the entry without removing it; the deselect source handler does the removal. An
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public final void removeSelected(final int index) {
        Object removed = this.selectList.get(index);
        Intrinsics.checkExpressionValueIsNotNull(removed,"selectList.removeAt(index)");
        PhotoModel photo = (PhotoModel)removed;
        // The flag is cleared before posting so observers see the model in its deselected state.
        photo.setSelect(false);
        this.deselectLive.setValue(photo);
    }



    public final LiveData<PhotoModel> getDeselectLive() {
        return this.deselectLive;
    }

    public final LiveData<PhotoAlbum> getAlbumLive() {
        return this.albumLive;
    }

    public final LiveData<List<PhotoAlbum>> getAlbumsLive() {
        return this.albumsLive;
    }

    public final LiveData<Integer> getAlbumCount() {
        return this.albumCountLive;
    }

    public final LiveData<Integer> getSelectCount() {
        return this.selectCountLive;
    }

    /**
     * Returns the internal list itself, so changes by callers alter the selection this view model
     * counts.
     */
    public final ArrayList<PhotoModel> getSelectList() {
        return this.selectList;
    }

    public final LiveData<Resource> getRepoState() {
        return (LiveData)this.repo.getState();
    }

}
