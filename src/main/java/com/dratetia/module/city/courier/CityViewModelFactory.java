/*
 * Supplies the no-argument initializer that the courier's Lazy calls to build a CityViewModel from
 * the application held by CityAppProvider.
 */
package com.dratetia.module.city.courier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.city.CityAppProvider;
import com.dratetia.module.city.viewmodel.CityViewModel;

final class CityViewModelFactory extends Lambda implements Function0 {
    public static final CityViewModelFactory INSTANCE = new CityViewModelFactory();

    CityViewModelFactory() {
        // The 0 passed to Lambda is the arity, matching Function0's invoke with no arguments.
        super(0);
    }

    @Override
    public final Object invoke() {
        return createViewModel();
    }

    public final CityViewModel createViewModel() {
        return new CityViewModel(CityAppProvider.INSTANCE.getApplication());
    }
}
