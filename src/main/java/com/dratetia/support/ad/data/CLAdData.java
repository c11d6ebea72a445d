package com.dratetia.support.ad.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.DownloadReportStore;
import com.dratetia.support.ad.net.UrlPingTask;
import com.dratetia.support.ad.utils.AdUtils;
import com.dratetia.support.ad.utils.TaskExecutor;
import com.dratetia.support.ad.view.AdViewController;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

import java.util.List;

/**
 * 广告服务端下发的广告（DefaultAdDataFactory 创建）：展示时上报 showUrls，点击时上报 clickUrls，
 * 再按 deepLink 或 openType 打开落地页、下载应用
 */
public final class CLAdData implements AdData {
    private final String id;
    private final String name;
    private final String title;
    private final String text;
    private final String imgUrl;
    /** 透明图的本地缓存文件 */
    private final String imgPath;
    private final Integer imgWidth;
    private final Integer imgHeight;
    private final List<String> imgUrls;
    private final ImageDisplayType imageDisplayType;
    private final int reportShowPercent;
    private final List<String> showUrls;
    private final List<String> clickUrls;
    private final List<String> playUrls;
    private final String macroOpenTag;
    private final String macroCloseTag;
    private final String userAgent;
    private final AdType adType;
    private final ShowType showType;
    private final String sourceMark;
    private final String adLogo;
    private final String openUrl;
    /** 预下载的视频文件 */
    private final String videoPath;
    private String jscript;
    private final String videoUrl;
    private final Integer closeWait;
    private final String actionDesc;
    private final String avatar;
    private final String nickname;
    private final String iconImgUrl;
    private final List<String> dplinkUrls;
    private final List<String> dplinkTryUrls;
    private final OpenType openType;
    private final String deepLink;
    private final String extraTitle;
    private final String extraLogo;
    private final Integer dspId;
    /** 开始下载、下载完成、安装完成时上报的链接 */
    private final List<String> dwsUrls;
    private final List<String> dweUrls;
    private final List<String> instUrls;
    private final String packageName;
    /** 展示这条广告的控件（"current_gdt_view"、"current_default_view" ...），由展示它的控件设置 */
    private String viewType;

    public CLAdData(String id, String name, String title, String text, String imgUrl, String imgPath,
                    Integer imgWidth, Integer imgHeight, List<String> imgUrls, ImageDisplayType imageDisplayType,
                    int reportShowPercent, List<String> showUrls, List<String> clickUrls, List<String> playUrls,
                    String macroOpenTag, String macroCloseTag, String userAgent, AdType adType, ShowType showType,
                    String sourceMark, String adLogo, String openUrl, String videoPath, String jscript, String videoUrl,
                    Integer closeWait, String actionDesc, String avatar, String nickname, String iconImgUrl,
                    List<String> dplinkUrls, List<String> dplinkTryUrls, OpenType openType, String deepLink,
                    String extraTitle, String extraLogo, Integer dspId, List<String> dwsUrls, List<String> dweUrls,
                    List<String> instUrls, String packageName) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.text = text;
        this.imgUrl = imgUrl;
        this.imgPath = imgPath;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.imgUrls = imgUrls;
        this.imageDisplayType = imageDisplayType;
        this.reportShowPercent = reportShowPercent;
        this.showUrls = showUrls;
        this.clickUrls = clickUrls;
        this.playUrls = playUrls;
        this.macroOpenTag = macroOpenTag;
        this.macroCloseTag = macroCloseTag;
        this.userAgent = userAgent;
        this.adType = adType;
        this.showType = showType;
        this.sourceMark = sourceMark;
        this.adLogo = adLogo;
        this.openUrl = openUrl;
        this.videoPath = videoPath;
        this.jscript = jscript;
        this.videoUrl = videoUrl;
        this.closeWait = closeWait;
        this.actionDesc = actionDesc;
        this.avatar = avatar;
        this.nickname = nickname;
        this.iconImgUrl = iconImgUrl;
        this.dplinkUrls = dplinkUrls;
        this.dplinkTryUrls = dplinkTryUrls;
        this.openType = openType;
        this.deepLink = deepLink;
        this.extraTitle = extraTitle;
        this.extraLogo = extraLogo;
        this.dspId = dspId;
        this.dwsUrls = dwsUrls;
        this.dweUrls = dweUrls;
        this.instUrls = instUrls;
        this.packageName = packageName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewName(String viewType) {
        this.viewType = viewType;
    }

    /** 落地页 */
    public String getLandingUrl() {
        return openUrl;
    }

    /** 下载类广告的应用地址 */
    public String getDownloadUrl() {
        return OpenType.Download.INSTANCE.equals(openType) ? openUrl : null;
    }

    /** 展示：上报曝光链接 */
    @Override
    public void onExposure(AdViewController container) {
        ping(showUrls);
    }

    /** 点击：上报点击链接，再打开 */
    @Override
    public void onClick(AdViewController container) {
        reportClick(container);
        handleClick(container);
    }

    @Override
    public void reportClick(AdViewController container) {
        ping(clickUrls);
    }

    /** 打开：能打开 deepLink 时打开应用，否则按 openType 打开落地页或下载 */
    @Override
    public void handleClick(AdViewController container) {
        Context context = container instanceof View ? ((View) container).getContext() : AdManager.INSTANCE.getConfig().getContext();
        if (!TextUtils.isEmpty(deepLink)) {
            ping(dplinkTryUrls);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            if (AdUtils.isAvailable(intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ping(dplinkUrls);
                return;
            }
        }
        if (TextUtils.isEmpty(openUrl)) {
            return;
        }
        if (OpenType.Download.INSTANCE.equals(openType)) {
            // the app's download goes to the browser; installs are reported when the package is added
            ping(dwsUrls);
            if (instUrls != null && !instUrls.isEmpty()) {
                DownloadReportStore.INSTANCE.add(openUrl, new DownloadReportStore.PendingReport(packageName, instUrls));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AdUtils.isAvailable(intent)) {
                context.startActivity(intent);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("news_url", openUrl);
        CourierManager.getInstance().startActivity(context,
                new CourierRequest.CourierRequestBuilder().host("main").path("browser").extras(bundle).build());
    }

    @Override
    public void onClose(AdViewController container) {
    }

    @Override
    public void reportStatus(Integer style, Integer event, Integer time, Boolean cache, Boolean preload, String unitId, String status) {
    }

    private void ping(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            TaskExecutor.INSTANCE.execute(new UrlPingTask(url, userAgent));
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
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
    public int getReportShowPercent() {
        return reportShowPercent;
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
    public String getIconImgUrl() {
        return iconImgUrl;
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
        return closeWait;
    }

    @Override
    public String getActionDesc() {
        return actionDesc;
    }

    @Override
    public String getDplinkUrls() {
        return AdUtils.joinList(dplinkUrls);
    }

    @Override
    public String getDplinkTryUrls() {
        return AdUtils.joinList(dplinkTryUrls);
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
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public String getUrl() {
        return openUrl;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public OpenType getOpenType() {
        return openType;
    }
}
