package com.dratetia.support.clad.net;

/**
 * 广告请求结束时的回调（主线程）
 */
public interface AdLifecycle {
    void onAdResult(String zoneIds, boolean success);
}
