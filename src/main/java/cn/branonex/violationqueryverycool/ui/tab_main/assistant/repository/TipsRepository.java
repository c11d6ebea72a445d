/*
 * Fetches the assistant's ask templates and exposes them as StateValue LiveData. getTips enqueues
 * the request with a TipsCallback that expects server code 1 and passes the same LiveData for both
 * success and error, so a single observer receives either a success value or an error state. Each
 * call creates a new LiveData and a new request, and the value stays unset until the callback
 * runs.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ServiceFactory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;

public final class TipsRepository extends ViewModelBase {
    public final LiveData<StateValue<List<AssistantRecommendModel>>> getTips() {
        MutableLiveData liveData = new MutableLiveData();
        Call<ApiResponse<List<AssistantRecommendModel>>> request = ServiceFactory.getService(DratetiaApi.class)
                .getAskTemplates();
        Intrinsics.checkNotNullExpressionValue(request, "request(ApiDratetiaBranonex\u2026a).requestAssistantTips()");
        request.enqueue(new TipsCallback(1, liveData, liveData));
        return liveData;
    }
}
