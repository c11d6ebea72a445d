/*
 * Kotlin Function0 that builds a UserApi through ApiClient.createService on every invoke;
 * LazyKt.lazy in the repository calls it once and caches the result.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.UserApi;

import com.dratetia.support.http.ApiClient;

final class ViolationApiSupplier extends Lambda implements Function0 {
    public static final ViolationApiSupplier INSTANCE = new ViolationApiSupplier();

    @Override
    public Object invoke()  {
         return this.getService();
    }

    public final UserApi getService() {
        return (UserApi)ApiClient.createService(UserApi.class);
    }

    ViolationApiSupplier() {
        super(0);
    }
}
