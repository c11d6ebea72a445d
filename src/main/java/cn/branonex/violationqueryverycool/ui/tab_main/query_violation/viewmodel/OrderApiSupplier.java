/*
 * Kotlin Function0 whose invoke builds a new PayService through ApiClient.createService each time;
 * the repository hands INSTANCE to LazyKt.lazy, so its Lazy keeps the one service created.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.PayService;

import com.dratetia.support.http.ApiClient;

final class OrderApiSupplier extends Lambda implements Function0 {
    public static final OrderApiSupplier INSTANCE = new OrderApiSupplier();

    @Override
    public Object invoke()  {
         return this.getService();
    }

    public final PayService getService() {
        return (PayService)ApiClient.createService(PayService.class);
    }

    OrderApiSupplier() {
        super(0);
    }
}
