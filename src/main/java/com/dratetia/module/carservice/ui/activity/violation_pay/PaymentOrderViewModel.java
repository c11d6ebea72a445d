/*
 * Turns car numbers pushed through queryOrder into an observable order; each new number starts a
 * repository load, and the result is mapped to a FreePointModel, or null on failure.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.module.carservice.bean.FreePointModel;

public final class PaymentOrderViewModel extends ViewModel {
    private final FreePointRepository repository = new FreePointRepository();
    private final MutableLiveData<String> carNumberInput = new MutableLiveData<>();
    /**
     * switchMap drops the previous load when a new number arrives, so observers of getOrder see
     * only the latest query; nothing loads before the first queryOrder.
     */
    private final LiveData<FreePointModel> orderLiveData = Transformations.map(Transformations.switchMap(carNumberInput, new Function<String, LiveData<RepoResult<FreePointModel>>>() {
        @Override
        public LiveData<RepoResult<FreePointModel>> apply(String it) {
            return repository.loadFreePoint(it);
        }
    }), FreePointOrderFunction.INSTANCE);

    public final LiveData<FreePointModel> getOrder() {
        return orderLiveData;
    }

    public final void queryOrder(String carNumber) {
        carNumberInput.setValue(carNumber);
    }
}
