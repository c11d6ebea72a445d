/*
 * An immutable event carrying the selected oil model. Equality and hashing delegate to the model,
 * so two events holding equal models are interchangeable, and a null model is allowed.
 */
package com.dratetia.module.maintain.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.maintain.model.CLOSMotorOilModel;

/**
 * 机油选择
 */
public final class OilSelectEvent {

    private final CLOSMotorOilModel model;

    public OilSelectEvent(CLOSMotorOilModel model) {
        this.model = model;
    }

    public final CLOSMotorOilModel getModel() {
        return model;
    }

    public String toString() {
        return "OilSelectEvent(model=" + this.model + ")";
    }

    public int hashCode() {
        CLOSMotorOilModel it = this.model;
        return it != null ? it.hashCode() : 0;
    }

    public boolean equals(Object object) {
        // Intrinsics.areEqual treats two null models as equal, which matches hashCode returning 0
        // for null.
        return this == object || ((object instanceof OilSelectEvent) && Intrinsics.areEqual(this.model, ((OilSelectEvent) object).model));
    }
}
