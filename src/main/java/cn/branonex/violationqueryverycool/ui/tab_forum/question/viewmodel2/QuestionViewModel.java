/*
 * Starts the question-forum list requests and exposes each result as LiveData of
 * StateValue<PagedResult<Object>>. Every load method builds a fresh MutableLiveData, enqueues a
 * DratetiaApi call from ServiceFactory, and returns the LiveData at once. That LiveData stays
 * empty until the matching callback sets a success or error value. Each callback gets expectedCode
 * 1 and the same LiveData for its state and data targets. Nothing is cached, so each call sends a
 * new request.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel2;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionFlow;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ServiceFactory;

public final class QuestionViewModel extends ViewModelBase {
    /**
     * Delegates with a null tagId; the request and callback are the same as for a tagged load.
     */
    public final LiveData<StateValue<PagedResult<Object>>> loadQuestions(int type, String pos, int limit) {
        return loadQuestionsWithTag(type, pos, limit, null);
    }

    public final LiveData<StateValue<PagedResult<Object>>> loadQuestionsWithTag(int type, String pos, int limit,
            String tagId) {
        // Each call gets its own instance, so observers of an earlier page never receive this one;
        // callers must observe the returned object.
        MutableLiveData<StateValue<PagedResult<Object>>> data = new MutableLiveData<>();
        Call<QuestionFlow> call = ServiceFactory.getService(DratetiaApi.class).getAskTopicsByType(type,
                pos, limit, tagId);
        call.enqueue(new QuestionListCallback(1, data, data));
        return data;
    }

    /**
     * pos and limit go to the request unchanged; no default or range check is applied here.
     */
    public final LiveData<StateValue<PagedResult<Object>>> loadWaitQuestions(String pos, int limit) {
        MutableLiveData<StateValue<PagedResult<Object>>> data = new MutableLiveData<>();
        Call<QuestionFlow> call = ServiceFactory.getService(DratetiaApi.class).getAskTopics(pos,
                limit);
        call.enqueue(new WaitQuestionCallback(1, data, data));
        return data;
    }

    public final LiveData<StateValue<PagedResult<Object>>> loadMyQuestions(String pos, int limit) {
        MutableLiveData<StateValue<PagedResult<Object>>> data = new MutableLiveData<>();
        Call<QuestionFlow> call = ServiceFactory.getService(DratetiaApi.class).getMyAsks(pos,
                limit);
        call.enqueue(new MyQuestionCallback(1, data, data));
        return data;
    }

    /**
     * uid is passed through as given and is not checked for null before the request.
     */
    public final LiveData<StateValue<PagedResult<Object>>> loadMyAnswers(String uid, String pos, int limit) {
        MutableLiveData<StateValue<PagedResult<Object>>> data = new MutableLiveData<>();
        Call<QuestionFlow> call = ServiceFactory.getService(DratetiaApi.class).getMyAnswers(uid, pos,
                limit);
        call.enqueue(new MyAnswerCallback(1, data, data));
        return data;
    }

    public final LiveData<StateValue<PagedResult<Object>>> loadAskHelp(String pos, int limit) {
        MutableLiveData<StateValue<PagedResult<Object>>> data = new MutableLiveData<>();
        Call<QuestionFlow> call = ServiceFactory.getService(DratetiaApi.class).getAskMine(pos, limit);
        call.enqueue(new AskHelpCallback(1, data, data));
        return data;
    }
}
