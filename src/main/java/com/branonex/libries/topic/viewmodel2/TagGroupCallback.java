/*
 * Turns the reply to a status-only request into a generic Resource carrying a TagList and writes
 * it into the LiveData its creator supplied. Success needs an HTTP 2xx reply whose body has code
 * 1, and it echoes back the list given to the constructor rather than anything from the body.
 * Every other outcome becomes a failed Resource with a message.
 */
package com.branonex.libries.topic.viewmodel2;

import androidx.lifecycle.MutableLiveData;

import com.branonex.libries.topic.model.StatusResponse;
import com.branonex.libries.topic.model.TagList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TagGroupCallback implements Callback<StatusResponse> {
    final MutableLiveData<com.branonex.libries.topic.common.Resource<TagList>> data;
    final TagList list;

    TagGroupCallback(MutableLiveData<com.branonex.libries.topic.common.Resource<TagList>> data, TagList list) {
        this.data = data;
        this.list = list;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // Any transport failure, cancellation included, maps to the same fixed network-error
        // message, and the throwable is dropped.
        this.data.setValue(com.branonex.libries.topic.common.Resource.Companion.failed("网络错误"));
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        MutableLiveData<com.branonex.libries.topic.common.Resource<TagList>> target;
        com.branonex.libries.topic.common.Resource<TagList> result;
        if (response.isSuccessful()) {
            StatusResponse resBody = response.body();
            // This default is used when the body is missing or has no msg. A non-null server msg
            // replaces it, so code 0 with msg "x" fails with "x".
            String errMsg = "服务器异常，返回数据为空";
            if (resBody != null) {
                Integer code = resBody.getCode();
                if (code != null && code == 1) {
                    this.data.setValue(com.branonex.libries.topic.common.Resource.Companion.success(this.list));
                    return;
                }
                String msg = resBody.getMsg();
                if (msg != null) {
                    errMsg = msg;
                }
            }

            target = this.data;
            result = com.branonex.libries.topic.common.Resource.Companion.failed(errMsg);
        } else {
            target = this.data;
            result = com.branonex.libries.topic.common.Resource.Companion.failed("服务器异常，无法获取数据");
        }

        target.setValue(result);
    }
}
