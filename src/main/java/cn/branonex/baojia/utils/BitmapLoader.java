/*
 * Fetches bitmaps on AsyncTask's shared pool and hands them back through callbacks posted to the
 * main thread. Each fetch first asks the client's 30 MB disk cache with an only-if-cached request
 * and falls back to a plain request when the cache cannot answer. preloadImages fills an in-memory
 * LRU cache sized in kilobytes, which loadImage checks before it starts a fetch.
 */
package cn.branonex.baojia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.branonex.baojia.BaojiaConfig;
import com.dratetia.support.courier.CourierAppInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BitmapLoader {

    private LruCache<String, Bitmap> memoryCache;

    private OkHttpClient httpClient;

    public BitmapLoader() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS);
        CourierAppInfo appConstant = BaojiaConfig.getCourier();
        // Responses are cached in a vr_pics folder under the external cache dir, capped at 1024 *
        // 1024 * 30 = 31,457,280 bytes.
        File cacheFile = new File(appConstant.getAppContext().getExternalCacheDir(), "/vr_pics");
        clientBuilder.cache(new Cache(cacheFile, 1024 * 1024 * 30));
        httpClient = clientBuilder.build();

        // maxMemory is converted to KB and an eighth is given to the cache; for example a 256 MB
        // heap is 262,144 KB, leaving 32,768 KB for bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Cost is in KB, the same unit as cacheSize; a 1080 x 1920 ARGB_8888 bitmap has
                // 4,320 row bytes, so 4,320 * 1920 / 1024 = 8,100 KB, and about four fit in 32,768
                // KB.
                return bitmap != null ? (bitmap.getRowBytes() * bitmap.getHeight()) / 1024 : 0;
            }
        };
    }

    /**
     * A null or empty array returns at once and neither callback runs; otherwise all urls are
     * fetched one after another by a single pooled task.
     */
    public final void preloadImages(final String[] imageUrls, final Function1<? super Bitmap, Unit> preFirstImgCallBack, final Function1<? super List<String>, Unit> downloadResultListener) {
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new MultiLoadTask(this, imageUrls, preFirstImgCallBack, downloadResultListener));
    }

    /**
     * On a memory hit success runs right away on the calling thread; on a miss it runs later on
     * the main thread, and not at all if the fetch fails.
     */
    public final void loadImage(final String imageUrl, final Function1<? super Bitmap, Unit> success) {
        Bitmap bitmap = memoryCache != null ? memoryCache.get(imageUrl) : null;
        if (bitmap != null) {
            success.invoke(bitmap);
        } else {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new SingleLoadTask(this, imageUrl, success));
        }
    }

    /**
     * Gives the decoded body, or null if the body is missing or not decodable; any exception ends
     * the attempt with null and no fallback.
     */
    private final Bitmap fetchBitmap(String url) {
        try {
            // onlyIfCached with maxStale 5 s lets OkHttp answer only from the disk cache,
            // accepting an entry up to 5 seconds past expiry; otherwise OkHttp returns an
            // unsuccessful 504 response without using the network.
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxStale(5, TimeUnit.SECONDS)
                    .onlyIfCached()
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .cacheControl(cacheControl)
                    .build();
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                byte[] bytes = body != null ? body.bytes() : null;
                return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
            } else {
                // The cache could not answer, so retry as a plain request that may go to the
                // network.
                return fetchBitmapFallback(url);
            }
        } catch (Exception exception) {
            return null;
        }
    }

    private final Bitmap fetchBitmapFallback(String url) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                byte[] bytes = body != null ? body.bytes() : null;
                return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
            }
            response.close();
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Fetches run one after another on one pool thread, so callbacks for one call arrive in url
     * order.
     */
    static final class MultiLoadTask implements Runnable {

        MultiLoadTask(BitmapLoader loader, String[] imageUrls, Function1<? super Bitmap, Unit> preFirstImgCallBack, Function1<? super List<String>, Unit> downloadResultListener) {
            this.loader = loader;
            this.imageUrls = imageUrls;
            this.preFirstImgCallBack = preFirstImgCallBack;
            this.downloadResultListener = downloadResultListener;
        }

        public final void run() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            int index = 0;
            String[] urls = imageUrls;
            int count = urls.length;
            final List<String> loadedUrls = new ArrayList<>();

            for(int i = 0; i < count; ++i) {
                final String imageUrl = urls[i];
                ++index;
                final Bitmap bitmap = loader.fetchBitmap(imageUrl);
                if (bitmap != null) {
                    LruCache cache = loader.memoryCache;
                    if (cache != null) {
                        cache.put(imageUrl, bitmap);
                    }

                    // Each preload collects its own results, so calls do not share or build up urls.
                    loadedUrls.add(imageUrl);
                    // only the first url in the list triggers the preview callback
                    if (index == 1) {
                        // index counts every url, so this fires only when the first url's own
                        // fetch succeeds; if it fails, no preview is posted even when later urls
                        // load.
                        mainHandler.post((Runnable)(new Runnable() {
                            public final void run() {
                                preFirstImgCallBack.invoke(bitmap);
                            }
                        }));
                    }
                }
            }

            // Posted after the loop even when nothing loaded, so the listener always gets a list,
            // possibly empty, after any preview post.
            mainHandler.post((Runnable)(new Runnable() {
                public final void run() {
                    downloadResultListener.invoke(loadedUrls);
                }
            }));
        }

        private final BitmapLoader loader;
        private final String[] imageUrls;
        private final Function1<? super Bitmap, Unit> preFirstImgCallBack;
        private final Function1<? super List<String>, Unit> downloadResultListener;
    }

    static final class SingleLoadTask implements Runnable {

        SingleLoadTask(BitmapLoader loader, String imageUrl, Function1<? super Bitmap, Unit> success) {
            this.loader = loader;
            this.imageUrl = imageUrl;
            this.success = success;
        }

        public final void run() {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            final Bitmap bitmap = loader.fetchBitmap(imageUrl);
            // A failed fetch posts nothing, so the caller gets no signal.
            if (bitmap != null) {
                mainHandler.post((Runnable) (new Runnable() {
                    public final void run() {
                        success.invoke(bitmap);
                    }
                }));
            }

        }

        private final BitmapLoader loader;
        private final String imageUrl;
        private final Function1<? super Bitmap, Unit> success;
    }
}
