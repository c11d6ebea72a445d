/*
 * A zero-argument Kotlin function object whose invoke builds the CommunityService Retrofit client,
 * used as the initializer for the lazily created service in FavoriteShare.
 */
package com.dratetia.libraries.clcommunity.share.handler;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.support.http.ApiClient;

final class FavoriteClientHolder extends Lambda implements Function0 {

    public static final FavoriteClientHolder INSTANCE = new FavoriteClientHolder();

    FavoriteClientHolder() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createClient();
    }

    public final CommunityService createClient() {
        return ApiClient.createService(CommunityService.class);
    }

}
