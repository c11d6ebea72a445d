/*
 * EventBus event that LocalCityHelper.saveLocation posts with the CarGuardianCarInfo it just
 * stored.
 */
package com.dratetia.support.location;

public class LocationEvent {

    public LocationEvent( CarGuardianCarInfo carInfo) {
        this.info = carInfo;
    }

    private CarGuardianCarInfo info;

    public CarGuardianCarInfo getInfo() {
        return info;
    }
}
