/*
 * Keeps the selected garage car and garage type as observable state: setters push new values, and
 * the UI observes them through the read-only LiveData getters.
 */
package com.dratetia.module.garage.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageType;

public final class GarageCarListViewModel extends ViewModel {
    private final MutableLiveData<CLGarageCarModel> carModel;
    private final MutableLiveData<CLGarageType> garageType;

    public final LiveData<CLGarageCarModel> getCarModel() {
        return this.carModel;
    }

    public final LiveData<CLGarageType> getGarageType() {
        return this.garageType;
    }

    public GarageCarListViewModel() {
        this.carModel = new MutableLiveData<>();
        this.garageType = new MutableLiveData<>();
    }

    /**
     * setValue notifies active observers at once and must be called on the main thread; a null
     * model is stored and delivered as is.
     */
    public final void setCarModel(CLGarageCarModel model) {
        this.carModel.setValue(model);
    }

    public final void setGarageType(CLGarageType garageType) {
        this.garageType.setValue(garageType);
    }
}
