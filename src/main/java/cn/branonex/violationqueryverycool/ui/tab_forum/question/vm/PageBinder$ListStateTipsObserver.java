package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.state.UiState;

import com.dratetia.support.cllistfragment.ListFragment2;

/**
 * Handles pageState emissions for the whole page, using the tips text captured when bindList ran.
 */
final class PageBinder$ListStateTipsObserver extends O00oOooO implements Function1 {
    final ListFragment2 $listFragment;
    final String $tips;

    PageBinder$ListStateTipsObserver(ListFragment2 listFragment2, String str) {
        super(1);
        this.$listFragment = listFragment2;
        this.$tips = str;
    }

    public final void handleStateTips(UiState uiState) {
        Intrinsics.checkNotNullParameter(uiState, "it");
        if (Intrinsics.areEqual(uiState, UiState.NetError.INSTANCE)) {
            // Mask 1 leaves the showNetError flag at its default instead of passing true.
            ListFragment2.showNetError$default(this.$listFragment, false, 1, null);
        } else if (Intrinsics.areEqual(uiState, UiState.Success.INSTANCE)) {
            // refreshComplete runs before showTips. Both run on every Success, so each success
            // re-shows the tips text.
            this.$listFragment.refreshComplete();
            this.$listFragment.showTips(this.$tips);
        } else if (uiState instanceof UiState.Error) {
            ListFragment2 listFragment2 = this.$listFragment;
            String message = ((UiState.Error) uiState).getMessage();
            if (message == null) {
                message = "加载失败";
            }
            // Mask 2 leaves the flag at its default, unlike the explicit true used for tipState
            // errors.
            ListFragment2.showError$default(listFragment2, message, false, 2, null);
        }
    }

    @Override
    public Object invoke(Object obj) {
        handleStateTips((UiState) obj);
        return Unit.O000000o;
    }
}
