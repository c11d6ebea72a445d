/*
 * Creates VideoListViewModel instances, or subclasses of it, by reflection with the feature id and
 * video type given here. Any other class falls back to AndroidViewModelFactory, which uses the
 * Application passed to the constructor.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class VideoListViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private final String featureId;
    private final String videoType;

    public VideoListViewModelFactory(Application application, String featureId, String videoType) {
        super(application);
        // Only application is null-checked, and only after super() has already received it;
        // featureId and videoType may be null and are passed on as given.
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.featureId = featureId;
        this.videoType = videoType;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
        if (VideoListViewModel.class.isAssignableFrom(modelClass)) {
            Object result;
            try {
                // The model class must have a public (String, String) constructor; a failure is
                // rethrown wrapped, naming the requested class, with the original cause attached.
                result = (ViewModel) modelClass.getConstructor(new Class[]{String.class, String.class})
                        .newInstance(new Object[]{featureId, videoType});
            } catch (Throwable e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            // The cast to T is unchecked; it holds because the instance came from modelClass's own
            // constructor.
            return (T) (ViewModel) result;
        } else {
            return super.create(modelClass);
        }
    }
}
