/*
 * Holds a server-assembled group of feed ads as one AdData. The constructor takes the member list,
 * getAdList hands it back, and a single ad can be attached separately through setAdData. Its show
 * type, ad type and image display type are fixed singletons. Its exposure, click, close and
 * status-report callbacks do nothing, so any tracking has to go through the member ads rather than
 * this wrapper.
 */
package com.dratetia.support.ad.data;

import com.dratetia.support.ad.view.AdViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 由服务器组合而成的信息流广告。并不负责单个广告的显示
 */
public final class AdDataImpl implements AdData {
    /**
     * These three are final and have no setter, so every instance reports Mixed, NonAd and
     * Unspecified from its getters.
     */
    private final ShowType showType = ShowType.Mixed.INSTANCE;
    private final AdType adType = AdType.NonAd.INSTANCE;
    private final ImageDisplayType imageDisplayType = ImageDisplayType.Unspecified.INSTANCE;
    private final List<String> showUrls = new ArrayList<>();
    private final List<String> clickUrls = new ArrayList<>();
    private final List<String> playUrls = new ArrayList<>();
    /**
     * Starts as "-1" until setId is called; setId accepts any value, null included.
     */
    private String id = "-1";
    private String deepLink;
    private String dplinkUrls;
    private String nickname;
    private String avatar;
    private String actionDesc;
    private Integer closeWait;
    private String userAgent;
    private String jscript;
    private String iconImgUrl;
    private String text;
    private String sourceMark;
    private int size;
    private List<String> imgUrls;
    private Integer imgWidth;
    private Integer imgHeight;
    private String imgUrl;
    private String url;
    private String packageName;
    private String title;

    /**
     * Declared with a wildcard so that a list of any AdData subtype can be passed in as is.
     */
    private List<? extends AdData> adList;

    public AdDataImpl(List<? extends AdData> adList) {
        this.adList = adList;
    }

    /**
     * Returns the same list object the constructor received, seen through an unchecked cast as
     * List<AdData>, so changes made through it show up in the caller's list too.
     */
    public final List<AdData> getAdList() {
        return (List<AdData>) adList;
    }

    /**
     * Set and read only through setAdData and getAdData; nothing here links it to the entries of
     * adList.
     */
    private AdData adData;

    public final void setAdData(AdData adData) {
        this.adData = adData;
    }

    public final AdData getAdData() {
        return adData;
    }

    /**
     * Does nothing, so exposing the wrapper itself triggers no report.
     */
    @Override
    public void onExposure(AdViewController container) {
    }

    @Override
    public ShowType getShowType() {
        return showType;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public Integer getImgWidth() {
        return imgWidth;
    }

    @Override
    public Integer getImgHeight() {
        return imgHeight;
    }

    @Override
    public List<String> getImgUrls() {
        return imgUrls;
    }

    @Override
    public ImageDisplayType getImageDisplayType() {
        return imageDisplayType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public String getSourceMark() {
        return sourceMark;
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public void onClick(AdViewController container) {
    }

    @Override
    public void onClose(AdViewController container) {

    }

    @Override
    public String getIconImgUrl() {
        return iconImgUrl;
    }

    @Override
    public void reportStatus(Integer style, Integer event, Integer time, Boolean cache, Boolean preload, String unitId, String status) {

    }

    /**
     * Unlike most fields here, jscript can be replaced after construction.
     */
    @Override
    public void setJscript(String jscript) {
        this.jscript = jscript;
    }

    @Override
    public String getJscript() {
        return jscript;
    }

    @Override
    public Integer getCloseWait() {
        return closeWait;
    }

    @Override
    public String getActionDesc() {
        return actionDesc;
    }

    @Override
    public String getDplinkUrls() {
        return dplinkUrls;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }
}
