/*
 * Delivers one page of the home video list to the caller's LiveData as a Resource. A body code of
 * 1 gives success with the page; anything else gives failure with the server's message or a fixed
 * network-error text. An HTTP error status leaves body() null, so it takes the failure path
 * without a separate status check.
 */
package com.dratetia.libries.clvideolist.vm.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.JsonVideoList;

public final class VideoPageCallback implements Callback<JsonVideoList> {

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
        // For example, no body gives the fixed text, code 0 with msg "x" gives failure("x"), and
        // code 0 with no msg gives the fixed text again.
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

    VideoPageCallback(MutableLiveData data) {
        this.data = data;
    }
}
