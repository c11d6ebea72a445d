/*
 * Turns the reply to a delete-video request into a Resource on the caller's LiveData. A success is
 * tagged with the deleted video's tid. Retrofit calls either onResponse or onFailure for the
 * enqueued call, and each branch sets exactly one value. Because setValue must run on the main
 * thread, the callbacks must be delivered there.
 */
package com.dratetia.libries.clvideolist.vm.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.DeleteVideoResult;
import com.dratetia.libries.clvideolist.model.JsonBaseResult;

public final class DeleteVideoCallback implements Callback<JsonBaseResult> {
    /**
     * LiveData owned by the caller. This callback writes a single success or failure to it and
     * never a loading state.
     */
    final MutableLiveData data;

    /**
     * Id of the video being deleted, copied into the success result so it names the removed video.
     */
    final String tid;

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable t) {
        // Transport errors such as no connection or a timeout post a failure with an empty
        // message.
        data.setValue(Resource.Companion.failure(""));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        // A non-2xx status skips the body entirely and posts the fixed server-error text in the
        // else branch below.
        if (response.isSuccessful()) {
            JsonBaseResult result = response.body();
            // Only a body with code 1 counts as success. For example, code 0 with msg "x" ends in
            // the last branch as failure("x").
            if (result != null && result.getCode() == 1) {
                MutableLiveData liveData = data;
                Resource.ResourceCompanion companion = Resource.Companion;
                DeleteVideoResult deleteVideoResult = new DeleteVideoResult(tid, true, null);
                liveData.setValue(companion.success(deleteVideoResult));
            } else if (result == null || result.getMsg() == null) {
                MutableLiveData liveData = data;
                Resource.ResourceCompanion companion = Resource.Companion;
                String message = "服务器异常，返回数据为空";
                liveData.setValue(companion.failure(message));
            } else {
                MutableLiveData liveData = data;
                Resource.ResourceCompanion companion = Resource.Companion;
                String msg = result.getMsg();
                String message = msg == null ? "服务器异常，返回数据为空" : msg;
                liveData.setValue(companion.failure(message));
            }
        } else {
            data.setValue(Resource.Companion.failure("服务器异常，无法获取数据"));
        }
    }

    DeleteVideoCallback(MutableLiveData data, String tid) {
        this.data = data;
        this.tid = tid;
    }
}
