package com.dratetia.support.clad.util;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.view.AdBaseGroup;

/**
 * 把广告控件记下的点击坐标和尺寸填进点击上报链接的宏（__DOWN_X__ 等）
 */
public class AnalyticsHelper {

    public static Advert attachGroup(Advert advert, AdBaseGroup group) {
        Advert supplier = advert == null ? null : advert.getSupplierAdvert();
        if (supplier == null || group == null || supplier.getClickUrls() == null) {
            return advert;
        }
        String[][] macros = {
                {"__WIDTH__", String.valueOf(group.width)}, {"__HEIGHT__", String.valueOf(group.height)},
                {"__DOWN_X__", String.valueOf(group.touchDownX)}, {"__DOWN_Y__", String.valueOf(group.touchDownY)},
                {"__UP_X__", String.valueOf(group.touchUpX)}, {"__UP_Y__", String.valueOf(group.touchUpY)}};
        for (String[] macro : macros) {
            AdUtils.replaceMacro(supplier.getClickUrls(), macro[0], macro[1]);
        }
        return advert;
    }
}
