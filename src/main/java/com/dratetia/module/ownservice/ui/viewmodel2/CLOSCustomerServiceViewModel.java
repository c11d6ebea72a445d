/*
 * Turns page numbers into customer-service data. loadPage pushes a page into pageTrigger,
 * switchMap asks the repository for that page, and map reduces each response to its data through
 * CustomerServiceDataFunction. Requests run only while serviceModel has an active observer, and
 * each new page replaces the previous request's source.
 */
package com.dratetia.module.ownservice.ui.viewmodel2;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel;
import com.dratetia.module.ownservice.ui.viewmodel.CustomerServiceViewModel;

public final class CLOSCustomerServiceViewModel extends ViewModel {
    private final CustomerServiceViewModel repository = new CustomerServiceViewModel();
    private final MutableLiveData<Integer> pageTrigger = new MutableLiveData<>();
    private final LiveData<CLOSCustomerServiceModel> serviceModel;

    public CLOSCustomerServiceViewModel() {
        // switchMap drops the LiveData of the previous page when a new page arrives, so a late
        // response for an old page is not delivered.
        LiveData<CLOSCustomerServiceModel> map = Transformations.map(Transformations.switchMap(this.pageTrigger, new Function() {
            @Override
            public Object apply(Object o) {
                return requestPage((Integer) o);
            }

            public final LiveData<ResponseResult<CLOSCustomerServiceModel>> requestPage(Integer page) {
                return repository.loadCustomerService(page);
            }
        }), (Function) CustomerServiceDataFunction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(map, "Transformations.map(Tran…    it.data\n            }");
        this.serviceModel = map;
    }

    public final LiveData<CLOSCustomerServiceModel> getServiceModel() {
        return this.serviceModel;
    }

    /**
     * Must be called on the main thread, because it uses setValue rather than postValue.
     */
    public final void loadPage(int page) {
        this.pageTrigger.setValue(Integer.valueOf(page));
    }
}
