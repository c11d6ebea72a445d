/*
 * Sends each collection from the moreItems stream, as wired by PageBinder.bindQuestionList, to the
 * question fragment's addMoreData.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

import java.util.Collection;

final class QuestionReplaceObserver extends Lambda implements Function1 {
    final QuestionListFragment listFragment;

    QuestionReplaceObserver(QuestionListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }

    public final void replace(Collection<?> collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        // The second argument is always the constant 0 whatever the collection's size; for
        // example, an emission of five items is still passed with 0.
        this.listFragment.addMoreData(collection, 0);
    }

    @Override
    public Object invoke(Object obj) {
        replace((Collection) obj);
        return Unit.INSTANCE;
    }
}
