/*
 * Shared, stateless mapping that takes a customer-service ResponseResult and returns its data as a
 * CLOSCustomerServiceModel; it serves as the map step after the page request.
 */
package com.dratetia.module.ownservice.ui.viewmodel2;

import androidx.arch.core.util.Function;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel;

final class CustomerServiceDataFunction<I, O> implements Function {

    public static final CustomerServiceDataFunction INSTANCE = new CustomerServiceDataFunction();

    @Override
    public Object apply(Object o) {
        // Any input that is not a ResponseResult fails with a ClassCastException.
        return extractData((ResponseResult) o);
    }

    /**
     * Makes no success check and passes on whatever getData returns.
     */
    public final CLOSCustomerServiceModel extractData(ResponseResult<CLOSCustomerServiceModel> responseResult) {
        return (CLOSCustomerServiceModel) responseResult.getData();
    }
}
