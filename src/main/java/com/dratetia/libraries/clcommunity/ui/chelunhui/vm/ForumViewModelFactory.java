/*
 * Builds the two forum view models from the forum id, and ForumTopicViewModel also from the feed
 * repository, by calling their public constructors through reflection; any other class falls back
 * to NewInstanceFactory's no-argument creation.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.FeedViewModel;

public final class ForumViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final String id;

    public final FeedViewModel getRepository() {
        return repository;
    }

    private final FeedViewModel repository;


    public ForumViewModelFactory(String id, FeedViewModel repository) {
        this.id = id;
        this.repository = repository;
    }

    /**
     * Enough for ForumActivityListViewModel, which is built from the id alone; a
     * ForumTopicViewModel made by this factory gets a null repository.
     */
    public ForumViewModelFactory(String id) {
        this(id, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (ForumTopicViewModel.class.isAssignableFrom(modelClass)) {
            ForumTopicViewModel viewModel = null;
            try {
                // The constructor must be public with exactly (String, FeedViewModel) parameters.
                // Reflection failures, and exceptions from the constructor, which arrive wrapped
                // in InvocationTargetException, are rethrown as they are.
                viewModel = (ForumTopicViewModel) modelClass.getConstructor(String.class, FeedViewModel.class).newInstance(this.id, this.repository);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }
            return (T) viewModel;
        } else if (ForumActivityListViewModel.class.isAssignableFrom(modelClass)) {
            ForumActivityListViewModel viewModel = null;
            try {
                viewModel = (ForumActivityListViewModel) modelClass.getConstructor(String.class).newInstance(this.id);
            } catch (Throwable e) {
                throw rethrowUnchecked(e);
            }

            return (T) viewModel;
        }
        return super.create(modelClass);

    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
        // Type erasure makes this cast a no-op, so the original throwable propagates and the
        // caller's throw statement is never reached.
        throw (E) thrown;
    }
}
