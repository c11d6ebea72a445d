/*
 * Declares the clbaojia contract: queries for the compared-car list and its count, an icon request
 * that takes a CourierRegistrar, and three getters that return Class objects rather than
 * instances, leaving instantiation to the caller.
 */
package com.dratetia.support.courier;

import android.content.Context;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.callback.CourierModule;
import com.dratetia.support.courier.callback.CourierRegistrar;

import java.util.List;
import java.util.Map;

/**
 * clbaojia
 */
@CourierInject("clbaojia")
public interface ClbaojiaCourierClient extends CourierModule {
    @Deprecated
    void getBaoJiaDepreciateInfo(Context context);

    void getCarPraiseIcon(CourierRegistrar item);

    /**
     * 获取 对比车辆列表
     */
    List<Map<String, String>> getPKCarInfo(Context context);

    /**
     * 获取车辆 对比车辆列表 数量
     */
    int getPKCarCount(Context context);

    /**
     * A raw Class return type, unlike the bounded one in the clcommunity client, gives no
     * compile-time check on what comes back.
     */
    Class getFragmentMainNewCar();

    Class getFragmentCarTypeListClass();

    Class getFragmentRecommendClass();

    @Deprecated
    void setCarTypeId(String carTypeId);

    @Deprecated
    void setCarTypeName(String carTypeName);
}
