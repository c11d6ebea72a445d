package com.dratetia.libries.clvideolist.vm.source;

import O00000Oo.O0000O0o.O000000o.O000000o_2;
import O00000Oo.O0000O0o.O00000Oo.O0000o;
import O00000Oo.O0000O0o.O00000Oo.O000OOo0;
import O00000Oo.O0000O0o.O00000Oo.O000Oo0;
import O00000Oo.O0000O0o.O00000Oo.O00oOooO;
import O00000Oo.O0000O0o_2;
import O00000Oo.O0000OOo_2;
import O00000Oo.O0000Ooo.O000OO00;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;
import O00000o0.O000OO0o;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.api.VideoApi;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.JsonBaseResult;
import com.dratetia.libries.clvideolist.model.JsonGlobalResult;
import com.dratetia.libries.clvideolist.model.JsonPostModel;
import com.dratetia.support.http.ApiClient;

/**
 * Fetches a post's content and sends favorite requests through a lazily created VideoApi service.
 */
public final class PostRepository {

    static final O000OO00[] delegatedProperties = new O000OO00[]{(O000OO00) O000Oo0.O000000o(new O000OOo0(O000Oo0.O000000o(PostRepository.class), "api", "getApi()Lcom/dratetia/libries/clvideolist/api/ApiDratetiaBranonexCn;"))};
    /**
     * The service is created on the first getApi() call, not when the repository is constructed.
     */
    private final O0000O0o_2 apiLazy = O0000OOo_2.O000000o((O000000o_2) ApiFactory.instance);

    /**
     * Supplies the lazy holder with a VideoApi built by ApiClient.
     */
    static final class ApiFactory extends O00oOooO implements O000000o_2 {
        public static final ApiFactory instance = new ApiFactory();

        @Override
        public Object invoke() {
            return createService();
        }

        public final VideoApi createService() {
            return ApiClient.createService(VideoApi.class);
        }

        ApiFactory() {
            super(0);
        }
    }

    /**
     * Turns the load response into a Resource on the LiveData passed in by loadPosts.
     */
    public static final class PostLoadCallback implements O00000o<JsonGlobalResult<JsonPostModel>> {
        final MutableLiveData data;

        PostLoadCallback(MutableLiveData data) {
            this.data = data;
        }

        @Override
        public void O000000o(O00000Oo_2<JsonGlobalResult<JsonPostModel>> call, Throwable e) {
            // Every transport failure gets the same fixed message, whatever the Throwable is.
            this.data.setValue(Resource.Companion.failure("网络错误"));
        }

        @Override
        public void O000000o(O00000Oo_2<JsonGlobalResult<JsonPostModel>> call, O000OO0o<JsonGlobalResult<JsonPostModel>> response) {
            O0000o.O00000Oo(response, "response");
            JsonGlobalResult result = response.O00000oO();
            // Only code 1 counts as success. A missing body or any other code is a failure that
            // shows the server's msg, or the fixed message when msg is null.
            if (result == null || result.getCode() != 1) {
                String msg = result != null ? result.getMsg() : null;
                this.data.setValue(Resource.Companion.failure(msg != null ? msg : "网络错误"));
            } else {
                this.data.setValue(Resource.Companion.success(result.getData()));
            }
        }
    }

    public static final class RemoveFavoriteCallback implements O00000o<JsonBaseResult> {
        RemoveFavoriteCallback() {
        }

        @Override
        public void O000000o(O00000Oo_2<JsonBaseResult> call, Throwable e) {
        }

        @Override
        public void O000000o(O00000Oo_2<JsonBaseResult> call, O000OO0o<JsonBaseResult> response) {
        }
    }

    public static final class AddFavoriteCallback implements O00000o<JsonBaseResult> {
        AddFavoriteCallback() {
        }

        @Override
        public void O000000o(O00000Oo_2<JsonBaseResult> call, Throwable e) {
        }

        @Override
        public void O000000o(O00000Oo_2<JsonBaseResult> call, O000OO0o<JsonBaseResult> response) {
        }
    }

    /**
     * The LiveData already holds loading before the request is queued, so observers see loading
     * before success or failure.
     */
    public final LiveData<Resource<JsonPostModel>> loadPosts(String tid, String pos) {
        O0000o.O00000Oo(tid, "tid");
        MutableLiveData data = new MutableLiveData();
        data.setValue(Resource.Companion.loading());
        getApi().getBigPost(tid, pos).O000000o((O00000o) new PostLoadCallback(data));
        return data;
    }

    public final void addFavorite(String tid, String pid) {
        getApi().unadmirePost(tid, pid).O000000o((O00000o) new AddFavoriteCallback());
    }

    public final void removeFavorite(String tid, String pid) {
        getApi().admirePost(tid, pid).O000000o((O00000o) new RemoveFavoriteCallback());
    }

    /**
     * Every request from this repository instance uses the same service object.
     */
    private final VideoApi getApi() {
        O0000O0o_2 lazy = this.apiLazy;
        O000OO00 property = delegatedProperties[0];
        return (VideoApi) lazy.getValue();
    }
}
