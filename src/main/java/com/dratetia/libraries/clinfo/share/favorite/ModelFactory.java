/*
 * Supplies the Kotlin Lazy in FavoriteShareAction with an InfoApi service. invoke takes no
 * arguments and builds a new service through ApiClient.createService each time it is called.
 */
package com.dratetia.libraries.clinfo.share.favorite;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.support.http.ApiClient;

final class ModelFactory extends Lambda implements Function0 {

    public static final ModelFactory INSTANCE = new ModelFactory();

    ModelFactory() {
        // An arity of 0 matches Function0.
        super(0);
    }

    public final InfoApi createModel() {
        return ApiClient.createService(InfoApi.class);
    }

    @Override
    public Object invoke() {
        return createModel();
    }
}
