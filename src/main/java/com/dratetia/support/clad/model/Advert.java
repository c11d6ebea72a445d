/*
 * Holds one ad as a plain bean, mostly read and written through getters and setters. A few members
 * carry logic. The image and open URLs each come from two differently cased fields, and the getter
 * falls back from one to the other. `na_status` is a bit set of show and click reports.
 * `na_show_time` accumulates show time and is compared with the `cl_msg_show_time` value from
 * `CladManager`. Ads nest through `supplierAdvert` and `ext_adverts`, and the supplier's
 * `duplicateReportAllowed` changes what `isHasClick` reports.
 */
package com.dratetia.support.clad.model;

import android.text.TextUtils;

import com.dratetia.support.clad.CladManager;

import java.util.List;

public class Advert {

    /**
     * 渲染方式
     *      0： 默认渲染
     *      1： JS渲染
     */
    public int render;

    public int getRender() {
        return render;
    }

    public void setRender(int render) {
        this.render = render;
    }

    /**
     * Child ads of the same type, so an ad can hold a list of further ads, each with its own
     * fields and status.
     */
    List<Advert> ext_adverts;

    public List<Advert> getExt_adverts() {
        return ext_adverts;
    }

    public void setExt_adverts(List<Advert> ext_adverts) {
        this.ext_adverts = ext_adverts;
    }

    String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    int zoneid;

    public int getZoneid() {
        return this.zoneid;
    }

    public void setZoneid(int zoneid) {
        this.zoneid = zoneid;
    }

    int status;

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    String message;

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String type;

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String openURL;
    /**
     * Second spelling of the open link, consulted only when `openURL` is null or empty; it is set
     * through `setOpenUrl`, not `setOpenURL`.
     */
    private String openUrl;//sdk

    public String getOpenURL() {
        // Prefers `openURL` and falls back to `openUrl` when it is null or empty. For example,
        // `openURL` "" and `openUrl` "a" gives "a"; if both are empty, the result is `openUrl` as
        // it is, which may be null.
        return TextUtils.isEmpty(openURL) ? openUrl : openURL;
    }

    public void setOpenURL(String openURL) {
        this.openURL = openURL;
    }

    String showURL;

    public String getShowURL() {
        return this.showURL;
    }

    public void setShowURL(String showURL) {
        this.showURL = showURL;
    }

    String imgURL;
    /**
     * Alternate spelling of the image link, used by `getImgURL` only when `imgURL` is null or
     * empty.
     */
    String imgUrl;//sdk

    public String getImgURL() {
        // Same fallback rule as `getOpenURL`: `imgURL` wins unless it is null or empty, in which
        // case `imgUrl` is returned unchanged.
        return TextUtils.isEmpty(imgURL) ? imgUrl : imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    private String openURLType;

    public String getOpenURLType() {
        return this.openURLType;
    }

    public void setOpenURLType(String openURLType) {
        this.openURLType = openURLType;
    }

    int imgWidth;

    public int getImgWidth() {
        return this.imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    int imgHeight;

    public int getImgHeight() {
        return this.imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    String update_time;

    public String getUpdate_time() {
        return this.update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    String expired_time;

    public String getExpired_time() {
        return this.expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A second `Advert` paired with this one; `isHasClick` reads its `duplicateReportAllowed`, and
     * the download service reads its text for the notification body.
     */
    Advert supplierAdvert;

    public Advert getSupplierAdvert() {
        return supplierAdvert;
    }

    public void setSupplierAdvert(Advert supplierAdvert) {
        this.supplierAdvert = supplierAdvert;
    }

    List<String> clickUrls;

    public List<String> getClickUrls() {
        return this.clickUrls;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    List<String> showUrls;

    public List<String> getShowUrls() {
        return this.showUrls;
    }

    public void setShowUrls(List<String> showUrls) {
        this.showUrls = showUrls;
    }

    /**
     * 图片展示样式
     * 增加对图片拉伸的设计
     * -1 无背景图
     * 0自适应
     * 1宽图
     * 2长图
     */
    int imgType;

    public int getImgType() {
        return this.imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    String ad_source_mark;

    public String getAd_source_mark() {
        return this.ad_source_mark;
    }

    public void setAd_source_mark(String ad_source_mark) {
        this.ad_source_mark = ad_source_mark;
    }

    int jscriptType;

    public int getJscriptType() {
        return this.jscriptType;
    }

    public void setJscriptType(int jscriptType) {
        this.jscriptType = jscriptType;
    }

    String jscript;

    public String getJscript() {
        return this.jscript;
    }

    public void setJscript(String jscript) {
        this.jscript = jscript;
    }

    public List<String> dweUrls;//code of Start App   完成
    public List<String> dplinkUrls;//deeplink  成功
    public List<String> dwsUrls;//start App
    public List<String> instUrls;//install
    String deepLink;//deep link

    public int dspId;
    public String title;
    public String userAgent;

    /**
     * 云广告第三方SDK是否已展示
     */
    public boolean isHadShow() {
        // Tests bit 1 (`ENABLE_SHOW`) of `na_status`. For example, `na_status` 3 or 1 gives true,
        // and 2 or 0 gives false.
        return (na_status & 1) == 1;
    }

    /**
     * Bit set combining `ENABLE_SHOW` (1) and `ENABLE_CLICK` (2). `LOADING` and `FAIL` reuse the
     * values 1 and 2, so they belong with `na_reqStatus` and must not be mixed into this field.
     */
    int na_status;
    int na_reqStatus;
    public static final int ENABLE_SHOW = 1;          //云广告上报过展示状态
    public static final int ENABLE_CLICK = 2;          //云广告上报过点击状态
    public static final int LOADING = 1;               //云广告加载中
    public static final int FAIL = 2;                  //云广告加载失败

    public void setNa_status(int showStatus) {
        // ORs the given bits into the current value, so flags only accumulate and are never
        // cleared here. For example, setting 1 and then 2 leaves 3, which makes both `isHadShow`
        // and the click bit true.
        this.na_status = na_status | showStatus;
    }

    long na_show_time;//广告展示时间
    int reqTimes;//请求次数

    /**
     * Checked on the supplier ad: a value of 1 there makes `isHasClick` return false even after a
     * click was recorded, so clicks can be reported again.
     */
    int duplicateReportAllowed;

    String reportShowPercent;//外判展示百分比
    List<String> imgUrls;//图片集合
    String displayType;//广告类型，兼容optimize新广告，文字是br,icon是pi,img是pn

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public int getDuplicateReportAllowed() {
        return duplicateReportAllowed;
    }

    public void setDuplicateReportAllowed(int duplicateReportAllowed) {
        this.duplicateReportAllowed = duplicateReportAllowed;
    }

    public boolean isHasClick() {
        //返回为true时说明之前云广已经上报过点击状态了
        if (this.supplierAdvert != null && this.supplierAdvert.getDuplicateReportAllowed() == 1) {
            return false;
        }
        // Tests bit 2 (`ENABLE_CLICK`). For example, `na_status` 2 or 3 with no supplier gives
        // true, and 1 gives false.
        return (na_status & 2) == 2;
    }

    public boolean isNeedReqAd() {
        // A negative zone id never triggers a request, and in that case the accumulated time is
        // left untouched.
        if (zoneid < 0) return false;
        final long minShowTime = CladManager.getInstance().getLongConfig("cl_msg_show_time");
        // Strictly greater than the configured minimum. On success the counter is reset to 0, so
        // consecutive calls return true only once per accumulated period. For example, with
        // minimum 5000 and 6000 accumulated, the first call gives true and the next gives false.
        if (na_show_time > minShowTime) {
            na_show_time = 0;
            return true;
        }
        return false;
    }

    /**
     * Same comparison as `isNeedReqAd`, but without the zone check and without resetting, so it
     * can be polled repeatedly.
     */
    public boolean isTimeEnough() {
        final long showAdTime = CladManager.getInstance().getLongConfig("cl_msg_show_time");
        return na_show_time > showAdTime;
    }

    public long getNa_show_time() {
        return na_show_time;
    }

    /**
     * Adds to the running total, which is only reset to 0 by a successful `isNeedReqAd`.
     */
    public void addShowTime(long showTime) {
        this.na_show_time += showTime;
    }

    public int getReqTimes() {
        return reqTimes;
    }

    public void setReqTimes(int reqTimes) {
        this.reqTimes = reqTimes;
    }

    String jscript2;

    public String getJscript2() {
        return jscript2;
    }

    public void setJscript2(String jscript2) {
        this.jscript2 = jscript2;
    }

    String adLogo;

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    String extraLogo;

    public String getExtraLogo() {
        return extraLogo;
    }

    public void setExtraLogo(String extraLogo) {
        this.extraLogo = extraLogo;
    }

    String extraTitle;

    public String getExtraTitle() {
        return extraTitle;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public String getReportShowPercent() {
        return reportShowPercent;
    }

    public void setReportShowPercent(String reportShowPercent) {
        this.reportShowPercent = reportShowPercent;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    String macroOpenTag;
    String macroCloseTag;

    public String getMacroOpenTag() {
        return macroOpenTag;
    }

    public String getMacroCloseTag() {
        return macroCloseTag;
    }

    public void setMacroOpenTag(String macroOpenTag) {
        this.macroOpenTag = macroOpenTag;
    }

    public void setMacroCloseTag(String macroCloseTag) {
        this.macroCloseTag = macroCloseTag;
    }
}
