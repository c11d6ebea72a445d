/*
 * Delivers one page of feature topics, requested without a feature id, to the caller's LiveData as
 * a Resource. A body code of 1 gives success with the page. Anything else gives failure with the
 * server's message, or a fixed network-error text when there is no body or no message.
 */
package com.dratetia.libries.clvideolist.vm.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.JsonVideoList;

public final class VideoPageSimpleCallback implements Callback<JsonVideoList> {

    final MutableLiveData data;

    @Override
    public void onFailure(Call<JsonVideoList> call, Throwable t) {
        // A transport error posts the fixed network-error text, then prints the stack trace.
        data.setValue(Resource.Companion.failure("网络错误"));
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call<JsonVideoList> call, Response<JsonVideoList> response) {
        JsonVideoList body = response.body();
        // A non-2xx status leaves the body null, so it falls into the same failure path as a non-1
        // code.
        if (body != null && body.getCode() == 1) {
            data.setValue(Resource.Companion.success(body.getPage()));
        } else {
            MutableLiveData apply = data;
            Resource.ResourceCompanion companion = Resource.Companion;
            String message = "网络错误";
            if (body != null) {
                message = body.getMsg();
                if (message == null) {
                    message = "网络错误";
                }
            }
            apply.setValue(companion.failure(message));
        }
    }

    VideoPageSimpleCallback(MutableLiveData data) {
        this.data = data;
    }
}
