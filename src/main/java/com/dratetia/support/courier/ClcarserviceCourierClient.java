/*
 * Declares the clcarservice contract, in which every method is deprecated: order-detail
 * navigation, region selection typed on Object, and a logout call.
 */
package com.dratetia.support.courier;

import android.content.Context;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;

/**
 * clcarservice
 */
@CourierInject("clcarservice")
public interface ClcarserviceCourierClient extends CourierModule {
    @Deprecated
    void enterCarWashOrderDetailActivity(Context context, String orderId);

    @Deprecated
    void enterSelectedRegionActivityForResult(Object context, int requestCode);


    /**
     * 退出登录 车服务
     */
    @Deprecated
    void loginOut();

}
