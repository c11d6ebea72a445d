package com.dratetia.support.courier.callback;

/** Marks a courier client interface, which CourierManager.getModule hands out as a proxy. */
public interface CourierModule {
}
