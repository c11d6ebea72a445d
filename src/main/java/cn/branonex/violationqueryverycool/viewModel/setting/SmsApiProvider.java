package cn.branonex.violationqueryverycool.viewModel.setting;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.MainApi2;

import com.dratetia.support.http.ApiClient;

/**
 * Lazy initializer for MainApi2; one shared instance is created in the static block.
 */
final class SmsApiProvider extends Lambda implements Function0 {

    public static final SmsApiProvider INSTANCE;


    public final MainApi2 create() {
        return ApiClient.createService(MainApi2.class);
    }

    @Override
    public Object invoke() {
        return create();
    }

    SmsApiProvider() {
        super(0);
    }

    static {
        SmsApiProvider smsApiProvider = new SmsApiProvider();
        INSTANCE = smsApiProvider;
    }
}
