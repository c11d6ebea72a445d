/*
 * Value holder that wraps a list of BasicInfo. Two instances are equal when their lists are equal,
 * and hashCode follows the same list, so equal messages always hash alike.
 */
package com.dratetia.module.usedcartrader.adpter;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.module.usedcartrader.model.BasicInfo;

import java.util.List;

public final class CarBasicInfoMessage {
    private final List<BasicInfo> carBasicInfo;

    public final List<BasicInfo> getCarBasicInfo() {
        return this.carBasicInfo;
    }

    public CarBasicInfoMessage(List<BasicInfo> car_basic_info) {
        // A null list is rejected here, so getCarBasicInfo returns a non-null list.
        Intrinsics.checkNotNullParameter(car_basic_info, "car_basic_info");

        this.carBasicInfo = car_basic_info;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CarBasicInfoMessage) {
                CarBasicInfoMessage other = (CarBasicInfoMessage)o;
                if (Intrinsics.areEqual(this.carBasicInfo, other.carBasicInfo)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The null branch gives 0; with the constructor check in place the list's own hash is
        // used.
        return this.carBasicInfo != null ? this.carBasicInfo.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The text form is labelled BaseMessage and uses the constructor's parameter name.
        return "BaseMessage(car_basic_info=" + this.carBasicInfo + ")";
    }
}
