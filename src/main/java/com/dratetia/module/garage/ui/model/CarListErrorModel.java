/*
 * Error row model for the car list, which GarageCarListAdapter registers with its own provider.
 * Equality and hash code depend only on the message text, so two instances with the same text are
 * equal. The constructor rejects a null message.
 */
package com.dratetia.module.garage.ui.model;

import kotlin.jvm.internal.Intrinsics;

public final class CarListErrorModel {

    private final String message;

    public CarListErrorModel(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CarListErrorModel) {
                CarListErrorModel garageCarListErrorModel = (CarListErrorModel) o;
                if (Intrinsics.areEqual(this.message, garageCarListErrorModel.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String value = this.message;
        return value != null?value.hashCode():0;
    }

    @Override
    public String toString() {
        return "GarageCarListErrorModel(message=" + this.message + ")";
    }
}
