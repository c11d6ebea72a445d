/*
 * A Kotlin function object that appends each emitted collection to a list fragment through
 * addMoreData, always passing 0 as the second argument.
 */
package com.dratetia.libraries.clcommunity.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.Collection;

final class NextDataListAction extends Lambda implements Function1 {
    final DataListFragment listFragment;

    NextDataListAction(DataListFragment listFragment) {
        super(1);
        this.listFragment = listFragment;
    }

    @Override
    public Object invoke(Object obj) {
        // A value that is not a Collection fails the cast here with ClassCastException.
        onNextData((Collection) obj);
        return Unit.INSTANCE;
    }

    public final void onNextData(Collection<? extends Object> collection) {
        DataListFragment fragment = this.listFragment;
        // A null collection throws here, so addMoreData is never called with null.
        Intrinsics.checkNotNullExpressionValue(collection, "it");
        fragment.addMoreData(collection, 0);
    }
}
