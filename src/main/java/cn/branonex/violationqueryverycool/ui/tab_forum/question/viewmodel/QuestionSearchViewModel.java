/*
 * Exposes two asynchronous requests to the question search screen: loading the bottom info, and
 * searching questions by keyword with a position and a limit. Each method builds a Retrofit call,
 * enqueues it with a callback that fills a fresh LiveData, and returns that LiveData at once,
 * before any result exists.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchBottomInfoModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionAndAnswerSearchResultModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiClient;

import retrofit2.Call;

public final class QuestionSearchViewModel extends Repository {

    /**
     * Created when the view model is constructed and reused by both requests.
     */
    private final DratetiaApi api = ApiClient.createService(DratetiaApi.class);

    public final LiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> loadBottomInfo() {
        Call<JsonResult<QuestionAndAnswerSearchBottomInfoModel>> call = api.getAskFoot();
        Intrinsics.checkNotNullExpressionValue(call, "apiDrateTia.loadQuestionAndAnswerSearchBottomInfo()");
        MutableLiveData<RepoResult<QuestionAndAnswerSearchBottomInfoModel>> liveData = new MutableLiveData<>();
        call.enqueue(new QuestionCallback(liveData));
        return liveData;
    }

    public final LiveData<RepoResult<QuestionAndAnswerSearchResultModel>> searchQuestion(
            String keyword, String pos, int limit) {
        // keyword must be non-null, while pos is passed through unchecked and may be null; limit
        // is not range-checked.
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Call<JsonResult<QuestionAndAnswerSearchResultModel>> call =
                api.searchAskTopics(keyword, pos, limit);
        Intrinsics.checkNotNullExpressionValue(call, "apiDrateTia.searchQuestion(keyword, pos, limit)");
        MutableLiveData<RepoResult<QuestionAndAnswerSearchResultModel>> liveData = new MutableLiveData<>();
        call.enqueue(new SearchCallback(liveData));
        return liveData;
    }
}
