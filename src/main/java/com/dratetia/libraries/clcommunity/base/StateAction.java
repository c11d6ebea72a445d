/*
 * Maps page-level states onto a list fragment. Empty calls stopRefresh, and Hidden calls showEmpty
 * with the tips given at bind time. An Error calls showError with false as the second argument,
 * and its message falls back to a fixed "load failed" text. Any other state does nothing.
 */
package com.dratetia.libraries.clcommunity.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.support.cllistfragment.DataListFragment;

final class StateAction extends Lambda implements Function1 {
    final DataListFragment listFragment;
    final String tips;

    StateAction(DataListFragment listFragment, String tips) {
        super(1);
        this.listFragment = listFragment;
        this.tips = tips;
    }

    @Override
    public Object invoke(Object obj) {
        onState((ViewState) obj);
        return Unit.INSTANCE;
    }

    public final void onState(com.dratetia.libraries.clcommunity.extra.ViewState viewState) {
        // Empty and Hidden are singletons matched by null-safe equality; Error is matched by type,
        // since each instance carries its own message.
        if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
            this.listFragment.stopRefresh();
        } else if (Intrinsics.areEqual(viewState, ViewState.Hidden.INSTANCE)) {
            // Hidden passes the caller's tips, which default to the "no content" text from
            // bindWithDefaults.
            this.listFragment.showEmpty(this.tips);
        } else if (viewState instanceof ViewState.Error) {
            DataListFragment fragment = this.listFragment;
            String message = ((ViewState.Error) viewState).getMessage();
            // The fallback text is shorter than the footer one and has no reload prompt.
            if (message == null) {
                message = "加载失败";
            }
            // The page-level error, with no footer message.
            fragment.showError(message, false);
        }
    }
}
