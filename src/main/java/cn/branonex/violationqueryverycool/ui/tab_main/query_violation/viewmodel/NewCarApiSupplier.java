package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.ServiceApi;

import com.dratetia.support.http.ApiClient;

/**
 * A stateless singleton used as the lazy initializer. Every invoke builds a new ServiceApi, so the
 * Lazy is what caches it.
 */
final class NewCarApiSupplier extends Lambda implements Function0 {
    public static final NewCarApiSupplier INSTANCE = new NewCarApiSupplier();

    @Override
    public Object invoke()  {
         return this.getService();
    }

    public final ServiceApi getService() {
        return (ServiceApi)ApiClient.createService(ServiceApi.class);
    }

    /**
     * Arity 0 matches Function0.
     */
    NewCarApiSupplier() {
        super(0);
    }
}
