/*
 * Builds each topic request and creates a fresh MutableLiveData for it. It then enqueues the
 * Retrofit call with a callback that will fill that LiveData and returns the LiveData at once, so
 * results arrive asynchronously. Detail, ad and favorite requests pass the same LiveData as both
 * the error and the result target, so one observer receives every outcome. Success codes are fixed
 * per request: 1 for the detail and favorite calls and 0 for the ad call, while the list and
 * status callbacks check for 1 internally.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.api.PlatformApi;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.TopicAdModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;

import java.util.List;
import java.util.Map;

public final class TopicDetailRepository extends MvvmBase {
    /**
     * Shared service for the list, status and add-favorite requests; the other requests obtain a
     * service through getService on each call.
     */
    private CommunityService api = ApiClient.createService(CommunityService.class);

    public final LiveData<Result<ForumDetailModel>> loadTopicDetail(String tid, String from) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // The query sends tid with no_content 0 and with_forum 1, the same set that
        // loadTopicDetailDefault sends.
        Map<String, String> p = (Map) new ParamMap();
        p.put("tid", tid);
        p.put("no_content", "0");
        p.put("with_forum", "1");
        MutableLiveData liveData = new MutableLiveData();
        // busy is set before enqueue so observers see a pending state until the callback replaces
        // it; loadTopicDetailDefault skips this step and starts with no value.
        liveData.setValue(Result.FACTORY.busy());
        // A null from is sent as an empty string.
        CommunityExtKt.getService(CommunityService.class).getTopicDetail(p, from == null ? "" : from).enqueue(new TopicResultCallback(1, liveData, liveData));
        return liveData;
    }

    public final LiveData<Result<ForumDetailModel>> loadTopicDetailDefault(String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Map<String, String> p = (Map) new ParamMap();
        p.put("tid", tid);
        p.put("no_content", "0");
        p.put("with_forum", "1");
        MutableLiveData liveData = new MutableLiveData();
        CommunityExtKt.getService(CommunityService.class).getTopicDetail(p, "").enqueue(new TopicResultCallback(1, liveData, liveData));
        return liveData;
    }

    public final LiveData<Resource<List<BaseMainModel>>> loadTopicList(String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        MutableLiveData liveData = new MutableLiveData();
        this.api.getRecommendTopics(tid).enqueue(new TopicListCallback(liveData));
        return liveData;
    }

    public final LiveData<Resource<Object>> updateTopicStatus(String tid, int level) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        MutableLiveData liveData = new MutableLiveData();
        // Starts in loading; TopicObjectCallback later replaces this with a success or an error.
        liveData.setValue(Resource.Companion.loading());
        this.api.applyTopicLevel(tid, level).enqueue(new TopicObjectCallback(liveData));
        return liveData;
    }

    public final LiveData<Resource<TopicAdModel>> loadTopicAd(String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        MutableLiveData liveData = new MutableLiveData();
        CommunityExtKt.getService(PlatformApi.class).fetchArticleIcons(tid).enqueue((retrofit2.Callback) new TopicAdCallback(0, liveData));
        return liveData;
    }

    public final LiveData<Resource<BaseResponse>> loadComments(String id, int replyId) {
        Intrinsics.checkNotNullParameter(id, "id");
        MutableLiveData liveData = new MutableLiveData();
        // replyId 1 sends removeFavorite through TopicModelCallback, which passes the server msg
        // through unchanged. Any other value sends addFavorite through TopicCodeCheckCallback,
        // which substitutes fallback text for an empty server message.
        if (replyId == 1) {
            CommunityExtKt.getService(CommunityService.class).removeFavorite(id, 1).enqueue(new TopicModelCallback(1, liveData, liveData));
        } else {
            this.api.addFavorite(id, 1).enqueue(new TopicCodeCheckCallback(1, liveData, liveData));
        }
        return liveData;
    }
}
