/*
 * Turns a server AdInfo record into the AdData the views display. The status decides the outcome:
 * 1 yields an EmptyAdData, 0 yields a CLAdData, and any other value, null included, yields null.
 * For status 0 the show type, image display type, open type and URL lists are derived from the
 * record and its supplier detail. Image ads are only built when their images already sit in the
 * ImageLoader disk cache, so uncached ones come back null. The cache helpers read the context from
 * AdManager's config, which must be set before create runs.
 */
package com.dratetia.support.ad.data;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.cache.ResourceCache;
import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.model.AdvertDetail;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <p>title: 广告数据工厂类默认实现
 */
public final class DefaultAdDataFactory implements AdDataFactory {

    @Override
    public AdData create(String id, AdInfo adInfo) {
        // Status 1 skips this whole block and reaches the EmptyAdData at the end; only status 0
        // goes on to the build below.
        Integer status = adInfo.getStatus();
        if (status == null || status != 1) {
            Integer adStatus = adInfo.getStatus();
            // Any status other than 0 or 1, including a missing one, produces no ad data at all.
            if (adStatus == null || adStatus != 0) {
                return null;
            }
            List<String> showUrlList = new ArrayList<>();
            AdvertDetail supplierAdvert = adInfo.getSupplierAdvert();
            List<String> showUrls = supplierAdvert != null ? supplierAdvert.getShowUrls() : null;
            // Supplier show urls, when present, replace the record's own show url entirely rather
            // than being merged with it.
            if (showUrls != null) {
                showUrlList.addAll(showUrls);
            } else {
                // Fall back to the single show url when the supplier gives none
                String showURL = adInfo.getShowURL();
                if (showURL != null) {
                    showUrlList.add(showURL);
                }
            }
            // Click urls come only from the supplier detail; without one the list stays empty.
            List<String> clickUrlList = new ArrayList<>();
            AdvertDetail clickAdvert = adInfo.getSupplierAdvert();
            if (clickAdvert != null) {
                List<String> clickUrls = clickAdvert.getClickUrls();
                if (clickUrls != null) {
                    clickUrlList.addAll(clickUrls);
                }
            }
            // A pre-cached resource for the record's key means a video is already stored locally,
            // and its path is passed on as the video path.
            PreLoadData preCachedResource = ResourceCache.INSTANCE.getCachedResource(adInfo.getKey());
            String videoPath = preCachedResource != null ? preCachedResource.getPath() : null;
            final ShowType showType;
            // Show type is chosen in priority order. A cached local video gives SplashVideo, then
            // a non-blank video URL gives Video, then type "textlink" gives Text and "img" gives
            // Image, and anything else is Mixed. For example, a record of type "img" with a video
            // URL and no cached file becomes Video.
            if ((videoPath == null || StringsKt.isBlank(videoPath)) == false) {
                showType = ShowType.SplashVideo.INSTANCE;
            } else if ((adInfo.getVideoURL() == null || StringsKt.isBlank(adInfo.getVideoURL())) == false) {
                showType = ShowType.Video.INSTANCE;
            } else if (Intrinsics.areEqual((Object) adInfo.getType(), (Object) "textlink")) {
                showType = ShowType.Text.INSTANCE;
            } else if (Intrinsics.areEqual((Object) adInfo.getType(), (Object) "img")) {
                showType = ShowType.Image.INSTANCE;
            } else {
                showType = ShowType.Mixed.INSTANCE;
            }

            AdvertDetail displayAdvert = adInfo.getSupplierAdvert();
            String displayType = displayAdvert != null ? displayAdvert.getDisplayType() : null;
            final ImageDisplayType imageDisplayType;
            // Display codes "1", "2" and "3" map to three, single and transparent images; any
            // other code or a missing supplier detail gives Unspecified.
            if (displayType != null) {
                switch (displayType) {
                    case "1":
                        imageDisplayType = ImageDisplayType.ThreeImage.INSTANCE;
                        break;
                    case "2":
                        imageDisplayType = ImageDisplayType.SingleImage.INSTANCE;
                        break;
                    case "3":
                        imageDisplayType = ImageDisplayType.TransparentImage.INSTANCE;
                        break;
                    default:
                        imageDisplayType = ImageDisplayType.Unspecified.INSTANCE;
                        break;
                }
            } else {
                imageDisplayType = ImageDisplayType.Unspecified.INSTANCE;
            }

            String localImagePath = null;
            List<String> localImageUrls = null;
            String localImageUrl;
            // Only Image, Mixed and Video ads need their pictures cached. Text and SplashVideo ads
            // skip the check and keep a null image url and path.
            if (Intrinsics.areEqual(showType, ShowType.Image.INSTANCE) || Intrinsics.areEqual(showType, ShowType.Mixed.INSTANCE) || Intrinsics.areEqual(showType, ShowType.Video.INSTANCE)) {
                // A single-image ad is dropped unless its one image is already in the disk cache.
                if (Intrinsics.areEqual(imageDisplayType, ImageDisplayType.SingleImage.INSTANCE)) {
                    localImageUrl =
                            getLocalImageUrl(adInfo);
                    if (localImageUrl == null) {
                        return null;
                    }
                } else if (Intrinsics.areEqual(imageDisplayType, ImageDisplayType.ThreeImage.INSTANCE)) {
                    // A three-image ad is dropped unless every supplier image is cached. The
                    // single image url stays null because the list carries the pictures.
                    localImageUrls = getLocalImageUrls(adInfo);
                    if (localImageUrls == null) {
                        return null;
                    }

                    localImageUrl = localImagePath;
                } else if (Intrinsics.areEqual(imageDisplayType, ImageDisplayType.TransparentImage.INSTANCE)) {
                    // A transparent ad needs the cached file's absolute path. Its url is then
                    // taken from imgURL, or from imgUrl when that is null; getLocalImagePath has
                    // already confirmed the same url is cached.
                    localImagePath = getLocalImagePath(adInfo);
                    if (localImagePath == null) {
                        return null;
                    }
                    localImageUrl = adInfo.getImgURL();
                    if (localImageUrl == null) {
                        localImageUrl = adInfo.getImgUrl();
                    }
                } else if (!Intrinsics.areEqual(imageDisplayType, ImageDisplayType.Unspecified.INSTANCE)) {
                    localImageUrl = localImagePath;
                } else {
                    // With no display type, either a cached single image or a fully cached image
                    // list is enough; the ad is dropped only when both are missing.
                    localImageUrl = getLocalImageUrl(adInfo);
                    localImageUrls = getLocalImageUrls(adInfo);
                    if (localImageUrl == null && localImageUrls == null) {
                        return null;
                    }
                }
            } else {
                localImageUrl = localImagePath;
            }
            List<String> playUrlList = new ArrayList<>();
            // Play urls are collected only for Video ads, so other show types pass an empty list.
            if (Intrinsics.areEqual(showType, ShowType.Video.INSTANCE)) {
                AdvertDetail playAdvert = adInfo.getSupplierAdvert();
                if (playAdvert != null) {
                    List<String> playUrls = playAdvert.getPlayUrls();
                    if (playUrls != null) {
                        playUrlList.addAll(playUrls);
                    }
                }
            }
            String reportShowPercent = adInfo.getReportShowPercent();
            // A missing or non-numeric percent becomes 0; for example "30" gives 30 and "30%"
            // gives 0.
            Integer percent = reportShowPercent != null ? StringsKt.toIntOrNull(reportShowPercent) : null;
            int reportPercent = percent != null ? percent : 0;
            Integer imgType = adInfo.getImgType();
            // Only imgType 1 marks the data as NonAd; 0, any other value or null all give
            // AdType.Ad.
            final AdType adType = imgType != null && imgType == 1 ? AdType.NonAd.INSTANCE : imgType != null && imgType == 0 ? AdType.Ad.INSTANCE : AdType.Ad.INSTANCE;
            String openURL = adInfo.getOpenURL();
            // openURL wins over openUrl when both are set.
            final String openUrl = openURL != null ? openURL : adInfo.getOpenUrl();

            String openURLType = adInfo.getOpenURLType();
            OpenType openType;
            if (openURLType != null) {
                // "gdt_app" opens as GDTApk and "file" as Download; "web", any other value and a
                // missing type all open as Url.
                switch (openURLType) {
                    case "gdt_app":
                        openType = OpenType.GDTApk.INSTANCE;
                        break;
                    case "web":
                        openType = OpenType.Url.INSTANCE;
                        break;
                    case "file":
                        openType = OpenType.Download.INSTANCE;
                        break;
                    default:
                        openType = OpenType.Url.INSTANCE;
                        break;
                }
            } else {
                openType = OpenType.Url.INSTANCE;
            }
            AdvertDetail dwsAdvert = adInfo.getSupplierAdvert();
            List dwsUrls;
            // Missing supplier detail or missing lists become empty lists, so the built data never
            // holds null for these three.
            if (dwsAdvert == null || (dwsUrls = dwsAdvert.getDwsUrls()) == null) {
                dwsUrls = CollectionsKt.emptyList();
            }
            AdvertDetail dweAdvert = adInfo.getSupplierAdvert();
            List dweUrls;
            if (dweAdvert == null || (dweUrls = dweAdvert.getDweUrls()) == null) {
                dweUrls = CollectionsKt.emptyList();
            }
            AdvertDetail instAdvert = adInfo.getSupplierAdvert();
            List instUrls;
            if (instAdvert == null || (instUrls = instAdvert.getInstUrls()) == null) {
                instUrls = CollectionsKt.emptyList();
            }
            AdvertDetail macroOpenAdvert;
            AdvertDetail macroCloseAdvert;
            AdvertDetail logoAdvert;
            AdvertDetail closeWaitAdvert;
            AdvertDetail actionAdvert;
            AdvertDetail avatarAdvert;
            AdvertDetail nicknameAdvert;
            AdvertDetail dplinkAdvert;
            AdvertDetail dplinkTryAdvert;
            AdvertDetail deepLinkAdvert;
            AdvertDetail extraTitleAdvert;
            AdvertDetail extraLogoAdvert;
            AdvertDetail dspAdvert;
            AdvertDetail packageAdvert;
            // The arguments are positional and must stay in the order the CLAdData constructor
            // expects. Each supplier-detail field becomes null when the record has no supplier
            // detail.
            return new CLAdData(
                    id,
                    adInfo.getName(),
                    adInfo.getTitle(),
                    adInfo.getText(),
                    localImageUrl,
                    localImagePath,
                    adInfo.getImgWidth(),
                    adInfo.getImgHeight(),
                    localImageUrls,
                    imageDisplayType,
                    reportPercent,
                    showUrlList,
                    clickUrlList,
                    playUrlList,
                    (macroOpenAdvert = adInfo.getSupplierAdvert()) != null ? macroOpenAdvert.getMacroOpenTag() : null,
                    (macroCloseAdvert = adInfo.getSupplierAdvert()) != null ? macroCloseAdvert.getMacroCloseTag() : null,
                    adInfo.getUserAgent(),
                    adType,
                    showType,
                    adInfo.getSourceMark(),
                    (logoAdvert = adInfo.getSupplierAdvert()) != null ? logoAdvert.getAdLogo() : null,
                    openUrl,
                    videoPath,
                    adInfo.getJscript2(),
                    adInfo.getVideoURL(),
                    (closeWaitAdvert = adInfo.getSupplierAdvert()) != null ? closeWaitAdvert.getCloseWait() : null,
                    (actionAdvert = adInfo.getSupplierAdvert()) != null ? actionAdvert.getActionDesc() : null,
                    (avatarAdvert = adInfo.getSupplierAdvert()) != null ? avatarAdvert.getAvatar() : null,
                    (nicknameAdvert = adInfo.getSupplierAdvert()) != null ? nicknameAdvert.getNickname() : null,
                    adInfo.getIconImgURL(),
                    (dplinkAdvert = adInfo.getSupplierAdvert()) != null ? dplinkAdvert.getDplinkUrls() : null,
                    (dplinkTryAdvert = adInfo.getSupplierAdvert()) != null ? dplinkTryAdvert.getDplinkTryUrls() : null,
                    openType,
                    (deepLinkAdvert = adInfo.getSupplierAdvert()) != null ? deepLinkAdvert.getDeepLink() : null,
                    (extraTitleAdvert = adInfo.getSupplierAdvert()) != null ? extraTitleAdvert.getExtraTitle() : null,
                    (extraLogoAdvert = adInfo.getSupplierAdvert()) != null ? extraLogoAdvert.getExtraLogo() : null,
                    (dspAdvert = adInfo.getSupplierAdvert()) != null ? dspAdvert.getDspId() : null,
                    dwsUrls,
                    dweUrls,
                    instUrls,
                    (packageAdvert = adInfo.getSupplierAdvert()) != null ? packageAdvert.getPackageName() : null);
        }
        // Reached only for status 1, giving callers a placeholder instead of null.
        return new EmptyAdData();
    }

    /**
     * True only when ImageLoader reports a file for the url's source-level cache entry and that
     * file exists as a regular file.
     */
    private final boolean isCachedFile(String url) {
        Context context = AdManager.INSTANCE.getConfig().getContext();
        File file = ImageLoader.getFile(context, new ImageRequest.Builder()
                .setUrl(url).setSource(ImageSource.SOURCE).build());

        return file != null && file.exists() && file.isFile();
    }

    /**
     * imgURL takes precedence over imgUrl. The url itself, not a local path, is returned, and only
     * when it is cached.
     */
    private final String getLocalImageUrl(AdInfo adInfo) {
        String url = adInfo.getImgURL();
        if (url == null) {
            url = adInfo.getImgUrl();
        }
        return url != null ? isCachedFile(url) ? url : null : null;
    }

    /**
     * Same lookup as getLocalImageUrl, but returns the cached file's absolute path, or null when
     * the url is missing or no regular file exists.
     */
    private final String getLocalImagePath(AdInfo adInfo) {
        String url = adInfo.getImgURL();
        if (url == null) {
            url = adInfo.getImgUrl();
        }

        String imgUrl = null;
        if (url != null) {
            File file = ImageLoader.getFile(AdManager.INSTANCE.getConfig().getContext(),
                    new ImageRequest.Builder().setUrl(url).setSource(ImageSource.SOURCE).build());
            if (file != null && file.exists() && file.isFile() == true) {
                imgUrl = file.getAbsolutePath();
            }
        }

        return imgUrl;
    }

    /**
     * Returns the supplier image list only when it is non-empty and every entry is cached. One
     * uncached entry out of three, an empty list or a missing supplier detail all give null.
     */
    private final List<String> getLocalImageUrls(AdInfo adInfo) {
        AdvertDetail supplierAdvert = adInfo.getSupplierAdvert();
        if (supplierAdvert != null) {
            List<String> imgUrls = supplierAdvert.getImgUrls();
            if (imgUrls != null) {
                Collection urlCollection = imgUrls;
                if (urlCollection.isEmpty() == false) {
                    Iterator<String> iterator = adInfo.getSupplierAdvert().getImgUrls().iterator();

                    while (iterator.hasNext()) {
                        if (this.isCachedFile((String) iterator.next()) != true) {
                            return null;
                        }
                    }

                    return adInfo.getSupplierAdvert().getImgUrls();
                }
            }

            return null;
        }

        return null;
    }
}
