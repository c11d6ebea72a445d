/*
 * Read-only holder for one advert's reporting URLs, display fields, logos, deep-link data and
 * package name. Every field is private with a plain getter, and no code in the class assigns any
 * of them. Values can only be placed by means outside these methods, and any getter may return
 * null. The getters add no defaults.
 */
package com.dratetia.support.ad.model;

import java.util.List;

public final class AdvertDetail {

    private String jscript;

    private String jscript2;

    /**
     * Boxed, so it may be null; a caller reading it as an int must check first.
     */
    private Integer jscriptType;

    /**
     * 点击上报链接
     */
    private List<String> clickUrls;

    /**
     * 展示上报链接
     */
    private List<String> showUrls;

    /**
     * 播放监测链接
     */
    private List<String> playUrls;

    /**
     * 样式
     */
    private String displayType;

    /**
     * 播放开始链接
     */
    private List<String> dwsUrls;

    /**
     * 播放完成链接
     */
    private List<String> dweUrls;


    /**
     * App 安装监测地址
     */
    private List<String> instUrls;

    /**
     * 宏前缀
     */
    private String macroOpenTag;

    /**
     * 宏后缀
     */
    private String macroCloseTag;

    /**
     * 当有广告要求替换原 App Logo 时，该地址为替换后的 App 小 Logo 的地址
     */
    private String adLogo;

    /**
     * 当有广告要求在卡片的底部添加一栏品宣时，该地址为品宣 Logo 的地址
     */
    private String extraLogo;

    /**
     * 当有广告要求在卡片的底部添加一栏品宣时，该字段为品宣的文案
     */
    private String extraTitle;

    /**
     * 底部栏点击跳转地址
     */
    private String deepLink;


    /**
     * 厂商ID
     */
    private Integer dspId;

    /**
     * 图片地址
     */
    private String imgURL;

    /**
     * Kept apart from imgURL; neither field is derived from the other.
     */
    private List<String> imgUrls;

    /**
     * 广告后台id
     */
    private String advertId;

    /**
     * Boxed, so null stays distinct from zero.
     */
    private Integer render;

    private String actionDesc;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 倒记时时长
     */
    private Integer closeWait;


    /**
     * A list kept apart from the single deepLink string; nothing here links the two.
     */
    private List<String> dplinkUrls;

    private List<String> dplinkTryUrls;

    private String packageName;

    public final String getJscript() {
        return jscript;
    }

    public final String getJscript2() {
        return jscript2;
    }

    public final Integer getJscriptType() {
        return jscriptType;
    }

    /**
     * List getters return the stored list itself, so a caller's changes show in this object, and
     * an unset list comes back as null, not as an empty list.
     */
    public final List<String> getClickUrls() {
        return clickUrls;
    }

    public final List<String> getShowUrls() {
        return showUrls;
    }

    public final List<String> getPlayUrls() {
        return playUrls;
    }

    public final String getDisplayType() {
        return displayType;
    }

    public final List<String> getDwsUrls() {
        return dwsUrls;
    }

    public final List<String> getDweUrls() {
        return dweUrls;
    }

    public final List<String> getInstUrls() {
        return instUrls;
    }

    public final String getMacroOpenTag() {
        return macroOpenTag;
    }

    public final String getMacroCloseTag() {
        return macroCloseTag;
    }

    public final String getAdLogo() {
        return adLogo;
    }

    public final String getExtraLogo() {
        return extraLogo;
    }

    public final String getExtraTitle() {
        return extraTitle;
    }

    public final String getDeepLink() {
        return deepLink;
    }

    /**
     * Unboxing a null dspId to int throws a NullPointerException.
     */
    public final Integer getDspId() {
        return dspId;
    }

    /**
     * Returns only the single image field; it does not fall back to the first entry of getImgUrls.
     */
    public final String getImgURL() {
        return imgURL;
    }

    public final List<String> getImgUrls() {
        return imgUrls;
    }

    public final String getAdvertId() {
        return advertId;
    }

    public final Integer getRender() {
        return render;
    }

    public final String getActionDesc() {
        return actionDesc;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final String getNickname() {
        return nickname;
    }

    /**
     * Check for null before unboxing, as with dspId.
     */
    public final Integer getCloseWait() {
        return closeWait;
    }

    public final List<String> getDplinkUrls() {
        return dplinkUrls;
    }

    public final List<String> getDplinkTryUrls() {
        return dplinkTryUrls;
    }

    public final String getPackageName() {
        return packageName;
    }
}
