/*
 * Reacts to the view model's pageState stream for a whole-page load. Network errors and errors go
 * to the fragment with the flag false. Success ends the refresh indicator and shows the bound tips
 * text if the list is still empty; other states do nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.support.cllistfragment.DataListFragment;

final class ListStateTipsObserver extends Lambda implements Function1 {
    final DataListFragment listFragment;
    final String tips;

    ListStateTipsObserver(DataListFragment listFragment, String tips) {
        super(1);
        this.listFragment = listFragment;
        this.tips = tips;
    }

    public final void handleStateTips(UiState uiState) {
        Intrinsics.checkNotNullParameter(uiState, "it");
        if (Intrinsics.areEqual(uiState, UiState.NetError.INSTANCE)) {
            this.listFragment.showNetError(false);
        } else if (Intrinsics.areEqual(uiState, UiState.Success.INSTANCE)) {
            // stopRefresh runs before the emptiness check, so the indicator stops whether or not
            // any data arrived.
            this.listFragment.stopRefresh();
            // Checks the adapter's current list, not an emitted collection, so the result reflects
            // whatever items were shown by the time Success arrives; for example, a load that
            // delivered zero items leaves the list empty, and the tips text appears.
            if (this.listFragment.getAdapter().getDataList().isEmpty()) {
                this.listFragment.showEmpty(this.tips);
            }
        } else if (uiState instanceof UiState.Error) {
            DataListFragment listFragment2 = this.listFragment;
            String message = ((UiState.Error) uiState).getMessage();
            if (message == null) {
                // This fallback is shorter than the reload prompt used by ListStateObserver.
                message = "加载失败";
            }
            listFragment2.showError(message, false);
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleStateTips((UiState) obj);
        return Unit.INSTANCE;
    }
}
