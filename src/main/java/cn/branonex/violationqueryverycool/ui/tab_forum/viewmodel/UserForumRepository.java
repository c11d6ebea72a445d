/*
 * Loads a user's forum list through ForumApi.getForums and returns it as LiveData. fetchUserInfo
 * also reports loading, success or failure on the shared statusLiveData, with a message.
 * fetchUserInfoSilently posts only a successful result and reports nothing else. A reply counts as
 * success only when the HTTP call succeeds and the body code is 1.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ForumApi;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.forum.ForumListResponse;

import com.dratetia.support.http.ApiClient;

public final class UserForumRepository extends ViewModelBase {
    private ForumApi api;

    /**
     * One status stream shared by every fetchUserInfo call, so overlapping calls write into the
     * same stream.
     */
    private final MutableLiveData<LoadState> statusLiveData = new MutableLiveData<>();

    public MutableLiveData<LoadState> getStatusLiveData() {
        return statusLiveData;
    }

    public UserForumRepository() {
        api = ApiClient.createService(ForumApi.class);
    }

    public LiveData<ForumListResponse> fetchUserInfo(String uid) {
        // A new LiveData is made for each call, so observers must watch the returned instance.
        final MutableLiveData<ForumListResponse> liveData = new MutableLiveData<>();
        // setValue must run on the main thread, so fetchUserInfo must be called from it.
        statusLiveData.setValue(LoadState.loading());

        Call<ForumListResponse> call = api.getForums(uid);
        call.enqueue(new Callback<ForumListResponse>() {
            @Override
            public void onResponse(Call<ForumListResponse> call, Response<ForumListResponse> response) {
                if (response == null) return;
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    // Code 1 marks success. The cast turns the body back into ForumListResponse
                    // after it was held as BaseResponse.
                    if (body != null && body.getCode() == 1) {
                        ForumListResponse result = (ForumListResponse) body;
                        liveData.setValue(result);
                        getStatusLiveData().setValue(LoadState.success());
                    } else {
                        // Default message used when the body is null or carries no msg.
                        String msg = "服务器异常，返回数据为空";
                        if (body != null && body.getMsg() != null) {
                            msg = body.getMsg();
                        }
                        getStatusLiveData().setValue(LoadState.failure(msg, null));
                    }
                } else {
                    // The HTTP status was not successful, so the body is not read.
                    getStatusLiveData().setValue(LoadState.failure("服务器异常，无法获取数据", null));
                }
            }

            @Override
            public void onFailure(Call<ForumListResponse> call, Throwable throwable) {
                // A network or conversion error; the throwable is passed on with the message.
                getStatusLiveData().setValue(LoadState.failure("网络错误,请稍后重试", throwable));
            }
        });
        return liveData;
    }

    public LiveData<ForumListResponse> fetchUserInfoSilently(String uid) {
        final MutableLiveData<ForumListResponse> liveData = new MutableLiveData<>();

        Call<ForumListResponse> call = api.getForums(uid);
        // A static nested callback holds only the LiveData and no reference to the repository.
        call.enqueue(new UserInfoCallback(liveData));
        return liveData;
    }

    private static final class UserInfoCallback implements Callback<ForumListResponse> {
        final MutableLiveData liveData;

        UserInfoCallback(MutableLiveData liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onResponse(Call<ForumListResponse> call, Response<ForumListResponse> response) {
            if (response == null) return;
            if (response.isSuccessful()) {
                BaseResponse body = response.body();
                // On any other result the LiveData stays unset, so observers receive nothing.
                if (body != null && body.getCode() == 1) {
                    ForumListResponse result = (ForumListResponse) body;
                    liveData.setValue(result);
                }
            }
        }

        @Override
        public void onFailure(Call<ForumListResponse> call, Throwable throwable) {
        }
    }
}
