/*
 * Handles the tipState stream for the question fragment. Success re-enables loading more, and a
 * network error or an error is shown with the flag true, falling back to a built-in prompt when
 * the error has no message. Other states are ignored.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

final class QuestionStateObserver extends Lambda implements Function1 {
    final QuestionListFragment listFragment;

    QuestionStateObserver(QuestionListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }

    public final void handleState(UiState uiState) {
        Intrinsics.checkNotNullParameter(uiState, "it");
        // Equality with the singletons picks Success and NetError; Error is a class that carries a
        // message, so it is matched with instanceof and checked last.
        if (Intrinsics.areEqual(uiState, UiState.Success.INSTANCE)) {
            this.listFragment.enableLoadMore();
        } else if (Intrinsics.areEqual(uiState, UiState.NetError.INSTANCE)) {
            this.listFragment.showNetError(true);
        } else if (uiState instanceof UiState.Error) {
            QuestionListFragment questionListFragment = this.listFragment;
            String message = ((UiState.Error) uiState).getMessage();
            if (message == null) {
                message = "加载失败,点击重新加载";
            }
            questionListFragment.showError(message, true);
        }
    }

    @Override
    public Object invoke(Object obj) {
        // Returns Unit because Function1 must return a value.
        handleState((UiState) obj);
        return Unit.INSTANCE;
    }
}
