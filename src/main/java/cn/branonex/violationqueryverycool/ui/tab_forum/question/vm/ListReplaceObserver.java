/*
 * Sends each collection from a view model's moreItems stream, as wired by PageBinder.bindList, to
 * the fragment's showRefreshData, with no page size involved.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.Collection;

/**
 * Passes each moreItems emission to DataListFragment.showMoreItems.
 */
final class ListReplaceObserver extends Lambda implements Function1 {
    final DataListFragment listFragment;

    ListReplaceObserver(DataListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }

    public final void replace(Collection<?> collection) {
        Intrinsics.checkNotNullParameter(collection, "it");
        this.listFragment.showRefreshData(collection);
    }

    @Override
    public Object invoke(Object obj) {
        // Unchecked cast: a value that is not a Collection throws ClassCastException before
        // replace runs.
        replace((Collection) obj);
        return Unit.INSTANCE;
    }
}
