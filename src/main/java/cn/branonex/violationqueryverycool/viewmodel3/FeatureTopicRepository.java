/*
 * Loads pages of forum topics for an id through DratetiaApi and tracks each load's progress
 * separately from its data. There are two independent channels. loadForum fetches pages without a
 * filter into one LiveData, and getStatus tracks it. loadForumFiltered forwards a filter into
 * another LiveData, and getLoadStatus tracks it. Each call sets its status to loading, enqueues
 * the request, and on reply sets success or error. Page data is published only on success, so a
 * failed load leaves the previous page in place while the status reports the error.
 */
package cn.branonex.violationqueryverycool.viewmodel3;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clcommunity.model.forum.ForumTopicPage;
import com.dratetia.support.http.ApiClient;

public final class FeatureTopicRepository extends ViewModelBase {
    private final MutableLiveData<ForumTopicPage> forumLiveData;
    /**
     * Created once per instance by this field initializer, which runs before the constructor body.
     */
    private final DratetiaApi forumApi = ((DratetiaApi) ApiClient.createService(DratetiaApi.class));
    private final MutableLiveData<ForumTopicPage> postLiveData;
    private final MutableLiveData<LoadState> statusLiveData;
    private final MutableLiveData<LoadState> loadStatusLiveData;

    public final LiveData<LoadState> getStatus() {
        return this.statusLiveData;
    }

    public FeatureTopicRepository() {
        this.statusLiveData = new MutableLiveData();
        this.forumLiveData = new MutableLiveData();
        this.loadStatusLiveData = new MutableLiveData();
        this.postLiveData = new MutableLiveData();
    }

    public final LiveData<ForumTopicPage> loadForum(String id, int page) {
        // Set synchronously before the request, so callers must be on the main thread; setValue
        // throws on other threads.
        this.statusLiveData.setValue(LoadState.loading());
        // Passes null as the filter argument, unlike loadForumFiltered; page is forwarded
        // unchanged.
        this.forumApi.getSecondFeatureTopics(id, null, page).enqueue(new Callback<ApiResponse<ForumTopicPage>>() {
            @Override
            public void onFailure(Call<ApiResponse<ForumTopicPage>> call, Throwable e) {
                // Transport failures keep the throwable in the error state and leave forumLiveData
                // untouched.
                statusLiveData.setValue(LoadState.error(null, e));
            }

            @Override
            public void onResponse(Call<ApiResponse<ForumTopicPage>> call, Response<ApiResponse<ForumTopicPage>> response) {
                ResponseResult<ForumTopicPage> result;
                // A null response is mapped to an error state with neither message nor cause.
                if (response != null) {
                    ApiResponse<ForumTopicPage> body = response.body();
                    // the forum API reports success with code 1
                    if (body != null && response.isSuccessful() && body.getCode() == 1) {
                        result = new ResponseResult<>(true, body.data, LoadState.success());
                    } else {
                        result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null), 2, null);
                    }
                } else {
                    result = new ResponseResult<>(false, null, LoadState.error(null, null), 2, null);
                }
                // Status is published before data, so an observer of both sees success before the
                // new page arrives.
                statusLiveData.setValue(result.getNetworkState());
                if (result.getSuccess()) {
                    forumLiveData.setValue(result.getData());
                }
            }
        });
        return this.forumLiveData;
    }

    public final LiveData<ForumTopicPage> loadForumFiltered(String id, String filter, int page) {
        this.loadStatusLiveData.setValue(LoadState.loading());
        // Same flow as loadForum, but it writes only loadStatusLiveData and postLiveData, so both
        // loads can run at once without overwriting each other's state.
        this.forumApi.getSecondFeatureTopics(id, filter, page).enqueue(new Callback<ApiResponse<ForumTopicPage>>() {
            @Override
            public void onFailure(Call<ApiResponse<ForumTopicPage>> call, Throwable e) {
                loadStatusLiveData.setValue(LoadState.error(null, e));
            }

            @Override
            public void onResponse(Call<ApiResponse<ForumTopicPage>> call, Response<ApiResponse<ForumTopicPage>> response) {
                ResponseResult<ForumTopicPage> result;
                if (response != null) {
                    ApiResponse<ForumTopicPage> body = response.body();
                    if (body != null && response.isSuccessful() && body.getCode() == 1) {
                        result = new ResponseResult<>(true, body.data, LoadState.success());
                    } else {
                        result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null), 2, null);
                    }
                } else {
                    result = new ResponseResult<>(false, null, LoadState.error(null, null), 2, null);
                }
                // For example, HTTP 200 with code 0 counts as an error here, and postLiveData
                // keeps its old value.
                loadStatusLiveData.setValue(result.getNetworkState());
                if (result.getSuccess()) {
                    postLiveData.setValue(result.getData());
                }
            }
        });
        return this.postLiveData;
    }

    public final LiveData<LoadState> getLoadStatus() {
        return this.loadStatusLiveData;
    }
}
