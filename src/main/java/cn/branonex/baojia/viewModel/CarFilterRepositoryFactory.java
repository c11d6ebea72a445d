/*
 * Supplies FilterCarResViewModel objects through Function0.invoke, making a new one per call;
 * INSTANCE keeps no state, so every CarFilterViewModel can hand the same factory to its own lazy.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.repository.carfilter.FilterCarResViewModel;

/**
 * This creates one FilterCarResViewModel per lazy delegate, on first access.
 */
final class CarFilterRepositoryFactory extends Lambda<FilterCarResViewModel> implements Function0<FilterCarResViewModel> {
    public static final CarFilterRepositoryFactory INSTANCE = new CarFilterRepositoryFactory();

    CarFilterRepositoryFactory() {
        // The 0 is the function's arity, matching Function0.
        super(0);
    }

    @Override
    public FilterCarResViewModel invoke() {
        return createRepository();
    }

    public final FilterCarResViewModel createRepository() {
        return new FilterCarResViewModel();
    }
}
