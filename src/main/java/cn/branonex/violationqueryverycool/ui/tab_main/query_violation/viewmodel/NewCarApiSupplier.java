package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.MainApi2;

import com.dratetia.support.http.ApiClient;

/**
 * A stateless singleton used as the lazy initializer. Every invoke builds a new MainApi2, so the
 * Lazy is what caches it.
 */
final class NewCarApiSupplier extends Lambda implements Function0 {
    public static final NewCarApiSupplier INSTANCE = new NewCarApiSupplier();

    @Override
    public Object invoke()  {
         return this.getService();
    }

    public final MainApi2 getService() {
        return (MainApi2)ApiClient.createService(MainApi2.class);
    }

    /**
     * Arity 0 matches Function0.
     */
    NewCarApiSupplier() {
        super(0);
    }
}
