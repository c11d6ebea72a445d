/*
 * Maps footer LoadState values onto the list fragment. Empty shows the no-more footer, Idle shows
 * the loaded footer with true, and Error shows the error with true. Any other state makes no call,
 * so the footer keeps its last look.
 */
package com.dratetia.libraries.clinfo.extra;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.support.cllistfragment.DataListFragment;

final class StateObserver extends Lambda implements Function1 {

    final DataListFragment listFragment;

    public final void onState(LoadState loadState) {
        if (Intrinsics.areEqual(loadState, LoadState.Empty.INSTANCE)) {
            this.listFragment.showNoMore();
        } else if (Intrinsics.areEqual(loadState, LoadState.Idle.INSTANCE)) {
            this.listFragment.showLoaded(true);
        } else if (loadState instanceof LoadState.Error) {
            DataListFragment listFragment2 = this.listFragment;
            String message = ((LoadState.Error) loadState).getMessage();
            if (message == null) {
                // The fallback is used only when the error has no message; this text, unlike the
                // whole-list fallback, asks the user to tap to reload.
                message = "加载失败,点击重新加载";
            }
            listFragment2.showError(message, true);
        }
    }

    @Override
    public Object invoke(Object obj) {
        onState((LoadState) obj);
        return Unit.INSTANCE;
    }

    StateObserver(DataListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }
}
