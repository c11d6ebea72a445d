package com.dratetia.support.ad.ks.data;

import com.dratetia.support.ad.data.SdkAdData;
import com.dratetia.support.ad.model.AdInfo;

/**
 * 快手（Kuaishou）广告位：posId 是快手 SDK 的广告位 id。快手 SDK 在这里是不投放广告的替身（README 的 stubs/ 一节）。
 */
public class KsAdData extends SdkAdData {

    public KsAdData(String id, String posId, AdInfo info) {
        super(id, posId, info);
    }

    public String getPosId() {
        return getSlotId();
    }
}
