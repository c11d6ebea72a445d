package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import O00000Oo.O0000O0o.O000000o.O000000o_2;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;

import cn.branonex.violationqueryverycool.api.CommunityUserApi;

import com.dratetia.support.http.ApiClient;

/**
 * Initializer for the lazy API field. Each invoke builds a new CommunityUserApi service.
 */
final class ApiProvider extends O00oOooO implements O000000o_2 {
    public static final ApiProvider INSTANCE = new ApiProvider();

    public final CommunityUserApi createApi() {
        return (CommunityUserApi) ApiClient.createService(CommunityUserApi.class);
    }

    ApiProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createApi();
    }
}
