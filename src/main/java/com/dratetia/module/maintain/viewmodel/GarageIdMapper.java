/*
 * Reduces a car RepoResult to the garage id of its HomeCarModel, or null when the result failed or
 * holds no model, as a stateless Function shared through INSTANCE.
 */
package com.dratetia.module.maintain.viewmodel;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.maintain.model.HomeCarModel;

final class GarageIdMapper<I, O> implements Function {
    public static final GarageIdMapper INSTANCE;

    public final String mapToGarageId(RepoResult<HomeCarModel> result) {
        HomeCarModel model = (HomeCarModel) (result.isFailure() ? null : result.getValue());
        // A null model, from either the failure branch or the result itself, returns null before
        // getGarageId is ever called.
        return model != null ? model.getGarageId() : null;
    }

    @Override
    public Object apply(Object input) {
        return mapToGarageId((RepoResult) input);
    }

    static {
        GarageIdMapper mapper = new GarageIdMapper();
        INSTANCE = mapper;
    }
}
