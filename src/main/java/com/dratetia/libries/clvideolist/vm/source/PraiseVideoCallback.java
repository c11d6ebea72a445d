/*
 * Reports a praise request as a Pair of the video's tid and the praise state to show. The state is
 * 1 when the server answers with code 1 and 0 for any failure, so the video stays unpraised. Every
 * path except a null Response posts exactly one Pair.
 */
package com.dratetia.libries.clvideolist.vm.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Pair;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.model.JsonBaseResult;

public final class PraiseVideoCallback implements Callback<JsonBaseResult> {

    final MutableLiveData data;

    final String tid;

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable e) {
        // A transport error leaves the video unpraised: (tid, 0).
        data.setValue(new Pair<>(tid, 0));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        JsonBaseResult result;
        // A null Response returns without posting anything, so the LiveData keeps no value.
        if (response == null) {
            return;
        }
        if (response.isSuccessful()) {
            result = response.body();
            // Only code 1 confirms the praise. A missing body, any other code, or a non-2xx status
            // posts (tid, 0).
            if (result != null && result.getCode() == 1) {
                data.setValue(new Pair<>(tid, 1));
            } else {
                if (result != null) {
                    result.getMsg();
                }
                data.setValue(new Pair<>(tid, 0));
            }
        } else {
            data.setValue(new Pair<>(tid, 0));
        }
    }

    PraiseVideoCallback(MutableLiveData data, String tid) {
        this.data = data;
        this.tid = tid;
    }
}
