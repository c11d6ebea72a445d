package com.dratetia.support.ad.data;

import com.dratetia.support.ad.view.AdViewController;

import java.util.List;

/**
 * 一条可展示的广告数据：服务端广告（CLAdData）、SDK 广告（GDTAdData、PangolinAdData）、
 * 组合（AdDataImpl）和空白占位（EmptyAdData）共同的接口
 */
public interface AdData {

    String getId();

    ShowType getShowType();

    AdType getAdType();

    String getTitle();

    String getText();

    String getImgUrl();

    Integer getImgWidth();

    Integer getImgHeight();

    List<String> getImgUrls();

    ImageDisplayType getImageDisplayType();

    String getSourceMark();

    String getUserAgent();

    String getIconImgUrl();

    void setJscript(String jscript);

    String getJscript();

    Integer getCloseWait();

    String getActionDesc();

    String getDplinkUrls();

    String getAvatar();

    String getNickname();

    String getPackageName();

    void reportStatus(Integer style, Integer event, Integer time, Boolean cache, Boolean preload, String unitId, String status);

    void onClick(AdViewController container);

    void onClose(AdViewController container);

    default String getName() {
        return null;
    }

    default int getReportShowPercent() {
        return 0;
    }

    default String getDplinkTryUrls() {
        return null;
    }

    /** The video a video ad plays; the server's ads (CLAdData) carry one. */
    default String getVideoUrl() {
        return null;
    }

    default String getUrl() {
        return null;
    }

    default int getSize() {
        return 0;
    }

    default String getDeepLink() {
        return null;
    }

    default OpenType getOpenType() {
        return OpenType.Url.INSTANCE;
    }

    /** 上报点击 */
    default void reportClick(AdViewController container) {
    }

    /** 打开广告的落地页 */
    default void handleClick(AdViewController container) {
        onClick(container);
    }

    /** 上报展示 */
    default void reportShow(AdViewController container) {
        onShow(container);
    }

    /** 广告展示时调用（上报曝光） */
    default void onShow(AdViewController container) {
        onExposure(container);
    }

    default void onExposure(AdViewController container) {
    }
}
