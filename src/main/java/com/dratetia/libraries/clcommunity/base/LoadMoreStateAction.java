/*
 * Maps load-more states from the view model onto a list fragment's footer. Hidden calls hideFoot
 * and Empty calls disableMore. An Error calls showError with true as the second argument, and its
 * message falls back to a fixed "load failed, tap to reload" text when it is null.
 */
package com.dratetia.libraries.clcommunity.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.support.cllistfragment.DataListFragment;

final class LoadMoreStateAction extends Lambda implements Function1 {
    final DataListFragment listFragment;

    LoadMoreStateAction(DataListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }

    @Override
    public Object invoke(Object obj) {
        onLoadMoreState((ViewState) obj);
        return Unit.INSTANCE;
    }

    public final void onLoadMoreState(com.dratetia.libraries.clcommunity.extra.ViewState viewState) {
        // States are matched with the null-safe areEqual for the Hidden and Empty singletons, and
        // with instanceof for Error; any other state falls through and does nothing.
        if (Intrinsics.areEqual(viewState, ViewState.Hidden.INSTANCE)) {
            this.listFragment.hideFoot();
        } else if (Intrinsics.areEqual(viewState, ViewState.Empty.INSTANCE)) {
            this.listFragment.disableMore();
        } else if (viewState instanceof ViewState.Error) {
            DataListFragment fragment = this.listFragment;
            String message = ((ViewState.Error) viewState).getMessage();
            // The fallback text keeps the reload prompt, unlike the shorter page-level one in
            // StateAction.
            if (message == null) {
                message = "加载失败,点击重新加载";
            }
            fragment.showError(message, true);
        }
    }
}
