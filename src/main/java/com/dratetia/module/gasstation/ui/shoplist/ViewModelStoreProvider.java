/*
 * A zero-argument function that, on each call, invokes its owner producer, casts the result to
 * ViewModelStoreOwner and returns that owner's ViewModelStore. The fragment's ViewModel lazy uses
 * it to find the store when the ViewModel is first needed.
 */
package com.dratetia.module.gasstation.ui.shoplist;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Supplies the ViewModelStore of the owner given by the owner producer
 */
public final class ViewModelStoreProvider extends Lambda implements Function0 {

    public final ViewModelStore getViewModelStore() {
        ViewModelStore viewModelStore;
        final Function0 ownerProducer3;
        ownerProducer3 = this.ownerProducer;
        // The producer's result must be a ViewModelStoreOwner, or the cast throws
        // ClassCastException. The store is looked up on every call and never cached.
        viewModelStore = ((ViewModelStoreOwner)ownerProducer3.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProvider(final  Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }



    /**
     * Supplies the owner; in this code it is a FragmentProvider that returns CLGSShopListFragment.
     */
    final Function0 ownerProducer;

    @Override
    public Object invoke() {
        return getViewModelStore();
    }
}
