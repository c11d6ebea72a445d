/*
 * Fetches popup data from the service API, downloads every image the popup references on a worker
 * thread, and hands the fully loaded PopInfo back on the main thread. fetchPopData starts the
 * chain: a code-0 response goes to downloadImages, which attaches decoded bitmaps to that same
 * PopInfo and stores it in popData before calling the listener. Each image is read from a 10 MB
 * OkHttp disk cache first and fetched from the network only on a cache miss. fetchPopList is a
 * separate request whose result goes through PopupFetchCallback. One eagerly created instance is
 * shared through getInstance and Companion.
 */
package cn.branonex.violationqueryverycool.widget.coupon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Call;
import retrofit2.Callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.CouponItem;
import cn.branonex.violationqueryverycool.model.PopInfo;

import com.dratetia.support.http.ApiClient;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片预下载
 */
public final class PopupImageLoader {

    // 单例
    private static final PopupImageLoader instance = new PopupImageLoader();

    /**
     * Last PopInfo whose images all loaded; written only on the main thread by downloadImages and
     * reset by clearPopData.
     */
    private PopInfo popData;

    /**
     * Shared by both bitmap loaders, so network downloads fill the same disk cache that the
     * cache-only lookups read.
     */
    private OkHttpClient httpClient;

    public PopupImageLoader() {
        // The cache sits in an okhttpcache folder under the external cache dir, capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes; the application context must already exist when the
        // static instance is built at class initialization.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .cache(new Cache(new File(CustomApplication.getAppContext().getExternalCacheDir(),"/okhttpcache"), 10 * 1024 * 1024))
                .build();

    }

    /**
     * isTrigger is passed straight to getPopEnvelope. The listener fires only after every image
     * has loaded; a failed image, a null body, null data, or a non-zero code with a null message
     * fires neither callback.
     */
    public final void fetchPopData(String isTrigger, final Function1<? super PopInfo, Unit> downloadResultListener, final Function1<? super String, Unit> fail) {
        ApiClient.createService(ServiceApi.class).getPopEnvelope(isTrigger).enqueue(new Callback<ApiResponse<PopInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<PopInfo>> call, Throwable t) {
                fail.invoke("网络失败");
            }

            @Override
            public void onResponse(Call<ApiResponse<PopInfo>> call, retrofit2.Response<ApiResponse<PopInfo>> response) {

                if (response.body() != null) {
                    ApiResponse<PopInfo> it = response.body();
                    if (it.getCode() == 0) {
                        PopInfo popInfo = response.body().data;
                        if (popInfo != null) {
                            downloadImages(popInfo, downloadResultListener);
                        }
                    } else {
                        String msg = response.body().getMsg();
                        if (msg != null) {
                            fail.invoke(msg);
                        }
                    }
                }
            }
        });
    }

    /**
     * Images load one after another in a fixed order: coupon background, game background,
     * logged-in and logged-out coupon buttons, unfolding image, pre-game image, then each
     * envelope's folded and unfolded image. The first one that comes back null ends the thread, so
     * neither the listener nor popData ever sees a partly loaded PopInfo, though bitmaps set
     * before the failure stay on the object.
     */
    private void downloadImages(final PopInfo popInfo, final Function1<? super PopInfo, Unit> listener) {
        // 开启异步线程下载图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 加载失败则立即退出
                String img_background_coupon = popInfo.getImg_background_coupon();
                // A null URL is skipped rather than treated as a failure, so no bitmap is loaded
                // for that slot and loading goes on.
                if (img_background_coupon != null) {
                    Bitmap img_background_couponBitmap = loadCachedBitmap(img_background_coupon);
                    popInfo.setImg_background_couponBitmap(img_background_couponBitmap);
                    if (popInfo.getImg_background_couponBitmap() == null) return;
                }
                String img_background_game = popInfo.getImg_background_game();
                if (img_background_game != null) {
                    Bitmap img_background_gameBitmap = loadCachedBitmap(img_background_game);
                    popInfo.setImg_background_gameBitmap(img_background_gameBitmap);
                    if (popInfo.getImg_background_gameBitmap() == null) return;
                }
                String img_button_coupon_logined = popInfo.getImg_button_coupon_logined();
                if (img_button_coupon_logined != null) {
                    Bitmap img_button_coupon_loginedBitmap = loadCachedBitmap(img_button_coupon_logined);
                    popInfo.setImg_button_coupon_loginedBitmap(img_button_coupon_loginedBitmap);
                    if (popInfo.getImg_button_coupon_loginedBitmap() == null) return;
                }
                String img_button_coupon_unlogined = popInfo.getImg_button_coupon_unlogined();
                if (img_button_coupon_unlogined != null) {
                    Bitmap img_button_coupon_unloginedBitmap = loadCachedBitmap(img_button_coupon_unlogined);
                    popInfo.setImg_button_coupon_unloginedBitmap(img_button_coupon_unloginedBitmap);
                    if (popInfo.getImg_button_coupon_unloginedBitmap() == null) return;
                }
                String img_unfolding_game = popInfo.getImg_unfolding_game();
                if (img_unfolding_game != null) {
                    Bitmap img_unfolding_gameBitmap = loadCachedBitmap(img_unfolding_game);
                    popInfo.setImg_unfolding_gameBitmap(img_unfolding_gameBitmap);
                    if (popInfo.getImg_unfolding_gameBitmap() == null) return;
                }
                String img_pre_game = popInfo.getImg_pre_game();
                if (img_pre_game != null) {
                    Bitmap img_pre_gameBitmap = loadCachedBitmap(img_pre_game);
                    popInfo.setImg_pre_gameBitmap(img_pre_gameBitmap);
                    if (popInfo.getImg_pre_gameBitmap() == null) return;
                }

                // A null envelope list is skipped, and an empty one loads nothing; in both cases
                // the callback is still reached.
                List<PopInfo.EnvelopeItem> img_envelopes_game = popInfo.getImg_envelopes_game();
                if (img_envelopes_game != null) {
                    for (PopInfo.EnvelopeItem envelope : img_envelopes_game) {
                        String folded = envelope.getFolded();
                        if (folded != null) {
                            Bitmap fold = loadCachedBitmap(folded);
                            envelope.setFoldedBitmap(fold);
                            if (envelope.getFoldedBitmap() == null) return;
                        }
                        String unfolded = envelope.getUnfolded();
                        if (unfolded != null) {
                            Bitmap unfold = loadCachedBitmap(unfolded);
                            envelope.setUnfoldedBitmap(unfold);
                            if (envelope.getUnfoldedBitmap() == null) return;
                        }
                    }
                }

                // 全部加载完成，切换到ui线程回调
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PopupImageLoader.this.popData = popInfo;
                        listener.invoke(popInfo);
                    }
                });
            }
        }).start();
    }

    // 只读缓存，缓存未命中时从网络加载
    private final Bitmap loadCachedBitmap(String imageUrl) {
        // onlyIfCached makes OkHttp answer from disk without touching the network, and a miss
        // comes back as an unsuccessful 504 response, which sends the URL to loadNetworkBitmap.
        // maxStale(5 s) still accepts an entry up to five seconds past its expiry. A cached body
        // that fails to decode returns null with no network retry.
        try {
            Bitmap bitmap = null;
            CacheControl cacheControl = (new CacheControl.Builder()).maxStale(5, TimeUnit.SECONDS).onlyIfCached().build();
            Request request = (new Request.Builder()).url(imageUrl).cacheControl(cacheControl).build();
            Response cacheResponse = httpClient.newCall(request).execute();
            if (cacheResponse != null && cacheResponse.isSuccessful()) {
                ResponseBody body = cacheResponse.body();
                byte[] bytes = body != null ? body.bytes() : null;
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                return bitmap;
            } else {
                return loadNetworkBitmap(imageUrl);
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, becomes null, which
            // downloadImages treats as a failed image.
            return null;
        }
    }

    // 从网络加载图片
    private final Bitmap loadNetworkBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            // A plain request lets OkHttp store the response in the shared cache, so a later
            // cache-only lookup for the same URL can be served from disk, as far as the server's
            // cache headers allow.
            Request request = (new Request.Builder()).url(imageUrl).build();
            Response networkResponse = httpClient.newCall(request).execute();


            if (networkResponse != null && networkResponse.isSuccessful()) {
                ResponseBody body = networkResponse.body();

                byte[] bytes = body != null ? body.bytes(): null;
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                return bitmap;
            } else {
                // Only unsuccessful responses are closed here; on success, bytes() reads the body
                // to the end and closes it.
                if (networkResponse != null) networkResponse.close();
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * openCount and popId go straight to getLuckyCoupons; PopupFetchCallback delivers the list or
     * the error message, and delivers nothing when context is null.
     */
    public final void fetchPopList(Context context, String openCount, String popId, Function1<? super List<? extends CouponItem>, Unit> downloadResultListener, Function1<? super String, Unit> fail) {
        ApiClient.createService(ServiceApi.class).getLuckyCoupons(openCount, popId).enqueue(new PopupFetchCallback(context, fail, downloadResultListener));
    }

    public final PopInfo getPopData() {
        return popData;
    }

    public final void clearPopData() {
        this.popData = null;
    }


    /**
     * Companion offers the Companion.getInstance() form; it holds no state and returns the same
     * instance as the static getter.
     */
    public static final PopupImageLoader.Companion Companion = new PopupImageLoader.Companion((DefaultConstructorMarker)null);

    /** The shared instance, for Kotlin callers (PopupImageLoader.getInstance()). */
    public static PopupImageLoader getInstance() {
        return instance;
    }

    public static final class Companion {

        public final PopupImageLoader getInstance() {
            return PopupImageLoader.instance;
        }

        private Companion() {
        }

        /**
         * The marker argument is ignored, so null is accepted and the object is the same as from
         * the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
