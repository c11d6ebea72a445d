/*
 * Starts the category and hot-tag requests and exposes each result as a fresh LiveData. Each
 * method creates its own MutableLiveData, enqueues the Retrofit call with a callback that writes
 * into it, and returns it at once, before any reply arrives. Calling a method twice sends two
 * requests and gives two independent streams.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.category.CategoryTabModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.ui.tab_main.headline.HeadlineApi;
import cn.branonex.violationqueryverycool.utils.ServiceFactory;

import java.util.List;

public final class HomeViewModel extends ViewModelBase {
    public final LiveData<StateValue<List<CategoryTabModel>>> getHomeCategory() {
        MutableLiveData liveData = new MutableLiveData();
        Call<ApiResponse<List<CategoryTabModel>>> call = ServiceFactory.getService(HeadlineApi.class).getInfoColumn();
        // The same LiveData is passed as both the error and the success target, so observers get
        // success and Error states on one stream; 1 is the body code counted as success.
        call.enqueue((Callback)(new HomeCategoryCallback(1, liveData, liveData)));
        return (LiveData)liveData;
    }

    public final LiveData<List<String>> loadHotTags() {
        MutableLiveData liveData = new MutableLiveData();
        Call<ApiResponse<SearchHotTagsModel>> call = ServiceFactory.getService(ServiceApi.class).getHotTags();
        // Here success means body code 0, and the stream carries the bare tag list rather than a
        // StateValue.
        call.enqueue((Callback)(new HotTagsCallback(0, liveData)));
        return (LiveData)liveData;
    }

}
