package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.module.usedcartrader.repository.SearchRepository;

/**
 * A no-argument function (arity 0) handed to LazyKt.lazy in SearchViewModel.
 */
final class RepositoryFactory extends Lambda implements Function0 {
    public static final RepositoryFactory INSTANCE = new RepositoryFactory();

    @Override
    public Object invoke() {
        // Returns Object because Function0 is generic; the caller casts the result to
        // SearchRepository.
        return this.createRepository();
    }

    public final SearchRepository createRepository() {
        return new SearchRepository();
    }

    RepositoryFactory() {
        super(0);
    }
}
