/*
 * Supplies the VideoApi service lazily. Its single instance is the Function0 given to LazyKt.lazy
 * in VideoSourceViewModel; the first getApi there runs invoke, which asks ApiClient.createService
 * for a VideoApi.
 */
package com.dratetia.libries.clvideolist.vm.source;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libries.clvideolist.api.VideoApi;
import com.dratetia.support.http.ApiClient;

final class VideoSourceApiProvider extends Lambda implements Function0 {
    @Override
    public final Object invoke() {
        return getApi();
    }

    public final VideoApi getApi() {
        // invoke does no caching itself. Reuse comes from the Lazy that holds this provider.
        VideoApi api = (VideoApi) ApiClient.createService(VideoApi.class);

        return api;
    }

    static {
        // One shared instance is enough because the lambda holds no state.
        VideoSourceApiProvider instance = new VideoSourceApiProvider();
        INSTANCE = instance;
    }

    VideoSourceApiProvider() {
        // Arity 0 marks this as a function with no arguments.
        super(0);
    }
    public static final VideoSourceApiProvider INSTANCE;
}
