/*
 * Looks up inspection order info by plate. search(plate) sets trigger, and switchMap passes that
 * plate to repository.fetchCarInfo and forwards its ApiResponse to observers of getResult(). A new
 * search replaces the source of the previous one, so observers follow only the latest plate's
 * request.
 */
package com.dratetia.module.carservice.viewmodel;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.module.carservice.viewmodel.repository.CarServiceRepository;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;

public final class CLCSInspectionViewModel extends AndroidViewModel {
    private final CarServiceRepository repository = new CarServiceRepository();
    private final MutableLiveData<String> trigger = new MutableLiveData<>();
    private final LiveData<ApiResponse<InspectionOrderInfo>> result;

    public CLCSInspectionViewModel(Application application) {
        super(application);
        LiveData<ApiResponse<InspectionOrderInfo>> switchMap = Transformations.switchMap(trigger, new Function<String, LiveData<ApiResponse<InspectionOrderInfo>>>() {
            @Override
            public final LiveData<ApiResponse<InspectionOrderInfo>> apply(String plate) {
                return repository.fetchCarInfo(plate);
            }
        });
        result = switchMap;
    }

    public final LiveData<ApiResponse<InspectionOrderInfo>> getResult() {
        return result;
    }

    public final void search(String plate) {
        // setValue must be called on the main thread.
        trigger.setValue(plate);
    }
}
