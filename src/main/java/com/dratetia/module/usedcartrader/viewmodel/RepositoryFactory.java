package com.dratetia.module.usedcartrader.viewmodel;

import com.dratetia.module.usedcartrader.repository.CarConditionRepository;
import com.dratetia.module.usedcartrader.repository.DetailRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Function0 used as the lazy initializer for ConditionViewModel's repository. Each invoke creates
 * a new CarConditionRepository, the repository of the search conditions.
 */
final class RepositoryFactory extends Lambda implements Function0 {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    RepositoryFactory() {
        super(0);
    }


    public final CarConditionRepository createRepository() {
        return new CarConditionRepository();
    }

    @Override
    public Object invoke() {
        return this.createRepository();
    }

    /**
     * A no-argument function (arity 0) handed to LazyKt.lazy in SearchViewModel.
     */
    static final class Search extends Lambda implements Function0 {
        public static final Search INSTANCE = new Search();

        @Override
        public Object invoke() {
            // Returns Object because Function0 is generic; the caller casts the result to
            // DetailRepository.
            return this.createRepository();
        }

        public final DetailRepository createRepository() {
            return new DetailRepository();
        }

        Search() {
            super(0);
        }
    }
}
