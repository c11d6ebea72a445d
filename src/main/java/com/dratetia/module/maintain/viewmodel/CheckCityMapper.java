/*
 * Converts a check-city RepoResult into its HomeCheckCityModel, or null when the result failed, as
 * a stateless Function that a Transformations.map call can share.
 */
package com.dratetia.module.maintain.viewmodel;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.maintain.model.HomeCheckCityModel;

final class CheckCityMapper<I, O> implements Function {
    /**
     * One shared instance serves every caller because the mapper holds no state.
     */
    public static final CheckCityMapper INSTANCE;

    public final HomeCheckCityModel mapToCheckCity(RepoResult<HomeCheckCityModel> result) {
        return (HomeCheckCityModel) (result.isFailure() ? null : result.getValue());
    }

    @Override
    public Object apply(Object input) {
        return mapToCheckCity((RepoResult) input);
    }

    static {
        CheckCityMapper mapper = new CheckCityMapper();
        INSTANCE = mapper;
    }
}
