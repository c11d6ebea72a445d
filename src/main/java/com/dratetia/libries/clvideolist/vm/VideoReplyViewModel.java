/*
 * Forwards comment deletion and sending to a PostRepository owned by each instance. Both methods
 * return nothing and expose no LiveData, so callers get no result.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import org.jetbrains.annotations.NotNull;

import com.dratetia.libries.clvideolist.vm.source.PostRepository;

public class VideoReplyViewModel extends AndroidViewModel {

    private final PostRepository repository = new PostRepository();

    public VideoReplyViewModel(@NotNull Application application) {
        super(application);

        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    public final void deleteComment(String fId, String cId) {
        // Both ids are passed to removeFavorite unchanged, in the same order.
        repository.removeFavorite(fId, cId);
    }

    public final void sendComment(String uId, String data) {
        repository.addFavorite(uId, data);
    }
}
