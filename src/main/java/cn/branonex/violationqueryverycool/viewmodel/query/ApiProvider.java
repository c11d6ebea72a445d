/*
 * Supplies a LoanApi as a no-argument Kotlin function object, so a lazy holder can create the
 * service from ApiClient on first use; the single INSTANCE is shared.
 */
package cn.branonex.violationqueryverycool.viewmodel.query;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.LoanApi;

import com.dratetia.support.http.ApiClient;

final class ApiProvider extends Lambda<LoanApi> implements Function0<LoanApi> {
    public static final ApiProvider INSTANCE = new ApiProvider();

    ApiProvider() {
        super(0);
    }

    @Override
    public final LoanApi invoke() {
        return (LoanApi) ApiClient.createService(LoanApi.class);
    }
}
