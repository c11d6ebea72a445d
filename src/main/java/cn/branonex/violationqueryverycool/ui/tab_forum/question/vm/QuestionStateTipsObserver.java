/*
 * Handles the pageState stream for the question fragment. Network errors and errors are reported
 * with the flag false, and success ends the refresh before showing the tips bound in PageBinder.
 * Unlike ListStateTipsObserver, the tips are shown after every success without checking whether
 * the list is empty.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

final class QuestionStateTipsObserver extends Lambda implements Function1 {
    final QuestionListFragment listFragment;
    final String tips;

    QuestionStateTipsObserver(QuestionListFragment listFragment, String tips) {
        super(1);
        this.listFragment = listFragment;
        this.tips = tips;
    }

    public final void handleStateTips(UiState uiState) {
        Intrinsics.checkNotNullParameter(uiState, "it");
        if (Intrinsics.areEqual(uiState, UiState.NetError.INSTANCE)) {
            this.listFragment.showNetError(false);
        } else if (Intrinsics.areEqual(uiState, UiState.Success.INSTANCE)) {
            QuestionListFragment questionListFragment = this.listFragment;
            // refreshComplete runs before showTips, so the refresh ends before the tips text is
            // applied.
            questionListFragment.refreshComplete();
            questionListFragment.showTips(this.tips);
        } else if (uiState instanceof UiState.Error) {
            QuestionListFragment questionListFragment2 = this.listFragment;
            String message = ((UiState.Error) uiState).getMessage();
            if (message == null) {
                // This fallback is shorter than the reload prompt used by QuestionStateObserver.
                message = "加载失败";
            }
            questionListFragment2.showError(message, false);
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleStateTips((UiState) obj);
        return Unit.INSTANCE;
    }
}
