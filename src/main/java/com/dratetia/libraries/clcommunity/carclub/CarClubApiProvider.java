/*
 * Supplies the ForumApi service to a lazy holder. The shared singleton is a no-argument function
 * whose invoke builds the service through ApiClient.createService each time it is called.
 */
package com.dratetia.libraries.clcommunity.carclub;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clcommunity.api.ForumApi;
import com.dratetia.support.http.ApiClient;

final class CarClubApiProvider extends Lambda<ForumApi> implements Function0<ForumApi> {
    public static final CarClubApiProvider INSTANCE = new CarClubApiProvider();


    @Override
    public ForumApi invoke() {
        return createService();
    }

    public final ForumApi createService() {
        return (ForumApi) ApiClient.createService(ForumApi.class);
    }

    CarClubApiProvider() {
        // Arity 0 matches Function0, because invoke takes no arguments.
        super(0);
    }
}
