package com.dratetia.support.courier.callback;

import com.dratetia.support.courier.RouteRegistry;

/**
 * 路由注册
 */
public abstract class CourierRegistrar {

    /**
     * 将路由注册到中转仓
     */
    public abstract void register(final RouteRegistry registry);

}
