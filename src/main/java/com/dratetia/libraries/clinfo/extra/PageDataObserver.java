package com.dratetia.libraries.clinfo.extra;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.dratetia.support.cllistfragment.ListFragment2;

import java.util.Collection;

/**
 * Appends one page of data to the list using the given type.
 */
final class PageDataObserver extends Lambda implements Function1 {

    final /* synthetic */ ListFragment2 $listFragment;
    final /* synthetic */ int $type;

    public final void applyPage(Collection collection) {
        // The 2 is a default-argument mask meaning the second parameter (null here) takes its
        // default value.
        ListFragment2.showPageData$default(this.$listFragment, collection, null, this.$type, 2, null);
    }

    @Override
    public Object invoke(Object obj) {
        applyPage((Collection) obj);
        return Unit.INSTANCE;
    }

    PageDataObserver(ListFragment2 listFragment2, int i) {
        super(1);
        this.$listFragment = listFragment2;
        this.$type = i;
    }
}
