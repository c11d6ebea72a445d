/*
 * Exposes a nickname update as an action plus a result stream. updateNick pushes the new nick into
 * nickInput, and a switchMap turns each value into a fresh NickRepository request. That request's
 * UiState LiveData then becomes the source that nickResult reports.
 */
package com.dratetia.libraries.clcommunity.ui.send.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.send.nick.NickRepository;

public final class NickViewModel extends ViewModel {

    // ---------------------------------------------------------------------------------------------
    // Observable
    // ---------------------------------------------------------------------------------------------

    private final LiveData<UiState> nickResult;

    public final LiveData<UiState> getResult() {
        return nickResult;
    }

    // ---------------------------------------------------------------------------------------------
    // Action
    // ---------------------------------------------------------------------------------------------

    public final void updateNick(String nick) {
        Intrinsics.checkNotNullParameter(nick, "nick");

        // Every setValue starts a new request once the switchMap runs, even if the nick is the
        // same as before. The switchMap only runs while getResult has an active observer, so a
        // nick set before observing is sent once observation starts, and only the latest one is
        // sent.
        nickInput.setValue(nick);
    }

    // ---------------------------------------------------------------------------------------------
    // ViewModel
    // ---------------------------------------------------------------------------------------------

    private final NickRepository repository = new NickRepository();

    /**
     * Field initializers run before the constructor body, so repository and nickInput are already
     * set when the constructor builds the switchMap, even though they are declared below
     * nickResult.
     */
    private final MutableLiveData<String> nickInput = new MutableLiveData();

    public NickViewModel() {
        // When a new nick arrives, switchMap stops following the previous request's LiveData, so a
        // late result from an older request no longer reaches nickResult.
        LiveData<UiState> data = Transformations.switchMap(nickInput, new Function() {
            @Override
            public Object apply(Object obj) {
                return updateNick((String) obj);
            }

            public final LiveData<UiState> updateNick(String it) {
                NickRepository repository = NickViewModel.this.repository;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                return repository.updateNick(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.switchMa\u2026.updateNick(it)\n        }");
        this.nickResult = data;
    }
}
