package com.dratetia.support.courier;

/** Handed to a CourierRegistrar: the routes it adds go to the CourierManager. */
public final class RouteRegistry {

    public RouteRegistry add(String pageName, String className, String moduleName) {
        CourierManager.getInstance().addRoute(new CourierRoute(pageName, className, moduleName));
        return this;
    }
}
