/*
 * Records when each ad provider starts a request and, on its result, sends one analytics event
 * tagged by platform, outcome and elapsed-time bucket. The shared singleton keeps a map from
 * provider hash to request time. reportRequest stores the time. reportResult takes that time out
 * of the map, turns the gap into a bucket with elapsedBucket and secondsBucket, and sends the
 * event. The platform comes from the CLAdData view type. Calls are meant to run request first,
 * then result; a result with no stored time is treated as a repeated load.
 */
package com.dratetia.support.ad.utils;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.analytics.Analytics;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.CLAdData;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：广告事件分平台统计
 */
public final class AdEventReporter {

    public static final AdEventReporter INSTANCE = new AdEventReporter();

    /**
     * Keys are the provider's hashCode as a string and values are the request time in epoch
     * milliseconds as a string. reportResult removes an entry when it reads it, so a request that
     * never gets a result leaves its entry here.
     */
    private static final Map<String, String> requestTimes = new LinkedHashMap();

    private AdEventReporter() {
    }

    /**
     * 请求广告时的打点
     */
    public final void reportRequest(@NotNull AdData provider) {
        Intrinsics.checkParameterIsNotNull(provider, "provider");

        // Only CLAdData providers with one of the four view types get a "prepare request" event.
        // Every provider, including other types, still has its request time stored below.
        if (provider instanceof CLAdData) {
            CLAdData clAdData = (CLAdData) provider;
            if (Intrinsics.areEqual(clAdData.getViewType(), "current_gdt_view")) {
                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "广点通_准备请求_" + provider.getId());
            }
            if (Intrinsics.areEqual(clAdData.getViewType(), "current_pangolin_view")) {
                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "头条_准备请求_" + provider.getId());
            }
            if (Intrinsics.areEqual(clAdData.getViewType(), "current_ks_view")) {
                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "快手_准备请求_" + provider.getId());
            }
            if (Intrinsics.areEqual(clAdData.getViewType(), "current_baidu_view")) {
                Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "百度_准备请求_" + provider.getId());
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Providers with the same hashCode share one entry. A second request before its result
        // overwrites the first time, so the later result is measured from the newer request.
        String key = String.valueOf(provider.hashCode());
        String value = String.valueOf(currentTimeMillis);

        requestTimes.put(key, value);
    }

    /**
     * 广告返回结果的打点
     */
    public final void reportResult(@NotNull AdData provider, boolean success) {
        Intrinsics.checkParameterIsNotNull(provider, "provider");

        // Any exception, including a failed parse of the stored time, is swallowed, so result
        // reporting never throws to the caller.
        try {
            String key = String.valueOf(provider.hashCode());
            String requestTime = requestTimes.get(key);
            // With no stored time, e.g. a second result for one request, only a "repeated load"
            // event is sent, and only when the result is a success. No platform event and no
            // timing follow.
            if (requestTime == null || StringsKt.isBlank(requestTime)) {
                // 没有请求时间记录时按重复load上报
                if (success) {
                    Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "重复load成功_" + provider.getId());
                }
                return;
            } else {
                // The entry is removed before the events are sent, so a later result for the same
                // key goes down the repeated-load path.
                requestTimes.remove(key);
            }

            long startTime = Long.parseLong(requestTime);
            // For example, a result 2500 ms after the request gives 2.5 seconds, which falls in
            // the 1–3 range and gives bucket 3.
            int behavioralTime = elapsedBucket(startTime);

            // Event names take the form platform prefix, outcome, provider id and bucket, joined
            // by underscores. A CLAdData with any other view type, or a provider that isn't a
            // CLAdData, sends nothing here.
            if (provider instanceof CLAdData) {
                if (Intrinsics.areEqual(((CLAdData) provider).getViewType(), "current_gdt_view")) {
                    if (success) {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "广点通_返回成功_" + provider.getId() + "_" + behavioralTime);
                    } else {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "广点通_返回失败_" + provider.getId() + "_" + behavioralTime);
                    }
                }
                if (Intrinsics.areEqual(((CLAdData) provider).getViewType(), "current_pangolin_view")) {
                    if (success) {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "头条_返回成功_" + provider.getId() + "_" + behavioralTime);
                    } else {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "头条_返回失败_" + provider.getId() + "_" + behavioralTime);
                    }
                }
                if (Intrinsics.areEqual(((CLAdData) provider).getViewType(), "current_ks_view")) {
                    if (success) {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "快手_返回成功_" + provider.getId() + "_" + behavioralTime);
                    } else {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "快手_返回失败_" + provider.getId() + "_" + behavioralTime);
                    }
                }
                if (Intrinsics.areEqual(((CLAdData) provider).getViewType(), "current_baidu_view")) {
                    if (success) {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "百度_返回成功_" + provider.getId() + "_" + behavioralTime);
                    } else {
                        Analytics.trackEvent(AdManager.INSTANCE.getConfig().getContext(), "ads_sdk_event", "百度_返回失败_" + provider.getId() + "_" + behavioralTime);
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    // 请求时间到现在经过的秒数分档
    private int elapsedBucket(long startTime) {
        // Dividing the long milliseconds by 1000f gives fractional seconds. If the clock has gone
        // back since the request, the value is negative and the result is bucket 10.
        return secondsBucket((System.currentTimeMillis() - startTime) / 1000f);
    }

    // 按照 秒 为单位将数据分类 0-1 ；1-3；3-8；8-
    private int secondsBucket(float value) {
        // The ranges overlap at their edges and are checked in order, so exactly 1.0 maps to 1,
        // 3.0 to 3 and 8.0 to 8, while 8.01 maps to 10. Negative values and NaN fail every check
        // and give 10.
        if (value >= 0 && value <= 1) {
            return 1;
        }
        if (value >= 1 && value <= 3) {
            return 3;
        }
        if (value >= 3 && value <= 8) {
            return 8;
        }
        return 10;
    }

    // 按照 秒 为单位将数据分类 0-1 ；1-3；3-
    public final int shortBucket(float value) {
        // Same inclusive edges as secondsBucket, but anything above 3 seconds, any negative value
        // and NaN all return 5.
        if (value >= 0 && value <= 1) {
            return 1;
        }
        if (value >= 1 && value <= 3) {
            return 3;
        }
        return 5;
    }
}
