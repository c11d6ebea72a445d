/*
 * A zero-argument function that returns the fragment it was built with; CLGSShopListFragment
 * passes itself in so that ViewModelStoreProvider can reach that fragment's ViewModelStore.
 */
package com.dratetia.module.gasstation.ui.shoplist;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;

/**
 * Supplies the fragment that owns the ViewModelStore
 */
public final class FragmentProvider extends Lambda implements Function0 {
    public final Fragment getFragment() {
        return fragment;
    }

    public FragmentProvider(final Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }


    final Fragment fragment;

    @Override
    public Object invoke() {
        // Returns the same fragment on every call.
        return getFragment();
    }
}
