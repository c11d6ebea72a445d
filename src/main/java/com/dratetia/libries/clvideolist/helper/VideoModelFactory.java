/*
 * Builds view models for the video list screens, passing this factory's ids into their
 * constructors by reflection. create checks the requested class against VideoListViewModel first,
 * then StaggeredListViewModel, and hands any other class to the base factory's no-argument
 * creation. The three strings are fixed at construction and shared by every model the factory
 * creates.
 */
package com.dratetia.libries.clvideolist.helper;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dratetia.libries.clvideolist.vm.VideoListViewModel;
import com.dratetia.libries.clvideolist.vm.source.StaggeredListViewModel;

import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VideoModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final String featureId;
    private final String threadId;
    private final String featureType;

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // This branch is checked first, so a class assignable to both view model types gets
            // the (featureId, threadId) constructor. A null featureId or threadId is passed
            // through unchanged.
            if (VideoListViewModel.class.isAssignableFrom(modelClass)) {
                Object instance = modelClass.getConstructor(new Class[]{String.class, String.class}).newInstance(new Object[]{this.featureId, this.threadId});
                return (T) instance;
            } else if (StaggeredListViewModel.class.isAssignableFrom(modelClass)) {
                CharSequence charSequence = this.featureType;
                boolean hasFeatureType = true;
                // Null and empty both count as absent. For example, featureType "" selects the
                // one-argument (featureId) constructor below.
                if (charSequence == null || charSequence.length() == 0) {
                    hasFeatureType = false;
                }
                if (hasFeatureType) {
                    Object instance = modelClass.getConstructor(new Class[]{String.class, String.class}).newInstance(new Object[]{this.featureId, this.featureType});
                    return (T) instance;
                }
                Object instance = modelClass.getConstructor(new Class[]{String.class}).newInstance(new Object[]{this.featureId});
                return (T) instance;
            }
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
        T model = super.create(modelClass);
        return model;
    }

    public VideoModelFactory(String featureId, String threadId, String featureType) {
        this.featureId = featureId;
        this.threadId = threadId;
        this.featureType = featureType;
    }

    // Each set bit in mask replaces the matching argument with its default (null).
    public VideoModelFactory(String featureId, String threadId, String featureType, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 sets bits 1 and 4, so featureId and featureType become null and threadId
        // is kept. The marker argument is ignored.
        this((mask & 1) != 0 ? null : featureId, (mask & 2) != 0 ? null : threadId, (mask & 4) != 0 ? null : featureType);
    }

    public VideoModelFactory() {
        // Mask 7 sets all three bits, so every field is null and a StaggeredListViewModel is
        // created through its one-argument constructor with a null id.
        this((String) null, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }
}
