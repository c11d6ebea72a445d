/*
 * A zero-argument Kotlin function object whose invoke builds a CommunityUserApi through ApiClient.
 * Its single INSTANCE is given to LazyKt.lazy, so the service is created only when first needed.
 */
package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;

import com.dratetia.support.http.ApiClient;

final class ApiProvider extends Lambda<CommunityUserApi> implements Function0<CommunityUserApi> {
    public static final ApiProvider INSTANCE = new ApiProvider();

    public final CommunityUserApi createApi() {
        return (CommunityUserApi) ApiClient.createService(CommunityUserApi.class);
    }

    ApiProvider() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public CommunityUserApi invoke() {
        return createApi();
    }
}
