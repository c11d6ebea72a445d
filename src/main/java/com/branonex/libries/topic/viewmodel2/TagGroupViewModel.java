/*
 * Loads the tag groups and runs a history-clearing request for a single group through TopicApi.
 * fetchTagGroups reports progress in the shared state LiveData and fills tagGroups on success.
 * loadGroupTags instead returns a new LiveData for each call, filled through TagGroupCallback. Two
 * Resource types are in play: the plain api Resource for state, and the generic one that carries a
 * TagList.
 */
package com.branonex.libries.topic.viewmodel2;

import cn.branonex.oilcardrecharg.viewmodel2.BaseViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.api.TopicApi;
import com.branonex.libries.topic.model.DataResponse;
import com.branonex.libries.topic.model.TagList;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TagGroupViewModel extends BaseViewModel {

    public static final TagGroupViewModel.Companion Companion = new TagGroupViewModel.Companion();
    private final MutableLiveData<List<TagList>> tagGroups;
    private MutableLiveData<Resource> state;
    private final MutableLiveData<TagList> selectedGroup;
    private final MutableLiveData<TagList> pendingGroup;

    public TagGroupViewModel() {
        super();
        this.tagGroups = new MutableLiveData();
        this.selectedGroup = new MutableLiveData();
        this.pendingGroup = new MutableLiveData();
        this.state = new MutableLiveData();
    }

    public final MutableLiveData<List<TagList>> getTagGroups() {
        return this.tagGroups;
    }

    public final MutableLiveData<Resource> getState() {
        return this.state;
    }

    /**
     * Returns tagGroups at once, before the request finishes. Its value changes only on a code-1
     * reply, and earlier data stays in place on failure. Each call enqueues a fresh request.
     */
    public final MutableLiveData<List<TagList>> fetchTagGroups() {
        this.state.setValue(Resource.Companion.loading());
        Call<DataResponse<List<TagList>>> call = ApiClient.createService(TopicApi.class).getTags();
        call.enqueue(new Callback<DataResponse<List<TagList>>>() {
            @Override
            public void onFailure(Call<DataResponse<List<TagList>>> call, Throwable t) {
                // A network failure leaves the message empty and keeps the throwable inside the
                // Resource.
                TagGroupViewModel.this.getState().setValue(Resource.Companion.failure("", t));
            }

            @Override
            public void onResponse(Call<DataResponse<List<TagList>>> call, Response<DataResponse<List<TagList>>> response) {
                // A 2xx reply with code 1 publishes the data and then success. A missing body or
                // any other code fails with the body's msg or a default, and a non-2xx reply fails
                // with a fixed message.
                if (response != null) {
                    MutableLiveData<Resource> target;
                    Resource result;
                    if (response.isSuccessful()) {
                        DataResponse<List<TagList>> resBody = response.body();
                        String errMsg = "服务器异常，返回数据为空";
                        if (resBody != null) {
                            Integer code = resBody.getCode();
                            if (code != null && code == 1) {
                                List<TagList> tagList = resBody.getData();
                                // Tags are set before state, so an observer reacting to success
                                // already reads the new list.
                                TagGroupViewModel.this.getTagGroups().setValue(tagList);
                                TagGroupViewModel.this.getState().setValue(Resource.Companion.success());
                                return;
                            }

                            String msg = resBody.getMsg();
                            if (msg != null) {
                                errMsg = msg;
                            }
                        }

                        target = TagGroupViewModel.this.getState();
                        result = Resource.Companion.failure(errMsg, null);
                    } else {
                        target = TagGroupViewModel.this.getState();
                        result = Resource.Companion.failure("服务器异常，无法获取数据", null);
                    }

                    target.setValue(result);
                }
            }
        });
        return this.tagGroups;
    }

    /**
     * Each call makes its own LiveData, set to loading synchronously, so callers must observe the
     * returned object. The request clears history for the group's tag_type, and on success the
     * callback hands back the same TagList given here.
     */
    public final LiveData<com.branonex.libries.topic.common.Resource<TagList>> loadGroupTags(TagList list) {
        MutableLiveData data = new MutableLiveData();
        data.setValue(com.branonex.libries.topic.common.Resource.Companion.loading());
        ApiClient.createService(TopicApi.class).clearHistoryTag(list.getTag_type()).enqueue(new TagGroupCallback(data, list));
        return data;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
