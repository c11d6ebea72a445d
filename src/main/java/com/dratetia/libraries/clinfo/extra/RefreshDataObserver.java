/*
 * A one-argument function that hands each refresh collection to the fragment's showRefreshData, so
 * the shown data is replaced rather than appended.
 */
package com.dratetia.libraries.clinfo.extra;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.Collection;

final class RefreshDataObserver extends Lambda implements Function1 {

    final DataListFragment listFragment;

    public final void applyRefresh(Collection it) {
        DataListFragment listFragment = this.listFragment;
        // Throws at once if the emitted collection is null, before the fragment is called.
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        listFragment.showRefreshData(it);
    }

    @Override
    public Object invoke(Object obj) {
        applyRefresh((Collection) obj);
        return Unit.INSTANCE;
    }

    RefreshDataObserver(DataListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }
}
