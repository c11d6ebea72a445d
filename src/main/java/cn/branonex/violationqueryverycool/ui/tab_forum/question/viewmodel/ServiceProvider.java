/*
 * Supplies the lazy initializer that InfoViewModel uses: a single shared instance whose invoke
 * builds a CommunityUserApi service through ApiClient each time it is invoked.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;

import com.dratetia.support.http.ApiClient;

final class ServiceProvider extends Lambda<CommunityUserApi> implements Function0<CommunityUserApi> {
    public static final ServiceProvider instance;

    public final CommunityUserApi createService() {
        return ApiClient.createService(CommunityUserApi.class);
    }

    @Override
    public CommunityUserApi invoke() {
        return this.createService();
    }

    ServiceProvider() {
        // The arity 0 passed to Lambda matches Function0, which takes no arguments.
        super(0);
    }

    static {
        instance = new ServiceProvider();
    }
}
