package com.dratetia.support.courier.callback;

import com.dratetia.support.courier.CourierData;

/**
 * 路由注册
 */
public abstract class CourierRegistrar {

    /**
     * 将路由注册到中转仓
     */
    public void register(final CourierData data) {
    }

    /** A module's result (such as login's "state"), handed to register unless a caller overrides this. */
    public void onResult(CourierData data) {
        register(data);
    }

}
