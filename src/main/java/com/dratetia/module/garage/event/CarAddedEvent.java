/*
 * Immutable event that carries the car model added to the garage. Two events are equal when their
 * car models are equal, which makes the class behave like a value object.
 */
package com.dratetia.module.garage.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.garage.model.CLGarageCarModel;

/**
 * 车辆加入车库事件
 *
 */
public final class CarAddedEvent {

    private final CLGarageCarModel carModel;

    public CarAddedEvent(CLGarageCarModel carModel) {
        this.carModel = carModel;
    }

    public final CLGarageCarModel getCarModel() {
        return this.carModel;
    }

    @Override
    public boolean equals(Object o) {
        // Intrinsics.areEqual treats two null car models as equal, so no null check is needed
        // here.
        if (this != o) {
            return o instanceof CarAddedEvent && Intrinsics.areEqual(this.carModel, ((CarAddedEvent)o).carModel);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        CLGarageCarModel model = this.carModel;
        // A null model hashes to 0, which stays consistent with the null-tolerant equals.
        return model != null ? model.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CLGarageEventCarAdded(carModel=" + this.carModel + ")";
    }

}
