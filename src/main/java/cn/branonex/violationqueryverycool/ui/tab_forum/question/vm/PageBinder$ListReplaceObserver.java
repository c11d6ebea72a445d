package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import O00000Oo.O0000O0o.O000000o.O00000Oo_2;
import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;
import O00000Oo.O000Oo0;

import com.dratetia.support.cllistfragment.ListFragment2;

import java.util.Collection;

/**
 * Passes each moreItems emission to ListFragment2.showMoreItems.
 */
final class PageBinder$ListReplaceObserver extends O00oOooO implements O00000Oo_2 {
    final ListFragment2 $listFragment;

    PageBinder$ListReplaceObserver(ListFragment2 listFragment2) {
        super(1);
        this.$listFragment = listFragment2;
    }

    public final void replace(Collection<?> collection) {
        O0000o.O00000Oo(collection, "it");
        // Mask 2 leaves the second showMoreItems argument at its default, so the 0 here is
        // ignored.
        ListFragment2.showMoreItems$default(this.$listFragment, (Collection) collection, 0, 2, null);
    }

    @Override
    public Object invoke(Object obj) {
        replace((Collection) obj);
        return O000Oo0.O000000o;
    }
}
