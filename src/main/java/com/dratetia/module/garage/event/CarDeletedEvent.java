/*
 * Immutable event that carries the car model removed from the garage. Equality, hashCode and
 * toString all depend only on that model, so two deletions of equal models compare equal.
 */
package com.dratetia.module.garage.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.garage.model.CLGarageCarModel;

/**
 * 车辆从车库移出事件
 *
 */
public final class CarDeletedEvent {

    private final CLGarageCarModel carModel;

    public CarDeletedEvent(CLGarageCarModel carModel) {
        this.carModel = carModel;
    }

    public final CLGarageCarModel getCarModel() {
        return this.carModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            // The instanceof test is false for null or other event types, and the model comparison
            // tolerates null on either side.
            return o instanceof CarDeletedEvent && Intrinsics.areEqual(this.carModel, ((CarDeletedEvent)o).carModel);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        CLGarageCarModel model = this.carModel;
        // A null model gives 0, so equal events, including both-null ones, share a hash code.
        return model != null ? model.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CLGarageEventCarDeleted(carModel=" + this.carModel + ")";
    }

}
