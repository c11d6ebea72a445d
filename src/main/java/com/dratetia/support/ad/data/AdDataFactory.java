/*
 * Contract for turning an ad id and its AdInfo into AdData.
 */
package com.dratetia.support.ad.data;

import com.dratetia.support.ad.model.AdInfo;

/**
 * 广告数据工厂类
 */
public interface AdDataFactory {

    AdData create(String id, AdInfo adInfo);
}
