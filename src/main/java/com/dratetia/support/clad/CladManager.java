/*
 * Process-wide singleton that decides what a click on an advert does. openAdLink first tries the
 * advert's supplier deep link. For file or gdt_app adverts it then caches the advert under a key
 * and starts APKDownloadService with a download URL and that key. Any other advert launches the
 * given intent or is handed to the host's AdCallback. getLongConfig supplies timing and retry
 * numbers, falling back to fixed defaults.
 */
package com.dratetia.support.clad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dratetia.support.clad.net.DeepLinkOpener;
import com.dratetia.support.clad.net.AdTracker;
import com.dratetia.support.clad.util.AdUtils;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.OpenResult;
import com.dratetia.support.clad.service.APKDownloadService;
import com.dratetia.support.clad.view.AdViewCallback;

import java.util.HashMap;
import java.util.Map;

public class CladManager {

    /**
     * 单例
     */
    private static CladManager instance = null;

    /**
     * Creates the instance on first use; the second null check inside the class lock keeps a
     * thread that waited for the lock from creating another.
     */
    public static CladManager getInstance() {
        if (instance == null) {
            synchronized (CladManager.class) {
                if (instance == null) {
                    instance = new CladManager();
                }
            }
        }
        return instance;
    }

    public interface AdCallback {
        void onAdClick(View adView, Advert advert);

        String getAppChannel();

        String getAppName();

        String getAppVersion();

        String getDownloadUrl();

        boolean isDownloadable();

        /** 当前城市的行政区划代码 */
        String getCityCode();

        /** 当前位置的纬度、经度 */
        String getLat();

        String getLng();
    }

    private Context context;
    /**
     * Adverts sent to download, keyed by click id or zone id string; the same key is passed to
     * APKDownloadService as extra_ad_cache_key. The map is created on the first download click.
     */
    public Map<String, Advert> adCache;
    private AdCallback callback;
    private boolean enabled = true;
    private long emptyPullTime;
    private long showTime;
    private long errorTimes;
    private String sourceName;

    private CladManager() {

    }

    /**
     * Non-positive stored values are replaced with defaults and kept: show time becomes 15000,
     * empty pull time AdViewCallback.DEFAULT_EMPTY_PULL_TIME, and error times 5. So with
     * errorTimes at 0, "cl_msg_error_times" returns 5 now and on later calls. Unknown keys return
     * 0.
     */
    public long getLongConfig(String key) {
        if ("cl_msg_show_time".equals(key)) {
            if (showTime <= 0) {
                return showTime = 15000;
            }
            return showTime;
        }
        if ("cl_msg_empty_pull_time".equals(key)) {
            if (emptyPullTime <= 0) {
                return emptyPullTime = AdViewCallback.DEFAULT_EMPTY_PULL_TIME;
            }
            return emptyPullTime;
        }
        if ("cl_msg_error_times".equals(key)) {
            if (errorTimes <= 0) {
                errorTimes = 5;
            }
            return errorTimes;
        }
        return 0L;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * False when no callback is set.
     */
    public boolean isCallbackAvailable() {
        if (callback != null) {
            return callback.isDownloadable();
        }
        return false;
    }

    @Deprecated
    public void openAdLink(View adView, final Advert advert, Intent intent) {
        if (advert == null) {
            return;
        }
        //优先走deeplink
        if (advert.getSupplierAdvert() != null && (!TextUtils.isEmpty(
                advert.getSupplierAdvert().getDeepLink()))) {
            String deepLink = advert.getSupplierAdvert().getDeepLink();
            try {
                // The deep link may carry component or selector parts; clearing them and adding
                // the browsable category makes the intent resolve like a browser link rather than
                // target a fixed component.
                Intent deeplinkIntent = Intent.parseUri(deepLink, 0);
                deeplinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                deeplinkIntent.setComponent(null);
                deeplinkIntent.setSelector(null);
                // If nothing can handle the link, no activity starts and the click falls through
                // to the download or link handling below.
                if (AdUtils.isIntentResolvable(adView.getContext(),
                        deeplinkIntent)) {
                    deeplinkIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    deeplinkIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    adView.getContext().startActivity(deeplinkIntent);
                    //上报deeplink打开
                    AdTracker.getInstance().trackDeeplink(advert);
                    return;
                }
            } catch (Exception ignore) {
            }
        }
        if ("file".equalsIgnoreCase(advert.getOpenURLType())
                || ("gdt_app".equalsIgnoreCase(advert.getOpenURLType()) && advert.getSupplierAdvert() != null)) {
            if (adCache == null) {
                adCache = new HashMap<>();
            }
            final String advertUrl = advert.getOpenURL();
            // Adverts with dspId 8 and gdt_app adverts hold a link that DeepLinkOpener must
            // resolve first; its callback runs later with the real download URL and a click id.
            if ((advert.getSupplierAdvert() != null && advert.getSupplierAdvert().dspId == 8)
                    || "gdt_app".equalsIgnoreCase(advert.getOpenURLType())) {
                DeepLinkOpener.open(advertUrl, new DeepLinkOpener.LinkCallback() {
                    @Override
                    public void onSuccess(OpenResult.LinkData data) {
                        String realUrl = data.dstlink;
                        String advertKey = data.clickid;
                        // The click id is both the cache key and the click-id extra, and the
                        // cached copy carries it via AdUtils.withClickId.
                        adCache.put(advertKey, AdUtils.withClickId(advert, advertKey));
                        Intent intent = new Intent(CladManager.this.context,
                                APKDownloadService.class);
                        intent.putExtra("extra_url", realUrl);
                        intent.putExtra("extra_ad_cache_key",
                                advertKey);
                        intent.putExtra("extra_click_id",
                                advertKey);
                        CladManager.this.context.startService(intent);
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(
                                CladManager.this.context.getApplicationContext(),
                                "打开失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Keyed by zone id, so a second click on an advert from the same zone replaces the
                // earlier cached entry.
                String advertKey = String.valueOf(advert.getZoneid());
                adCache.put(advertKey, advert);
                Intent downloadIntent = new Intent(adView.getContext(), APKDownloadService.class);
                downloadIntent.putExtra("extra_url",
                        advertUrl);
                downloadIntent.putExtra("extra_ad_cache_key",
                        advertKey);
                adView.getContext().startService(downloadIntent);
            }
        } else {
            // An explicit intent wins over the callback; with neither, the click does nothing.
            if (intent != null) {
                adView.getContext().startActivity(intent);
            } else if (callback != null) {
                callback.onAdClick(adView, advert);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public AdCallback getCallback() {
        return callback;
    }

}
