/*
 * Converts a conditions repository reply into its list, or null when the reply is a failure, and
 * is shared through the single INSTANCE as the map function for the conditions LiveData.
 */
package com.dratetia.module.maintain.ui.oil;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;

import java.util.List;

final class ConditionsExtractor implements Function<RepoResult<List<CLOSMotorOilConditionsResult>>, List<CLOSMotorOilConditionsResult>> {
    public static final ConditionsExtractor INSTANCE = new ConditionsExtractor();

    @Override
    public List<CLOSMotorOilConditionsResult> apply(RepoResult<List<CLOSMotorOilConditionsResult>> input) {
        return input.isFailure() ? null : (List<CLOSMotorOilConditionsResult>) input.getValue();
    }
}
