/*
 * An immutable event carrying the selected shop model. Its equality and hash come from the model,
 * so events with equal models compare equal, and a null model hashes to 0.
 */
package com.dratetia.module.maintain.event;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.ownservice.model.CLOSShopModel;

/**
 * 商家选择
 */
public final class ShopSelectEvent {

    private final CLOSShopModel model;

    public ShopSelectEvent(CLOSShopModel model) {
        this.model = model;
    }

    public final CLOSShopModel getModel() {
        return model;
    }

    public String toString() {
        return "ShopSelectEvent(model=" + this.model + ")";
    }

    public int hashCode() {
        CLOSShopModel it = this.model;
        return it != null ? it.hashCode() : 0;
    }

    public boolean equals(Object object) {
        // Intrinsics.areEqual is null-safe, so two events holding null models are equal.
        return this == object || ((object instanceof ShopSelectEvent) && Intrinsics.areEqual(this.model, ((ShopSelectEvent) object).model));
    }

}
