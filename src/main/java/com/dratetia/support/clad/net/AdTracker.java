/*
 * Process-wide singleton that requests adverts over Retrofit and sends tracking URLs.
 * requestAdverts builds its query from DeviceInfo, and getAdvert and getAdverts read
 * TrackingCache. Each track method turns an advert's URLs into TrackingRequest objects that share
 * httpClient and hands them to AdRequestQueue. trackShow and trackClick also set na_status on the
 * advert.
 */
package com.dratetia.support.clad.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dratetia.support.clad.CladManager;
import com.dratetia.support.clad.model.Advert;
import com.dratetia.support.clad.model.SupplierAdverts;
import com.dratetia.support.clad.util.AdRequestQueue;
import com.dratetia.support.http.ApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 负责请求广告并上报监测链接
 */
public class AdTracker {

    private static AdTracker instance;
    public static final  Gson gson            = new Gson();
    private static Handler  mainHandler;
    /**
     * Shared by every tracking and deep link request, with 5-second connect, read and write
     * timeouts.
     */
    public OkHttpClient   httpClient = new OkHttpClient().newBuilder()
                                                         .connectTimeout(5, TimeUnit.SECONDS)
                                                         .readTimeout(5, TimeUnit.SECONDS)
                                                         .writeTimeout(5, TimeUnit.SECONDS)
                                                         .build();
    private AdApi         adApi      = ApiClient.createService(AdApi.class);

    private AdTracker() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    /**
     * Package-private so DeepLinkOpener, in the same package, can pass this context to its
     * requests.
     */
    Context getContext() {
        return CladManager.getInstance().getContext();
    }

    /**
     * 请求广告
     */
    public retrofit2.Call<SupplierAdverts> requestAdverts(String zone_ids, boolean isBigImg, boolean skip_local_filter) {
        String user_agent = DeviceInfo.getUserAgent();
        Map<String, String> extra_params = DeviceInfo.getRequestParams();
        // getRequestParams returns a new map on each call, so adding filter here does not reach
        // other requests. Example: with skip_local_filter false, isBigImg false still gets
        // filter=1 when a callback is available; with skip_local_filter true it never does.
        if (!skip_local_filter &&
                (isBigImg || CladManager.getInstance().isCallbackAvailable())) {
            extra_params.put("filter", "1");
        }
        return adApi.getSupplierAdverts(user_agent, extra_params, zone_ids);
    }

    public Advert getAdvert(String aid) {
        // Returns null when the id is not cached or its request count has reached the configured
        // limit.
        return TrackingCache.get(aid);
    }

    public List<Advert> getAdverts(String... ids) {
        // Null or empty input gives null; otherwise the list keeps the order of ids and leaves out
        // ids with no usable advert, so it may be empty.
        if (null == ids || ids.length == 0) {
            return null;
        }

        List<Advert> adverts = new ArrayList<Advert>();
        for (int i = 0; i < ids.length; i++) {
            Advert ad = TrackingCache.get(ids[i]);
            if (null != ad) {
                adverts.add(ad);
            }
        }
        return adverts;
    }

    @Deprecated
    public void trackClick(Advert ad) {
        // Returns at once for a null advert or one that isHasClick reports; na_status is set to 2
        // only when a supplier advert is present.
        if (ad == null || ad.isHasClick()) return;
        String user_agent = ad.userAgent;

        if (ad.getSupplierAdvert() != null) {
            List<String> urls = ad.getSupplierAdvert().getClickUrls();
            int size = urls == null ? 0 : urls.size();
            for (int i = 0; i < size; i++) {
                String toUrl = urls.get(i);
                TrackingRequest req = new TrackingRequest(httpClient, user_agent, toUrl, getContext());
                AdRequestQueue.getInstance().add(req);
            }
            ad.setNa_status(2);
        }
    }

    // 监测展示
    public void trackShow(Advert ad) {
        if (ad == null || ad.isHadShow()) return;
        String user_agent = ad.userAgent;

        // A supplier advert may carry several show URLs, each queued on its own; other adverts use
        // their single getShowURL.
        if (ad.getSupplierAdvert() != null) {
            List<String> urls = ad.getSupplierAdvert().getShowUrls();
            int size = urls == null ? 0 : urls.size();
            for (int i = 0; i < size; i++) {
                String toUrl = urls.get(i);
                TrackingRequest req = new TrackingRequest(httpClient, user_agent, toUrl, getContext());
                AdRequestQueue.getInstance().add(req);
            }
        } else {
            String url = ad.getShowURL();
            TrackingRequest req = new TrackingRequest(httpClient, user_agent, url, getContext());
            AdRequestQueue.getInstance().add(req);
        }

        // 标记为已展示
        ad.setNa_status(1);
    }

    // 请求 deepLink
    public void trackDeeplink(Advert ad) {
        // ad must be non-null; the method returns early when there is no supplier advert or its
        // deep link list is null.
        if (ad.getSupplierAdvert() == null || ad.getSupplierAdvert().dplinkUrls == null) return;

        String user_agent = ad.userAgent;
        for (String url : ad.getSupplierAdvert().dplinkUrls) {
            TrackingRequest req = new TrackingRequest(httpClient, user_agent, url, getContext());
            AdRequestQueue.getInstance().add(req);
        }
    }

    // 上报 dws 监测链接
    public void trackDws(Advert ad) {
        if (ad == null || ad.getSupplierAdvert() == null) return;
        String user_agent = ad.userAgent;

        // A null URL list counts as empty, so nothing is queued.
        List<String> urls = ad.getSupplierAdvert().dwsUrls;
        int size = urls == null ? 0 : urls.size();
        for (int i = 0; i < size; i++) {
            String toUrl = urls.get(i);
            TrackingRequest req = new TrackingRequest(httpClient, user_agent, toUrl, getContext());
            AdRequestQueue.getInstance().add(req);
        }
    }

    // 上报 dwe 监测链接
    public void trackDwe(Advert ad) {
        if (ad == null || ad.getSupplierAdvert() == null) return;
        String user_agent = ad.userAgent;

        List<String> urls = ad.getSupplierAdvert().dweUrls;
        int size = urls == null ? 0 : urls.size();
        for (int i = 0; i < size; i++) {
            String toUrl = urls.get(i);
            TrackingRequest req = new TrackingRequest(httpClient, user_agent, toUrl, getContext());
            AdRequestQueue.getInstance().add(req);
        }
    }

    // 从缓存中移除给定 id 的广告 (imgType 为 1 的保留)
    public void updateCache(String[] ids) {
        // Adverts with imgType 1 stay cached; others with these ids are removed from both the main
        // and backup maps.
        TrackingCache.evict(ids);
    }

    public static Handler getMainHandler() {
        // Built lazily on first use and bound to the main looper, so work posted to it runs on the
        // UI thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
