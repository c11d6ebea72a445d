/*
 * Posts a video-manual reply's data straight to the caller's LiveData. Null stands for every kind
 * of failure: a transport error, a missing body, or a body whose data is null. The body's code is
 * never checked, so observers must handle null themselves.
 */
package com.dratetia.libries.clvideolist.vm.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.model.JsonGlobalResult;
import com.dratetia.libries.clvideolist.model.VideoManualBase;

public final class VideoManualCallback implements Callback<JsonGlobalResult<VideoManualBase>> {

    final MutableLiveData data;

    @Override
    public void onFailure(Call<JsonGlobalResult<VideoManualBase>> call, Throwable t) {
        data.setValue(null);
    }

    @Override
    public void onResponse(Call<JsonGlobalResult<VideoManualBase>> call, Response<JsonGlobalResult<VideoManualBase>> response) {
        MutableLiveData liveData = data;
        // An error status gives a null body here, which becomes a null value rather than an
        // exception.
        JsonGlobalResult<VideoManualBase> countResult = response.body();
        Object manual;
        if (countResult != null) {
            manual = countResult.getData();
        } else {
            manual = null;
        }
        liveData.setValue(manual);
    }

    VideoManualCallback(MutableLiveData data) {
        this.data = data;
    }
}
