/*
 * Event describing a chosen car type by main name, sub-type name and id. The sub-name and id are
 * null-checked, but carName may be null. equals treats two null carNames as equal and hashCode
 * hashes a null carName as 0. All three fields feed equality, hashing and the string form.
 */
package com.dratetia.libraries.clcommunity.event;

import kotlin.jvm.internal.Intrinsics;

/**
 * 描述 车型事件
 */
public final class CarTypeEvent {
    // 车型名
    private String carName;
    // 子车型名
    private String carSubName;
    // 车型id
    private String carId;

    public CarTypeEvent(String carName, String carSubName, String carId) {
        Intrinsics.checkNotNullParameter(carSubName, "carSubName");
        Intrinsics.checkNotNullParameter(carId, "carId");
        this.carName = carName;
        this.carSubName = carSubName;
        this.carId = carId;
    }

    public final String getCarName() {
        return carName;
    }

    public final String getCarSubName() {
        return carSubName;
    }

    public final String getCarId() {
        return carId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CarTypeEvent)) return false;
        CarTypeEvent carTypeEvent = (CarTypeEvent) o;
        if (!Intrinsics.areEqual(this.carName, carTypeEvent.carName)) return false;
        if (!Intrinsics.areEqual(this.carSubName, carTypeEvent.carSubName)) return false;
        if (!Intrinsics.areEqual(this.carId, carTypeEvent.carId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With carName null the first term is 0, so the result reduces to
        // 31*hash(carSubName)+hash(carId). For sub-name "a" and id "b" that is 31*97+98 = 3105.
        int result = carName != null ? carName.hashCode() : 0;
        result = 31 * result + (carSubName != null ? carSubName.hashCode() : 0);
        result = 31 * result + (carId != null ? carId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CarTypeEvent(carName=" + this.carName + ", carSubName=" + this.carSubName + ", carId=" + this.carId + ")";
    }
}
