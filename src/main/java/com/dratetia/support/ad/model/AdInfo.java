package com.dratetia.support.ad.model;

/**
 * Ad payload; supplierAdvert carries the fused ad material.
 */
public final class AdInfo {
    /**
     * 广告图
     */
    private String imgURL;
    /**
     * 曝光上报链接
     */
    private String showURL;
    /**
     * 曝光比例，需曝光多少比例上报
     */
    private String reportShowPercent;

    /**
     * 自定义User-Agent
     */
    private String userAgent;
    /**
     * 融合广告具体物料
     */
    private AdvertDetail supplierAdvert;

    /**
     * Supplier SDK data; both may be null.
     */
    private String sdkExt;
    private Integer sdkId;

    /**
     * Fields of the fused ad read by the ad data factory.
     */
    private Integer status;
    private String key;
    private String name;
    private String title;
    private String text;
    private String type;
    private String imgUrl;
    private Integer imgWidth;
    private Integer imgHeight;
    private Integer imgType;
    private String videoURL;
    private String openURL;
    private String openUrl;
    private String openURLType;
    private String sourceMark;
    private String jscript2;
    private String iconImgURL;

    public final String getImgURL() {
        return imgURL;
    }

    public final String getShowURL() {
        return showURL;
    }

    public final String getReportShowPercent() {
        return reportShowPercent;
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final AdvertDetail getSupplierAdvert() {
        return supplierAdvert;
    }

    public final String getSdkExt() {
        return sdkExt;
    }

    public final Integer getSdkId() {
        return sdkId;
    }

    public final Integer getStatus() {
        return status;
    }

    public final String getKey() {
        return key;
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }

    public final String getType() {
        return type;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    public final Integer getImgWidth() {
        return imgWidth;
    }

    public final Integer getImgHeight() {
        return imgHeight;
    }

    public final Integer getImgType() {
        return imgType;
    }

    public final String getVideoURL() {
        return videoURL;
    }

    public final String getOpenURL() {
        return openURL;
    }

    public final String getOpenUrl() {
        return openUrl;
    }

    public final String getOpenURLType() {
        return openURLType;
    }

    public final String getSourceMark() {
        return sourceMark;
    }

    public final String getJscript2() {
        return jscript2;
    }

    public final String getIconImgURL() {
        return iconImgURL;
    }
}
