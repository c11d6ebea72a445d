/*
 * A Kotlin-style one-argument function that forwards each emitted page collection to the list
 * fragment. It passes an empty tips string and the page type given at construction.
 */
package com.dratetia.libraries.clinfo.extra;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.Collection;

final class PageDataObserver extends Lambda implements Function1 {

    final DataListFragment listFragment;
    final int type;

    /**
     * The type is fixed for the life of this observer, so every page goes to the same list type.
     */
    public final void applyPage(Collection collection) {
        // The tips text is left at its default.
        this.listFragment.showPageData(collection, "", this.type);
    }

    @Override
    public Object invoke(Object obj) {
        applyPage((Collection) obj);
        return Unit.INSTANCE;
    }

    PageDataObserver(DataListFragment listFragment, int type) {
        // The argument 1 is the function's arity, matching the one-parameter invoke.
        super(1);
        this.listFragment = listFragment;
        this.type = type;
    }
}
