/*
 * Reports an unpraise request as a Pair of the video's tid and the praise state to show. The
 * values are the reverse of the praise callback: 0 when the server confirms with code 1, and 1 for
 * any failure, so the video stays praised. Every path except a null Response posts exactly one
 * Pair.
 */
package com.dratetia.libries.clvideolist.vm.source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.Pair;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.model.JsonBaseResult;

public final class UnpraiseVideoCallback implements Callback<JsonBaseResult> {

    final MutableLiveData data;

    final String tid;

    @Override
    public void onFailure(Call<JsonBaseResult> call, Throwable e) {
        // A transport error leaves the video praised: (tid, 1).
        data.setValue(new Pair<>(tid, 1));
    }

    @Override
    public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        JsonBaseResult result;
        // A null Response returns without posting anything.
        if (response == null) {
            return;
        }
        if (response.isSuccessful()) {
            result = response.body();
            // Only code 1 confirms the removal and posts 0. Every other outcome below posts 1.
            if (result != null && result.getCode() == 1) {
                data.setValue(new Pair<>(tid, 0));
            } else {
                if (result != null) {
                    result.getMsg();
                }
                data.setValue(new Pair<>(tid, 1));
            }
        } else {
            data.setValue(new Pair<>(tid, 1));
        }
    }

    UnpraiseVideoCallback(MutableLiveData data, String tid) {
        this.data = data;
        this.tid = tid;
    }
}
