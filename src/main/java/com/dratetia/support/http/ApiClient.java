/*
 * Sets up one shared Retrofit builder over OkHttp and creates API services against a host chosen
 * by environment. init must run first: it stores the context and env, builds the offline store,
 * HTTP cache, client and Retrofit builder once each, and starts the cleanup task once.
 * createService reads the interface's ApiHost annotation, picks a base URL for the env and appends
 * the suffix to its host. It records the host settings in HomeServiceSceneColor.hostConfigs for
 * HostRewriteInterceptor, then builds the service. clearCache empties the shared cache.
 */
package com.dratetia.support.http;

import com.dratetia.support.network.annotation.Timeout;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tecxy.libapie.BranonexProtocol;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.dratetia.support.http.cache.CacheInterceptor;
import com.dratetia.support.http.cache.CachingCallFactory;
import com.dratetia.support.http.cache.CallEventListener;
import com.dratetia.support.http.offline.OfflineCacheInterceptor;
import com.dratetia.support.http.offline.OfflineCacheStore;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "WeakerAccess", "unused"})
public final class ApiClient {

    protected static Context appContext;

    static CarInfoRepository cleanupTask;
    // Guards HomeServiceSceneColor.rewriteUrls; HostRewriteInterceptor holds the read lock while
    // it looks entries up.
    static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
    private static int env;
    private static boolean taskStarted = false;

    private static Retrofit.Builder retrofit;
    private static OfflineCacheStore config;
    private static Cache cache;

    private static final Gson gson = new Gson();

    // A repeated call updates appContext and env, but keeps the store, Retrofit builder and
    // cleanup task built on the first call, so their settings from the first config stay in force.
    public static void init(ApiConfig config) {
        BranonexProtocol.init(config.context);

        appContext = config.context;
        env = config.env;

        if (ApiClient.config == null) {
            ApiClient.config = new OfflineCacheStore(appContext);
        }

        Dispatcher dispatcher = new Dispatcher();
        if (retrofit == null) {
            retrofit = buildRetrofit(dispatcher, ApiClient.config, config);
        }
        if (cleanupTask == null) {
            cleanupTask = new CarInfoRepository(env, ApiClient.config, config.interceptors);
        }

        if (!taskStarted) {
            taskStarted = true;
            // The task runs on the executor of the dispatcher created in this call; taskStarted
            // keeps it from being queued twice.
            dispatcher.executorService().execute(cleanupTask);
        }
    }

    public static void clearCache() {
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (java.io.IOException ignored) {
                // the cache directory could not be emptied; entries stay until evicted
            }
        }
    }

    // Synchronized because each call sets a new base URL on the one shared Retrofit.Builder before
    // building from it.
    public static synchronized <T> T createService(Class<T> service) {
        if (appContext == null) {
            throw new IllegalStateException("没有调用init初始化");
        }
        final ApiHost host = service.getAnnotation(ApiHost.class);
        if (host == null) {
            throw new IllegalStateException(service.getName() + "需要定义@HOST");
        }
        String baseUrl;
        if (env == 1) {
            // first returns the earliest non-empty value, so testUrl wins over test and so on; if
            // all are empty the result is empty and the default host is used below.
            baseUrl = first(host.testUrl(), host.test(), host.testHost(), host.testValue());
        } else if (env == 2) {
            baseUrl = first(host.preUrl(), host.pre(), host.prePublish(), host.preReleaseUrl(), host.preRelease(), host.preHost());
        } else {
            baseUrl = defaultHost(host);
        }
        HttpUrl url = HttpUrl.parse(TextUtils.isEmpty(baseUrl) ? defaultHost(host) : baseUrl);

        // Reached when HttpUrl.parse rejects the chosen value, including when every candidate,
        // default ones too, is empty.
        if (url == null) {
            throw new IllegalStateException(service.getName() + "没有找到对应环境Host baseUrl");
        }

        ApiResponse response = new ApiResponse(url.host(), host.rewriteHost(), host.fallbackHost(), host.suffix());

        // Example: a base host of h with suffix x becomes h.x; hostConfigs is keyed by this
        // suffixed host, which is the host HostRewriteInterceptor sees on requests to this
        // service.
        url = url.newBuilder()
                .host(url.host() + "." + response.getSuffix())
                .build();
        HomeServiceSceneColor.hostConfigs.put(url.host(), response);

        return retrofit.baseUrl(url).build().create(service);
    }

    private static Retrofit.Builder buildRetrofit(Dispatcher dispatcher, OfflineCacheStore config, ApiConfig cfg) {
        File cacheFile = new File(appContext.getCacheDir(), "retrofitcache");
        if (ApiClient.cache == null) {
            // 50 * 1024 * 1024 = 52,428,800 bytes, kept in the retrofitcache folder under the
            // app's cache directory.
            ApiClient.cache = new Cache(cacheFile, 50 * 1024 * 1024);
        }

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS);
        client.addInterceptor(new CacheInterceptor(ApiClient.cache, cfg.ignoredParams.toArray(new String[0])));
        // A method marked @Timeout waits that long instead.
        client.addInterceptor(chain -> {
            retrofit2.Invocation invocation = chain.request().tag(retrofit2.Invocation.class);
            Timeout timeout = invocation == null ? null : invocation.method().getAnnotation(Timeout.class);
            if (timeout == null) {
                return chain.proceed(chain.request());
            }
            return chain.withConnectTimeout(timeout.seconds(), TimeUnit.SECONDS)
                    .withReadTimeout(timeout.seconds(), TimeUnit.SECONDS)
                    .withWriteTimeout(timeout.seconds(), TimeUnit.SECONDS)
                    .proceed(chain.request());
        });

        if (cfg.interceptors != null) {
            for (int i = 0; i < cfg.interceptors.size(); i++) {
                client.addInterceptor(cfg.interceptors.get(i));
            }
        }

        Encryptor encryptor = null;
        if (cfg.assetFileName != null) {
            encryptor = new Encryptor(appContext.getAssets(), cfg.assetFileName);
        } else if (cfg.rawConfig != null) {
            encryptor = new Encryptor(cfg.rawConfig);
        }
        if (encryptor != null) {
            client.addInterceptor(new EncryptInterceptor(encryptor));
        }

        // Application interceptors run in the order added, so requests pass the cache and timeout
        // steps, the caller's interceptors and encryption before the offline store, host
        // rewriting, offline cache and logging.
        client.addInterceptor(new OfflineStoreInterceptor(config))
                .addInterceptor(new HostRewriteInterceptor())
                .addInterceptor(new OfflineCacheInterceptor(config))
                .addInterceptor(new LoggingInterceptor());

        if (cfg.networkInterceptors != null && cfg.networkInterceptors.size() > 0) {
            for (int i = 0; i < cfg.networkInterceptors.size(); i++) {
                client.addNetworkInterceptor(cfg.networkInterceptors.get(i));
            }
        }

        // Retrofit builder.
        CallEventListener callEventListener = new CallEventListener();
        ExecutorService dispatcherExecutorService = dispatcher.executorService();
        // The same CallEventListener goes to the call factory and serves as Retrofit's callback
        // executor.
        CachingCallFactory call = new CachingCallFactory(ApiClient.cache, callEventListener,
                dispatcherExecutorService, cfg.ignoredParams.toArray(new String[0]));
        Retrofit.Builder builder = new Retrofit.Builder()
                .callbackExecutor(callEventListener)
                .callFactory(call);

        if (cfg.gsonBuilder != null) {
            // Registered before GsonProvider.get() is called for the Gson converter below.
            GsonProvider.register(cfg.gsonBuilder);
        }

        // Retrofit asks converter factories in the order added, so the string converter is tried
        // before Gson.
        builder.addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(new ErrorCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
                .client(client.build());

        return builder;
    }

    private static String defaultHost(ApiHost host) {
        return first(host.releaseUrl(), host.url(), host.release(), host.prodUrl(), host.prod(),
                host.baseUrl(), host.online(), host.releaseHost(), host.value());
    }

    // Example: first("", "a", "b") returns "a"; with no non-empty value it returns the empty
    // string.
    private static String first(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
