package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;
import kotlin.Unit;

import com.dratetia.support.cllistfragment.ListFragment2;

import java.util.Collection;

/**
 * Passes each items emission to ListFragment2.showItems along with the page size fixed at bind
 * time.
 */
final class PageBinder$ListAppendObserver extends O00oOooO implements Function1 {
    final ListFragment2 $listFragment;
    final int $pageSize;

    PageBinder$ListAppendObserver(ListFragment2 listFragment2, int i) {
        super(1);
        this.$listFragment = listFragment2;
        this.$pageSize = i;
    }

    public final void append(Collection<?> collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        // The null and 2 leave the second showItems argument at its default. pageSize is given
        // explicitly.
        ListFragment2.showItems$default(this.$listFragment, (Collection) collection, null, this.$pageSize, 2, null);
    }

    @Override
    public Object invoke(Object obj) {
        append((Collection) obj);
        return Unit.O000000o;
    }
}
