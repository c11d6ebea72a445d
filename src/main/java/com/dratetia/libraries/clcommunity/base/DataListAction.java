/*
 * A Kotlin function object that takes each emitted collection and hands it to a list fragment as a
 * full page through setData. It passes an empty string as the second argument and the page size
 * fixed when the object was built.
 */
package com.dratetia.libraries.clcommunity.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.cllistfragment.DataListFragment;

import java.util.Collection;

final class DataListAction extends Lambda implements Function1 {
    final DataListFragment listFragment;
    final int pageSize;

    DataListAction(DataListFragment listFragment, int pageSize) {
        super(1);
        this.listFragment = listFragment;
        this.pageSize = pageSize;
    }

    @Override
    public Object invoke(Object obj) {
        // The unchecked cast throws ClassCastException for any value that is not a Collection, and
        // the Unit result lets this object stand in for a Kotlin lambda that returns nothing.
        onData((Collection) obj);
        return Unit.INSTANCE;
    }

    public final void onData(Collection<? extends Object> collection) {
        DataListFragment fragment = this.listFragment;
        // A null collection throws here, with "it" as the reported name, before the fragment is
        // touched.
        Intrinsics.checkNotNullExpressionValue(collection, "it");
        fragment.setData(collection, "", this.pageSize);
    }
}
