/*
 * Maps a RepoResult of express info to its model, or to null when the result failed, for
 * Transformations.map in MaintenanceOrderDetailViewModel; the stateless INSTANCE is shared by
 * every caller.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import androidx.arch.core.util.Function;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.maintain.model.OrderExpressInfoModel;

final class ExpressInfoOrNullFunction<I, O> implements Function {
    public final static ExpressInfoOrNullFunction INSTANCE = new ExpressInfoOrNullFunction();

    @Override
    public Object apply(Object value) {
        return this.getExpressInfoOrNull((RepoResult) value);
    }

    public final OrderExpressInfoModel getExpressInfoOrNull(RepoResult<OrderExpressInfoModel> it) {
        return it.isFailure() ? null : (OrderExpressInfoModel) it.getValue();
    }
}
