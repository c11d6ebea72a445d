package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import O00000Oo.O0000O0o.O000000o.O00000Oo_2;
import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;
import O00000Oo.O000Oo0;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.QuestionListFragment;

import java.util.Collection;

/**
 * Passes each moreItems emission to QuestionListFragment.showMoreItems.
 */
final class PageBinder$QuestionReplaceObserver extends O00oOooO implements O00000Oo_2 {
    final QuestionListFragment $listFragment;

    PageBinder$QuestionReplaceObserver(QuestionListFragment questionListFragment) {
        super(1);
        this.$listFragment = questionListFragment;
    }

    public final void replace(Collection<?> collection) {
        O0000o.O00000Oo(collection, "it");
        // Mask 2 leaves the second showMoreItems argument at its default, so the 0 here is
        // ignored.
        QuestionListFragment.showMoreItems$default(this.$listFragment, (Collection) collection, 0, 2, null);
    }

    @Override
    public Object invoke(Object obj) {
        replace((Collection) obj);
        return O000Oo0.O000000o;
    }
}
