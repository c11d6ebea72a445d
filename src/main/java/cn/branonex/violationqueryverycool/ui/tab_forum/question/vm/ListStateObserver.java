/*
 * Maps each UiState from the view model's tipState stream onto the list fragment. Success hides
 * the footer, while a network error or an error is shown with the flag true; any other state is
 * ignored.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.support.cllistfragment.DataListFragment;

final class ListStateObserver extends Lambda implements Function1 {
    final DataListFragment listFragment;

    ListStateObserver(DataListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }

    public final void handleState(UiState uiState) {
        Intrinsics.checkNotNullParameter(uiState, "it");
        // Success and NetError are matched by equality with their singleton instances, while Error
        // carries its own message and so is matched by type and checked last.
        if (Intrinsics.areEqual(uiState, UiState.Success.INSTANCE)) {
            this.listFragment.hideFoot();
        } else if (Intrinsics.areEqual(uiState, UiState.NetError.INSTANCE)) {
            this.listFragment.showNetError(true);
        } else if (uiState instanceof UiState.Error) {
            DataListFragment listFragment2 = this.listFragment;
            String message = ((UiState.Error) uiState).getMessage();
            // A null message falls back to the built-in reload prompt, so showError always
            // receives non-null text.
            if (message == null) {
                message = "加载失败,点击重新加载";
            }
            listFragment2.showError(message, true);
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleState((UiState) obj);
        return Unit.INSTANCE;
    }
}
