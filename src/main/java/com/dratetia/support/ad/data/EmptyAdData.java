/*
 * Placeholder ad data that DefaultAdDataFactory returns for status-1 records. It reports id "-1",
 * the Mixed show type, the NonAd type and Unspecified image display. It starts with empty show,
 * click and play url lists and answers every other getter with null or 0. Its show, click, close
 * and status callbacks do nothing, so views bound to it produce no reports.
 */
package com.dratetia.support.ad.data;

import com.dratetia.support.ad.view.AdViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>title: 空白广告数据
 */
public final class EmptyAdData implements AdData {

    /**
     * Of these fields this class assigns only jscript, so the other getters return null and
     * getReportShowPercent returns 0.
     */
    private String name;
    private String title;
    private String text;
    private String imgUrl;
    private Integer imgWidth;
    private List<String> imgUrls;
    private Integer imgHeight;
    private int reportShowPercent;
    private String userAgent;
    private String sourceMark;
    private String jscript;
    private String iconImgUrl;
    private Integer closeWait;
    private String nickname;
    private String actionDesc;
    private String avatar;
    private String dplinkUrls;
    private String dplinkTryUrls;
    private String packageName;

    /**
     * NonAd and Mixed are fixed for every instance. Because the source mark is also null,
     * MixedInfoAdView shows an empty source label for a placeholder.
     */
    private final ShowType showType = ShowType.Mixed.INSTANCE;

    private final AdType adType = AdType.NonAd.INSTANCE;

    private final String id;

    private final ImageDisplayType imageDisplayType;

    private final List<String> showUrls;

    private final List<String> clickUrls;

    private final List<String> playUrls;

    /**
     * Every instance shares the id "-1", so ids cannot tell two placeholders apart.
     */
    public EmptyAdData() {
        this.id = "-1";
        this.imageDisplayType = ImageDisplayType.Unspecified.INSTANCE;
        this.showUrls = new ArrayList();
        this.clickUrls = new ArrayList();
        this.playUrls = new ArrayList();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public ShowType getShowType() {
        return this.showType;
    }

    @Override
    public AdType getAdType() {
        return this.adType;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String getImgUrl() {
        return this.imgUrl;
    }

    @Override
    public Integer getImgWidth() {
        return this.imgWidth;
    }

    @Override
    public Integer getImgHeight() {
        return this.imgHeight;
    }

    @Override
    public List<String> getImgUrls() {
        return this.imgUrls;
    }

    @Override
    public ImageDisplayType getImageDisplayType() {
        return this.imageDisplayType;
    }

    @Override
    public int getReportShowPercent() {
        return this.reportShowPercent;
    }

    @Override
    public String getSourceMark() {
        return this.sourceMark;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public String getIconImgUrl() {
        return this.iconImgUrl;
    }

    /**
     * The only value a caller can change; getJscript returns whatever was stored last.
     */
    @Override
    public void setJscript(String it) {
        this.jscript = it;
    }

    @Override
    public String getJscript() {
        return this.jscript;
    }

    @Override
    public Integer getCloseWait() {
        return this.closeWait;
    }

    @Override
    public String getNickname() {
        return this.nickname;
    }

    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public String getActionDesc() {
        return this.actionDesc;
    }

    @Override
    public String getDplinkUrls() {
        return this.dplinkUrls;
    }

    @Override
    public String getDplinkTryUrls() {
        return this.dplinkTryUrls;
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Showing, clicking and closing a placeholder trigger no action and no reporting.
     */
    @Override
    public void onShow(AdViewController container) {
    }

    /**
     * Status reports are discarded whatever values are passed.
     */
    @Override
    public void reportStatus(Integer firstValue, Integer secondValue, Integer thirdValue, Boolean firstFlag,
            Boolean secondFlag, String detail, String status) {
    }

    @Override
    public void onClick(AdViewController container) {
    }

    @Override
    public void onClose(AdViewController container) {
    }
}
