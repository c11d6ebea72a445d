package com.dratetia.support.ad.data;

import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.model.AdvertDetail;
import com.dratetia.support.ad.view.AdViewController;

import java.util.List;

/**
 * 第三方 SDK 广告位（广点通 GDTAdData、穿山甲 PangolinAdData）：服务端给的广告 id、SDK 广告位 id，
 * 以及 SDK 没有广告时自绘用的服务端素材（标题、描述、图片、图标、名称、按钮文字）。
 * 点击、曝光由 SDK 自己处理和上报。
 */
public abstract class SdkAdData implements AdData {
    private final String id;
    private final String slotId;
    private final AdInfo info;
    /** SDK 已经展示了它自己的广告 */
    private boolean sdkAd;
    private String jscript;
    /** 展示它的 view 的名字 */
    private String viewName;

    protected SdkAdData(String id, String slotId, AdInfo info) {
        this.id = id;
        this.slotId = slotId;
        this.info = info != null ? info : new AdInfo();
    }

    /** SDK 的广告位 id */
    protected final String getSlotId() {
        return slotId;
    }

    public String getViewType() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /** true 时 SDK 展示了广告并自己处理点击；false 时显示的是服务端素材 */
    public boolean isSdkAd() {
        return sdkAd;
    }

    protected final void setSdkAd(boolean sdkAd) {
        this.sdkAd = sdkAd;
    }

    /** SDK 广告曝光 */
    public void onExposed(AdViewController container) {
        sdkAd = true;
        onShow(container);
    }

    /** SDK 广告被点击，SDK 自己打开落地页 */
    public void onClicked(AdViewController container) {
        sdkAd = true;
    }

    @Override
    public void reportShow(AdViewController container) {
        onExposed(container);
    }

    @Override
    public void reportClick(AdViewController container) {
        onClicked(container);
    }

    private AdvertDetail detail() {
        return info.getSupplierAdvert();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ShowType getShowType() {
        return ShowType.Mixed.INSTANCE;
    }

    @Override
    public AdType getAdType() {
        return AdType.Ad.INSTANCE;
    }

    @Override
    public String getName() {
        return info.getName();
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }

    public String getDesc() {
        return info.getText();
    }

    @Override
    public String getText() {
        return getDesc();
    }

    public String getImageUrl() {
        return info.getImgURL() != null ? info.getImgURL() : info.getImgUrl();
    }

    @Override
    public String getImgUrl() {
        return getImageUrl();
    }

    public Integer getImageWidth() {
        return info.getImgWidth();
    }

    public Integer getImageHeight() {
        return info.getImgHeight();
    }

    @Override
    public Integer getImgWidth() {
        return getImageWidth();
    }

    @Override
    public Integer getImgHeight() {
        return getImageHeight();
    }

    @Override
    public List<String> getImgUrls() {
        return detail() != null ? detail().getImgUrls() : null;
    }

    @Override
    public ImageDisplayType getImageDisplayType() {
        return ImageDisplayType.Unspecified.INSTANCE;
    }

    @Override
    public String getSourceMark() {
        return info.getSourceMark();
    }

    @Override
    public String getUserAgent() {
        return info.getUserAgent();
    }

    /** 广告主头像（图标） */
    public String getAvatarUrl() {
        return info.getIconImgURL();
    }

    @Override
    public String getIconImgUrl() {
        return getAvatarUrl();
    }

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
        return detail() != null ? detail().getCloseWait() : null;
    }

    /** 按钮文字 */
    public String getActionText() {
        return getActionDesc();
    }

    @Override
    public String getActionDesc() {
        return detail() != null ? detail().getActionDesc() : null;
    }

    @Override
    public String getDplinkUrls() {
        return null;
    }

    @Override
    public String getAvatar() {
        return detail() != null ? detail().getAvatar() : null;
    }

    @Override
    public String getNickname() {
        return detail() != null ? detail().getNickname() : null;
    }

    @Override
    public String getPackageName() {
        return detail() != null ? detail().getPackageName() : null;
    }

    /** SDK 广告的状态由 SDK 上报 */
    @Override
    public void reportStatus(Integer style, Integer event, Integer time, Boolean cache, Boolean preload, String unitId, String status) {
    }

    @Override
    public void onClick(AdViewController container) {
    }

    @Override
    public void onClose(AdViewController container) {
    }
}
