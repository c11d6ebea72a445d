package com.dratetia.support.ad.model;

/**
 * Ad payload; supplierAdvert carries the fused ad material.
 */
public final class AdInfo3 {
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
}
