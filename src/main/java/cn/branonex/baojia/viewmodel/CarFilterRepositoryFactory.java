package cn.branonex.baojia.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.repository.carfilter.FilterCarRepository;

/**
 * This creates one FilterCarRepository per lazy delegate, on first access.
 */
final class CarFilterRepositoryFactory extends Lambda implements Function0<FilterCarRepository> {
    public static final CarFilterRepositoryFactory INSTANCE = new CarFilterRepositoryFactory();

    CarFilterRepositoryFactory() {
        super(0);
    }

    @Override
    public FilterCarRepository invoke() {
        return createRepository();
    }

    public final FilterCarRepository createRepository() {
        return new FilterCarRepository();
    }
}
