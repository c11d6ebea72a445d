/*
 * Immutable event that carries the car model chosen in the garage. Its equality depends only on
 * the carried model, so selecting the same model twice yields equal events.
 */
package com.dratetia.module.garage.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.garage.model.CLGarageCarModel;

/**
 * 车库选中车辆事件
 *
 */
public final class CarSelectedEvent {

    private final CLGarageCarModel carModel;

    public CarSelectedEvent(CLGarageCarModel carModel) {
        this.carModel = carModel;
    }

    public final CLGarageCarModel getCarModel() {
        return this.carModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // Any other event class, even one that holds the same model, compares unequal because
            // of the exact instanceof check.
            return o instanceof CarSelectedEvent && Intrinsics.areEqual(this.carModel, ((CarSelectedEvent)o).carModel);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        CLGarageCarModel model = this.carModel;
        // A null model maps to 0, which matches equals treating two null models as equal.
        return model != null ? model.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CLGarageEventCarSelected(carModel=" + this.carModel + ")";
    }

}
