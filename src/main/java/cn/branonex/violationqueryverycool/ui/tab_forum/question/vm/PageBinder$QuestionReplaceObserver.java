package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

import java.util.Collection;

/**
 * Passes each moreItems emission to QuestionListFragment.showMoreItems.
 */
final class PageBinder$QuestionReplaceObserver extends O00oOooO implements Function1 {
    final QuestionListFragment $listFragment;

    PageBinder$QuestionReplaceObserver(QuestionListFragment questionListFragment) {
        super(1);
        this.$listFragment = questionListFragment;
    }

    public final void replace(Collection<?> collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        // Mask 2 leaves the second showMoreItems argument at its default, so the 0 here is
        // ignored.
        QuestionListFragment.showMoreItems$default(this.$listFragment, (Collection) collection, 0, 2, null);
    }

    @Override
    public Object invoke(Object obj) {
        replace((Collection) obj);
        return Unit.O000000o;
    }
}
