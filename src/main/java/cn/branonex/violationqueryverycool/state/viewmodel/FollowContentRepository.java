/*
 * Fetches followed forum content for a bid and reports progress through LiveData holding a
 * Resource. Each fetchPosts call creates its own LiveData, sets it to loading and enqueues an
 * asynchronous Retrofit call; the callback then replaces the value once with success or error. The
 * API interface is built on the first getApi call and reused after that.
 */
package cn.branonex.violationqueryverycool.state.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumListModel;
import cn.branonex.violationqueryverycool.state.Resource;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

public final class FollowContentRepository extends ViewModelBase {

    /**
     * LazyKt.lazy runs ApiFactory once, on first access, and keeps the resulting DratetiaApi for
     * later calls.
     */
    private final Lazy apiLazy = LazyKt.lazy(ApiFactory.INSTANCE);

    public final LiveData<Resource<ApiResponse<ForumListModel>>> fetchPosts(String bid) {
        MutableLiveData resData = new MutableLiveData<>();
        // Set before enqueue so observers see loading before any result arrives.
        resData.setValue(Resource.FACTORY.loading());
        Call<ApiResponse<ForumListModel>> call = this.getApi().getNewFollowContent(bid);
        call.enqueue(new Callback<ApiResponse<ForumListModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<ForumListModel>> call, Throwable t) {
                resData.setValue(Resource.FACTORY.error("网络错误"));
            }

            @Override
            public void onResponse(Call<ApiResponse<ForumListModel>> call, Response<ApiResponse<ForumListModel>> response) {
                boolean isSuccessful = response.isSuccessful();
                if (isSuccessful) {
                    ApiResponse<ForumListModel> result = response.body();
                    // Success needs a non-null body with code 1; any other code counts as a server
                    // error even on an HTTP 2xx.
                    if (result != null && result.getCode() == 1) {
                        resData.setValue(Resource.FACTORY.success(result));
                    } else {
                        resData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                    }
                } else {
                    resData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
                }
            }
        });
        return resData;
    }

    private final DratetiaApi getApi() {
        return (DratetiaApi) this.apiLazy.getValue();
    }
}
