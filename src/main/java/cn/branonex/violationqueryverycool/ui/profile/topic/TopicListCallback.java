/*
 * Writes the result of a topic-page request into the state and list LiveData it was built with. A
 * successful HTTP response whose body code is 1 stores body.data in the list and then marks the
 * state success. Other responses become an error state carrying a message. A network failure
 * becomes an error carrying the throwable.
 */
package cn.branonex.violationqueryverycool.ui.profile.topic;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.TopicPage;
import cn.branonex.violationqueryverycool.state.LoadState;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

public final class TopicListCallback implements Callback<ApiResponse<TopicPage<MainTopicModel>>> {
    final MutableLiveData list;
    final MutableLiveData state;

    TopicListCallback(MutableLiveData state, MutableLiveData list) {
        this.state = state;
        this.list = list;
    }

    @Override
    public void onResponse(Call<ApiResponse<TopicPage<MainTopicModel>>> call, Response<ApiResponse<TopicPage<MainTopicModel>>> response) {
        Integer code;
        // A null response writes nothing, leaving the state as loading.
        if (response != null) {
            if (response.isSuccessful()) {
                String serverMsg = null;
                ApiResponse<TopicPage<MainTopicModel>> body = response.body();
                // Code 1 is the sole success value; a missing body or code falls through to the
                // error path.
                if (((body == null || (code = body.getCode()) == null || code.intValue() != 1) ? 0 : 1) != 0) {
                    TopicPage data = (TopicPage) body.data;
                    // The list is updated before the state, so observers of success see the fresh
                    // page.
                    this.list.setValue(data);
                    this.state.setValue(LoadState.success());
                    return;
                }
                MutableLiveData mutableLiveData = this.state;
                // The server msg is used when present, otherwise a fixed fallback text.
                String msg = (body == null || (serverMsg = body.getMsg()) == null) ? "服务器异常，返回数据为空" : serverMsg;
                mutableLiveData.setValue(LoadState.error(msg, null));
                return;
            }
            // Covers responses with a non-2xx HTTP status.
            this.state.setValue(LoadState.error("服务器异常，无法获取数据", null));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<TopicPage<MainTopicModel>>> call, Throwable t) {
        this.state.setValue(LoadState.error("网络错误", t));
    }
}
