/*
 * Builds view models that need a feature id, a video type and the Application. Classes assignable
 * to VideoPostViewModel are created by reflection through a public (String, String, Application)
 * constructor, and every other class goes to the default no-argument factory.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class VideoListModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final String featureId;
    private final String videoType;
    private final Application application;

    /**
     * featureId and videoType may be null; only application is checked.
     */
    public VideoListModelFactory(String featureId, String videoType, Application application) {
        super();
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.featureId = featureId;
        this.videoType = videoType;
        this.application = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
            if (VideoPostViewModel.class.isAssignableFrom(modelClass)) {
                return (T) modelClass.getConstructor(new Class[]{String.class,
                        String.class,
                        Application.class})
                        .newInstance(new Object[]{featureId, videoType, application});
            }
            // Exceptions from either path, reflection failures and a missing constructor included,
            // reach the caller as thrown and are not wrapped.
            return super.create(modelClass);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked reflection exceptions unchanged without declaring them.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
