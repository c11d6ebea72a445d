/*
 * Decides whether the installed channel build should behave as under store review. Only channels
 * in adChannels can qualify. For those, a remote config value of 1 or 2 decides, and any other
 * value falls back to a fixed deadline.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;

import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.concurrent.TimeUnit;

/**
 * 渠道审核识别
 * 用以灵活的判断当前渠道包是否处于审核状态
 */
public final class ReviewChannelChecker {

    /**
     * 广告的渠道名称
     */
    private static final String[] adChannels = new String[]{
            "vivo_ad",
            "samsung_ad",
            "baidu_ad",
            "nearme_ad",
            "xiaomi_ad",
            "zhihuiyun_ad"
    };
    /**
     * 审核中的渠道
     */
    private static final String[] reviewChannels = new String[]{"xiaomi_ad","baidu_ad","tengxun_ad"};

    /**
     * 广告审核截止时间
     */
    private static final long reviewDeadline = 1595485258587L + TimeUnit.DAYS.toMillis(2) ;


    /**
     * 判断是否在审核中
     * 审核开关开启，或者未到审核截止时间
     */
    public static boolean isInReview(Context context) {

        final String channel = DeviceInfo.getDefaultChannel(context);
        boolean inAdCh = false;
        // Channels are compared case-insensitively; any channel outside adChannels is never in
        // review, whatever the config holds.
        for (String it : adChannels) {
            if (it.equalsIgnoreCase(channel)) {
                inAdCh = true;
                break;
            }
        }
        if (!inAdCh) {
            return false;
        }
        // True while the current time is still before reviewDeadline; this is the fallback answer
        // when the config gives neither 1 nor 2.
        boolean deadlineExceeded = System.currentTimeMillis()<reviewDeadline;
        //1为开启 2为关闭 其他状态按截止时间判断
        final String key = "review_"+channel+"_"+DeviceInfo.getVersionName(context);
        // The key is lowercased, e.g. channel VIVO_AD with version 2.1 reads review_vivo_ad_2.1.
        final String value = ConfigManager.getInstance().getString(key.toLowerCase());
        if ("1".equals(value)){
            return true;
        } else if ("2".equals(value)){
            return false;
        }
        return deadlineExceeded;

    }
}
