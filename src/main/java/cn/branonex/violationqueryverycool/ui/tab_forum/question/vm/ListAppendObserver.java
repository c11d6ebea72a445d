/*
 * Adapts a one-argument callback to Kotlin's Function1 so that PageBinder.bindList can wrap it in
 * an OffNullObserver on a view model's items stream. Each emitted collection goes to the
 * fragment's showPageData, with an empty second argument and the page size captured at
 * construction.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.Collection;

/**
 * Passes each items emission to DataListFragment.showItems along with the page size fixed at bind
 * time.
 */
final class ListAppendObserver extends Lambda implements Function1 {
    final DataListFragment listFragment;
    final int pageSize;

    ListAppendObserver(DataListFragment listFragment, int pageSize) {
        // Arity 1 tells the Kotlin runtime that this function takes one argument.
        super(1);
        this.listFragment = listFragment;
        this.pageSize = pageSize;
    }

    public final void append(Collection<?> collection) {
        // Throws at once on a null value instead of passing null on to the fragment.
        Intrinsics.checkNotNullParameter(collection, "it");
        this.listFragment.showPageData(collection, "", this.pageSize);
    }

    @Override
    public Object invoke(Object obj) {
        append((Collection) obj);
        return Unit.INSTANCE;
    }
}
