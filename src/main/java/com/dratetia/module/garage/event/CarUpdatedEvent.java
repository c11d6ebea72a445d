/*
 * Immutable event that carries a car model whose garage information changed. Equality and hashing
 * follow the carried model alone, so handlers comparing events see two updates of equal models as
 * the same.
 */
package com.dratetia.module.garage.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.garage.model.CLGarageCarModel;

/**
 * 车辆在车库内更新信息事件
 *
 */
public final class CarUpdatedEvent {

    private final CLGarageCarModel carModel;

    public CarUpdatedEvent(CLGarageCarModel carModel) {
        this.carModel = carModel;
    }


    public final CLGarageCarModel getCarModel() {
        return this.carModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // The null-safe comparison lets an event built with a null model still compare equal
            // to another null-model event.
            return o instanceof CarUpdatedEvent && Intrinsics.areEqual(this.carModel, ((CarUpdatedEvent) o).carModel);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        CLGarageCarModel model = this.carModel;
        // Returns 0 for a null model, keeping the equals and hashCode contract intact.
        return model != null ? model.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CLGarageEventCarUpdated(carModel=" + this.carModel + ")";
    }

}
