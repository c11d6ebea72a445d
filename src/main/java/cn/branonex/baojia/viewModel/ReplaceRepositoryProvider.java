/*
 * Supplies the Lazy initializer for ReplaceCarViewModel: one shared stateless instance that builds
 * a new CompareViewModel whenever it runs.
 */
package cn.branonex.baojia.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.viewmodel.compare.CompareViewModel;

final class ReplaceRepositoryProvider extends Lambda<CompareViewModel> implements Function0<CompareViewModel> {
    public static final ReplaceRepositoryProvider instance = new ReplaceRepositoryProvider();

    ReplaceRepositoryProvider() {
        super(0);
    }

    @Override
    public final CompareViewModel invoke() {
        return createRepository();
    }

    /**
     * Runs once per ReplaceCarViewModel, because each one's Lazy caches the result.
     */
    public final CompareViewModel createRepository() {
        return new CompareViewModel();
    }
}
