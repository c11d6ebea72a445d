/*
 * Shared, stateless mapping that takes an order-evaluation ResponseResult and returns its data as
 * a CLOSOrderEvaluateModel, after the evaluation request.
 */
package com.dratetia.module.ownservice.ui.viewmodel2;

import androidx.arch.core.util.Function;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel;

final class OrderEvaluateDataFunction<I, O> implements Function {

    public static final OrderEvaluateDataFunction INSTANCE = new OrderEvaluateDataFunction();

    @Override
    public Object apply(Object o) {
        // Any input that is not a ResponseResult fails with a ClassCastException.
        return extractData((ResponseResult) o);
    }

    /**
     * Makes no success check and passes on whatever getData returns.
     */
    public final CLOSOrderEvaluateModel extractData(ResponseResult<CLOSOrderEvaluateModel> responseResult) {
        return (CLOSOrderEvaluateModel) responseResult.getData();
    }
}
