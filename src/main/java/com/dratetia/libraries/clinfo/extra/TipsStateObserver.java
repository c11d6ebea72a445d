/*
 * Maps whole-list LoadState values onto the list fragment. Idle calls showLoaded with no argument,
 * and Empty shows the tips text fixed at construction. Error shows its message with false, where
 * the footer observer passes true. Any other state makes no call.
 */
package com.dratetia.libraries.clinfo.extra;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.support.cllistfragment.DataListFragment;

final class TipsStateObserver extends Lambda implements Function1 {

    final DataListFragment listFragment;
    final String tips;

    public final void onTips(LoadState state) {
        if (Intrinsics.areEqual(state, LoadState.Idle.INSTANCE)) {
            this.listFragment.showLoaded();
        } else if (Intrinsics.areEqual(state, LoadState.Empty.INSTANCE)) {
            this.listFragment.showEmpty(this.tips);
        } else if (state instanceof LoadState.Error) {
            DataListFragment listFragment2 = this.listFragment;
            String message = ((LoadState.Error) state).getMessage();
            if (message == null) {
                // Used only when the error has no message of its own.
                message = "加载失败";
            }
            listFragment2.showError(message, false);
        }
    }

    @Override
    public Object invoke(Object obj) {
        onTips((LoadState) obj);
        return Unit.INSTANCE;
    }

    TipsStateObserver(DataListFragment listFragment, String tips) {
        super(1);
        this.listFragment = listFragment;
        this.tips = tips;
    }
}
