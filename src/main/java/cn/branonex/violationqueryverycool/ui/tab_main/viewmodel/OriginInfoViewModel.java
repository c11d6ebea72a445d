/*
 * Loads original headline pages through DratetiaApi and returns each result as a new LiveData of
 * StateValue. Both methods pass pos and report through unchanged, enqueue the call, and return the
 * LiveData immediately. The value arrives later, when the callback runs. The methods differ only
 * in the API method called and the callback class that handles the reply.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ServiceFactory;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

public final class OriginInfoViewModel extends ViewModelBase {
    public final LiveData<StateValue<TopicPage<InfoItem>>> loadOriginInfoCache(String pos, String report) {
        MutableLiveData liveData = new MutableLiveData();
        Call<ApiResponse<TopicPage<InfoItem>>> call = ServiceFactory.getService(DratetiaApi.class).getOriginalHeadlines(pos, report);
        // One LiveData serves as both target, so success and Error states reach the same observer;
        // code 1 marks success.
        call.enqueue((Callback)(new OriginInfoCacheCallback(1, liveData, liveData)));
        return (LiveData)liveData;
    }

    public final LiveData<StateValue<TopicPage<InfoItem>>> loadLatestOriginInfo(String pos, String report) {
        MutableLiveData liveData = new MutableLiveData();
        Call<ApiResponse<TopicPage<InfoItem>>> call = ServiceFactory.getService(DratetiaApi.class).getOriginalHeadlinesByPos(pos, report);
        call.enqueue((Callback)(new LatestOriginInfoCallback(1, liveData, liveData)));
        return (LiveData)liveData;
    }

}
