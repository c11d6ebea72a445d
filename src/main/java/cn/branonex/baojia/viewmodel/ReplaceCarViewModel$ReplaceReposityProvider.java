package cn.branonex.baojia.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.repository.replace.ReplaceReposity;

/**
 * A single stateless factory shared by all ReplaceCarViewModel instances. The lazy delegate calls
 * it once per view model, so each one gets its own repository.
 */
final class ReplaceCarViewModel$ReplaceReposityProvider extends Lambda implements Function0<ReplaceReposity> {
    public static final ReplaceCarViewModel$ReplaceReposityProvider instance = new ReplaceCarViewModel$ReplaceReposityProvider();

    ReplaceCarViewModel$ReplaceReposityProvider() {
        super(0);
    }

    @Override
    public final ReplaceReposity invoke() {
        return createRepository();
    }

    /**
     * Every call builds a new repository, and caching is left to the lazy delegate.
     */
    public final ReplaceReposity createRepository() {
        return new ReplaceReposity();
    }
}
