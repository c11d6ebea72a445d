/*
 * Searches tags by keyword through TopicApi and publishes the results and the request state as
 * LiveData. Only the latest search counts: currentCall holds the call in flight, and each new
 * search cancels the previous one. Both callbacks drop replies to a cancelled call, so a slow
 * earlier reply cannot overwrite newer results.
 */
package com.branonex.libries.topic.viewmodel2;

import cn.branonex.oilcardrecharg.viewmodel2.BaseViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.support.http.ApiClient;
import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.api.TopicApi;
import com.branonex.libries.topic.model.DataResponse;
import com.branonex.libries.topic.model.TagModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TagSearchViewModel extends BaseViewModel {

    private final MutableLiveData<List<TagModel>> tags;
    private MutableLiveData<Resource> state;
    /**
     * This is null until the first search and afterwards holds the most recently started call,
     * finished or not.
     */
    private Call<DataResponse<List<TagModel>>> currentCall;

    public TagSearchViewModel() {
        super();
        this.tags = new MutableLiveData();
        this.state = new MutableLiveData();
    }

    public final MutableLiveData<List<TagModel>> getTags() {
        return this.tags;
    }

    public final MutableLiveData<Resource> getState() {
        return this.state;
    }

    public final MutableLiveData<List<TagModel>> searchTags(String key) {
        // State goes to loading before the old call is cancelled. The cancelled call's failure is
        // ignored, so state stays at loading for the new search.
        this.state.setValue(Resource.Companion.loading());
        Call<DataResponse<List<TagModel>>> previousCall = this.currentCall;
        if (previousCall != null) {
            // Cancelling an enqueued Retrofit call still invokes onFailure, which the isCanceled
            // checks below filter out. Example: typing a and then ab cancels the a call, and only
            // the ab reply reaches tags.
            previousCall.cancel();
        }

        this.currentCall = ApiClient.createService(TopicApi.class).searchTags(key);
        Call<DataResponse<List<TagModel>>> newCall = this.currentCall;
        if (newCall != null) {
            newCall.enqueue(new Callback<DataResponse<List<TagModel>>>() {
                @Override
                public void onFailure(Call<DataResponse<List<TagModel>>> call, Throwable t) {
                    // results of a cancelled search are ignored
                    if (call != null && !call.isCanceled()) {
                        // Failures of a call that was not cancelled carry an empty message and the
                        // throwable.
                        TagSearchViewModel.this.getState().setValue(Resource.Companion.failure("", t));
                    }
                }

                @Override
                public void onResponse(Call<DataResponse<List<TagModel>>> call, Response<DataResponse<List<TagModel>>> response) {
                    // A reply can arrive after cancel was requested, so the check is repeated here
                    // before touching tags or state.
                    if (call != null && !call.isCanceled()) {
                        if (response != null) {
                            MutableLiveData<Resource> target;
                            Resource result;
                            if (response.isSuccessful()) {
                                DataResponse<List<TagModel>> resBody = response.body();
                                String errMsg = "服务器异常，返回数据为空";
                                if (resBody != null) {
                                    Integer code = resBody.getCode();
                                    // Only code 1 replaces tags; any failure keeps the previous
                                    // list while state carries the error.
                                    if (code != null && code == 1) {
                                        List<TagModel> tagList = resBody.getData();
                                        TagSearchViewModel.this.getTags().setValue(tagList);
                                        TagSearchViewModel.this.getState().setValue(Resource.Companion.success());
                                        return;
                                    }

                                    String msg = resBody.getMsg();
                                    if (msg != null) {
                                        errMsg = msg;
                                    }
                                }

                                target = TagSearchViewModel.this.getState();
                                result = Resource.Companion.failure(errMsg, null);
                            } else {
                                target = TagSearchViewModel.this.getState();
                                result = Resource.Companion.failure("服务器异常，无法获取数据", null);
                            }

                            target.setValue(result);
                        }
                    }
                }
            });
        }

        // Returned immediately; results land later on this same object.
        return this.tags;
    }
}
