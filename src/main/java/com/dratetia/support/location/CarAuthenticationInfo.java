/*
 * Event that LocalCityHelper.savePlatformLocation posts on EventBus, wrapping the published
 * PlatformLocation.
 */
package com.dratetia.support.location;

public class CarAuthenticationInfo {

    public CarAuthenticationInfo(PlatformLocation platformLocation) {
        this.platformLocation = platformLocation;
    }

    private PlatformLocation platformLocation;
}
