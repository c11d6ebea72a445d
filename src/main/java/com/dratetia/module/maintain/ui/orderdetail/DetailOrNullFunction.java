/*
 * Maps a RepoResult of order detail to its model, or to null when the result failed, for
 * Transformations.map in MaintenanceOrderDetailViewModel; the stateless INSTANCE is shared by
 * every caller.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.maintain.model.MaintenanceOrderDetailModel;

final class DetailOrNullFunction<I, O> implements Function {
    public final static DetailOrNullFunction INSTANCE = new DetailOrNullFunction();

    @Override
    public Object apply(Object value) {
        return this.getDetailOrNull((RepoResult) value);
    }

    public final MaintenanceOrderDetailModel getDetailOrNull(RepoResult<MaintenanceOrderDetailModel> it) {
        return it.isFailure() ? null : (MaintenanceOrderDetailModel) it.getValue();
    }
}
