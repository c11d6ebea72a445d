package com.dratetia.libries.clvideolist.vm;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Builds VideoListViewModel with featureId and videoType; other classes go to the
 * application-aware default factory.
 */
public final class VideoListViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private final String featureId;
    private final String videoType;

    public VideoListViewModelFactory(Application application, String featureId, String videoType) {
        super(application);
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
                Result.Companion companion = Result.Companion;
                // The model class must have a public (String, String) constructor; a failure is
                // caught and stored as a Result instead of thrown.
                result = Result.constructorImpl((ViewModel) modelClass.getConstructor(new Class[]{String.class, String.class})
                        .newInstance(new Object[]{featureId, videoType}));
            } catch (Throwable e) {
                Result.Companion companion2 = Result.Companion;
                result = Result.constructorImpl(ResultKt.createFailure(e));
            }
            Throwable error = Result.exceptionOrNullImpl(result);
            if (error != null) {
                // A failed construction is rethrown wrapped, naming the requested class, with the
                // original cause attached.
                throw new RuntimeException("Cannot create an instance of " + modelClass, error);
            }
            return (T) (ViewModel) result;
        } else {
            return super.create(modelClass);
        }
    }
}
