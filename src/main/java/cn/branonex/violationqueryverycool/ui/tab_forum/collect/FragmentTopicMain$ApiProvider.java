package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

import com.dratetia.support.http.ApiClient;

/**
 * Supplies the lazy initializer for apiService; invoke builds the DratetiaApi service through
 * ApiClient.
 */
final class FragmentTopicMain$ApiProvider extends Lambda implements Function0 {

    public static final FragmentTopicMain$ApiProvider INSTANCE = new FragmentTopicMain$ApiProvider();

    @Override
    public Object invoke() {
        return createApi();
    }

    public final DratetiaApi createApi() {
        return ApiClient.createService(DratetiaApi.class);
    }

    FragmentTopicMain$ApiProvider() {
        super(0);
    }
}
