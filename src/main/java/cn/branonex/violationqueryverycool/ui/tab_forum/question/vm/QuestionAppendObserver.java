/*
 * Forwards each collection from the items stream, as wired by PageBinder.bindQuestionList, to the
 * question fragment's setData, with an empty second argument and the page size fixed at
 * construction.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

import java.util.Collection;

final class QuestionAppendObserver extends Lambda implements Function1 {
    final QuestionListFragment listFragment;
    final int pageSize;

    QuestionAppendObserver(QuestionListFragment listFragment, int pageSize) {
        super(1);
        this.listFragment = listFragment;
        this.pageSize = pageSize;
    }

    public final void append(Collection<?> collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        // The same pageSize is sent with every emission, since it cannot change after binding.
        this.listFragment.setData(collection, "", this.pageSize);
    }

    @Override
    public Object invoke(Object obj) {
        append((Collection) obj);
        return Unit.INSTANCE;
    }
}
