package com.dratetia.module.usedcartrader.viewmodel;

import com.dratetia.module.usedcartrader.repository.CarConditionRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Function0 used as the lazy initializer for ConditionViewModel's repository. Each invoke creates
 * a new CarConditionRepository.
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
}
