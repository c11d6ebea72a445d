/*
 * Turns the outcome of an adopt request into an AdoptResult posted to the view model's
 * statusLiveData. A body whose code equals successCode posts status 1 with the adopted ids. A
 * transport failure, a null body or any other code posts status 2 with the failed ids and a fixed
 * error text.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import com.dratetia.libraries.clinfo.api.ContentSource;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ActionCallback implements Callback<BaseResponse> {
    // response code that counts as success
    final int successCode;
    /**
     * Only its statusLiveData is written, and each outcome replaces the previous value.
     */
    final PostDetailViewModel viewModel;
    // ids reported on failure
    final String failedPid;
    final String failedUid;
    // ids reported on success
    final String adoptedPid;
    final String adoptedUid;

    /**
     * The failed and adopted id pairs are stored separately so failure and success can report
     * different ids. fetchPostInfo passes the same pid and uid for both.
     */
    public ActionCallback(int successCode, PostDetailViewModel viewModel, String failedPid, String failedUid, PostDetailViewModel owner, String adoptedPid, String adoptedUid) {
        this.successCode = successCode;
        this.viewModel = viewModel;
        this.failedPid = failedPid;
        this.failedUid = failedUid;
        this.adoptedPid = adoptedPid;
        this.adoptedUid = adoptedUid;

    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        ContentSource source = ContentSource.Deleted.instance;
        viewModel.getStatusLiveData().setValue(new AdoptResult(failedPid, failedUid, 2, null, "网络错误"));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null response is treated like a null body. The HTTP status is not checked here, but
        // Retrofit gives an error response a null body, so such a response lands in the last
        // branch.
        BaseResponse body = (response != null ? (BaseResponse) response.body() : null);
        if (body != null) {
            // Example: with successCode 1, a body code of 1 posts status 1. A code of 0 posts
            // status 2 with the fixed text instead of body.msg.
            if (body.code == successCode) {
                viewModel.getStatusLiveData()
                        .setValue(new AdoptResult(adoptedPid, this.adoptedUid, 1, null, null));
            } else {
                ContentSource source = new ContentSource.Named(body.msg);
                viewModel.getStatusLiveData()
                        .setValue(new AdoptResult(failedPid, failedUid, 2, null, "网络错误"));
            }
        } else {
            ContentSource source = ContentSource.Unspecified.instance;
            viewModel.getStatusLiveData()
                    .setValue(new AdoptResult(failedPid, failedUid, 2, null, "网络错误"));
        }
    }
}
