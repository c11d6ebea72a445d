package com.dratetia.support.clad.net;

import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.SupplierAdverts;
import com.dratetia.support.clad.util.AdStringUtils;

import java.util.Map;

import retrofit2.Response;

/**
 * 拉取一组广告位的广告，存入缓存后在主线程通知发起的控件
 */
public class AdRequest implements Runnable {

    private final String zoneIds;
    private final boolean filterAd;
    private final boolean clicked;
    private final AdLifecycle lifecycle;

    public AdRequest(String zoneIds, boolean filterAd, boolean clicked, AdLifecycle lifecycle) {
        this.zoneIds = zoneIds;
        this.filterAd = filterAd;
        this.clicked = clicked;
        this.lifecycle = lifecycle;
    }

    public String getZoneIds() {
        return zoneIds;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            Response<SupplierAdverts> response = AdTracker.getInstance()
                    .requestAdverts(zoneIds, filterAd, clicked).execute();
            SupplierAdverts body = response.body();
            if (body != null && body.getData() != null) {
                for (Map.Entry<String, Advert> entry : body.getData().entrySet()) {
                    if (entry.getValue() != null) {
                        TrackingCache.put(entry.getKey(), entry.getValue());
                    }
                }
                success = true;
            }
        } catch (Exception ignore) {
            // 请求失败时下面计入失败次数
        }
        if (!success) {
            for (String id : zoneIds.split(",")) {
                if (AdStringUtils.validateId(id) >= 0) {
                    TrackingCache.incrementReqTimes(id);
                }
            }
        }
        final boolean result = success;
        if (lifecycle != null) {
            AdTracker.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    lifecycle.onAdResult(zoneIds, result);
                }
            });
        }
    }
}
