/*
 * Wraps a post-page response in a Resource and posts it to one LiveData, with the data on body
 * code 1 and an error message otherwise. A transport failure uses the throwable's message. A non-1
 * code uses the server msg or a fixed text, and an unsuccessful HTTP status uses another fixed
 * text. A null response posts nothing.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.resource.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultCallback implements Callback<ApiResponse<PostPageModel>> {
    final MutableLiveData liveData;

    /**
     * Package-private; PostDetailViewModel.loadPostResource creates one for each request.
     */
    ResultCallback(MutableLiveData liveData) {
        this.liveData = liveData;

    }

    @Override
    public void onFailure(Call<ApiResponse<PostPageModel>> call, Throwable throwable) {
        liveData.setValue(Resource.FACTORY.error(throwable != null ? throwable.getMessage() : null));
    }

    @Override
    public void onResponse(Call<ApiResponse<PostPageModel>> call,
                           Response<ApiResponse<PostPageModel>> response) {
        if (response != null) {
            // Example: HTTP 500 takes the last branch. HTTP 200 with code 0 and a null msg takes
            // the middle branch and uses its default text.
            if (response != null && response.isSuccessful()) {
                ApiResponse body = response.body();
                if (body != null && body.code == 1) {
                    PostPageModel data = (PostPageModel) body.data;
                    liveData.setValue(Resource.FACTORY.wrap(data));
                } else {
                    String msg = body != null ? body.msg : null;
                    liveData.setValue(Resource.FACTORY
                            .error(msg != null ? msg : "服务器异常，返回数据为空"));
                }
            } else {
                liveData.setValue(Resource.FACTORY.error("服务器异常，无法获取数据"));
            }
        }

    }
}
