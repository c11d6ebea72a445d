/*
 * Builds the LiveData objects that feed the main tab. One method reads recommended cards from the
 * local RecommendStore. The other four enqueue Retrofit requests on a service from ServiceFactory
 * and return a new MutableLiveData straight away; its callback later sets a StateValue, either a
 * success with the payload or a UiState.Error. Every network path turns a failed call, a non-2xx
 * status, a null body or a code other than 1 into an Error. The recommendation load also shares
 * state across calls: it reads its page cursor from MainPreferences and stores the next cursor on
 * success.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.RecommendStore;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.main.MainDiscoverHeadModel;
import cn.branonex.violationqueryverycool.model.main.TopicPage;
import cn.branonex.violationqueryverycool.model.main.TopicPageModel;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ServiceFactory;
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;

import com.dratetia.libraries.clinfo.model.info.StickResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The single RecommendStore is created once per instance from the application context, not from an
 * activity context, so it does not hold on to a screen.
 */
public final class TabDataSource extends ViewModelBase {
    private final RecommendStore repository;

    public TabDataSource() {
        Context appContext = CustomApplication.getAppContext();
        this.repository = new RecommendStore(appContext);
    }

    /**
     * The store is read synchronously and the value is set before returning, so observers get the
     * list as soon as they attach. setValue must run on the main thread, so this method must be
     * called from it.
     */
    public final LiveData<List<Object>> loadCards() {
        final MutableLiveData data = new MutableLiveData<>();
        data.setValue(this.repository.loadRecommends());
        return data;
    }

    
    /**
     * Each call requests the page stored in MainPreferences. A successful reply replaces that
     * stored page, so repeated calls move forward through the recommendation pages.
     */
    public final LiveData<StateValue<List<Object>>> loadRecommend() {
        final MutableLiveData data = new MutableLiveData<>();
        Call<TopicPageModel> recommendList = ((DratetiaApi) ServiceFactory.getService(DratetiaApi.class)).getRecommendList(MainPreferences.getRecommendPage());
        // On Android, Retrofit runs enqueue callbacks on the main thread by default, which is what
        // lets the callbacks below use setValue rather than postValue.
        recommendList.enqueue(new Callback<TopicPageModel>() {
            @Override 
            public void onFailure(Call<TopicPageModel> call, Throwable t) {
                // A network failure is reported as an Error state with the fixed server error text,
                // carrying the throwable as its cause.
                data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", t)));
            }

            @Override 
            public void onResponse(Call<TopicPageModel> call, Response<TopicPageModel> response2) {
                String message;
                BaseResponse baseResponse = null;
                // A non-2xx status is handled like a missing body, so it reports the fixed
                // fallback text and not the HTTP status or error body.
                if (response2 != null && !response2.isSuccessful()) {
                    response2 = null;
                }
                if (response2 != null) {
                    baseResponse = response2.body();
                }
                List list = null;
                if (baseResponse != null) {
                    BaseResponse baseResponse2 = baseResponse;
                    // Only code 1 counts as success. Any other code, including 0, goes to the
                    // error branch, which uses the server's message.
                    if (baseResponse2.getCode() == 1) {
                        TopicPageModel topicPageModel = (TopicPageModel) baseResponse;
                        MutableLiveData liveData = data;
                        StateValue.Factory companion = StateValue.FACTORY;
                        TopicPage<Object> topicPage = (TopicPage) topicPageModel.data;
                        // list is always null at this point. A reply with code 1 but no data page
                        // therefore publishes a success holding a null list, not an error.
                        liveData.setValue(companion.success(topicPage != null ? topicPage.getTopic() : list));
                        TopicPage<Object> topicPage2 = (TopicPage) topicPageModel.getData();
                        String page;
                        // remember the page cursor for the next request
                        if (!(topicPage2 == null || (page = topicPage2.getPage()) == null)) {
                            MainPreferences.saveRecommendPage(page);
                        }
                    } else {
                        String message2 = baseResponse2.getMessage();
                        // A null or empty server message falls back to the fixed text. For
                        // example, "" gives the fallback, while "busy" is shown as it is.
                        if (message2 == null || (message = (!(message2.length() > 0) ? null : message2)) == null) {
                            message = "服务器异常，无法获取数据";
                        }
                        data.setValue(StateValue.FACTORY.ofState(new UiState.Error(message, null, 2, null)));
                    }
                } else {
                    // Reached for a non-2xx status or a 2xx reply with no body.
                    data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", null, 2, null)));
                }
            }
        });
        // Returned before the request completes, so observers see no value at first. Each call
        // creates a separate LiveData and request, so callers must observe the one returned by
        // that call.
        return data;
    }

    
    /**
     * Always goes to the network via getIndexConfig; nothing is read from a cache here.
     */
    public final LiveData<StateValue<MainDiscoverHeadModel>> loadFullDiscoverHead() {
        final MutableLiveData data = new MutableLiveData();
        Call<ApiResponse<MainDiscoverHeadModel>> indexConfig = ((DratetiaApi) ServiceFactory.getService(DratetiaApi.class)).getIndexConfig();
        indexConfig.enqueue(new Callback<ApiResponse<MainDiscoverHeadModel>>() {
            @Override 
            public void onFailure(Call<ApiResponse<MainDiscoverHeadModel>> call, Throwable t) {
                data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", t)));
            }

            @Override 
            public void onResponse(Call<ApiResponse<MainDiscoverHeadModel>> call, Response<ApiResponse<MainDiscoverHeadModel>> response) {
                String message;
                BaseResponse baseResponse = null;
                if (response != null && !response.isSuccessful()) {
                    response = null;
                }
                if (response != null) {
                    baseResponse = response.body();
                }
                if (baseResponse != null) {
                    BaseResponse baseResponse2 = baseResponse;
                    // On success the data field is published as it is, even when null. Unlike
                    // loadRecommend, no cursor or preference is updated.
                    if (baseResponse2.getCode() == 1) {
                        ApiResponse apiResponse = (ApiResponse) baseResponse;
                        data.setValue(StateValue.FACTORY.success(apiResponse.data));
                        return;
                    }
                    String message2 = baseResponse2.getMessage();
                    // message2 is reused as the output variable. The outcome matches the other
                    // callbacks: a null or empty message becomes the fixed fallback text.
                    if (!(message2 == null || (message = (!(message2.length() > 0) ? null : message2)) == null)) {
                        message2 = message;
                    } else {
                        message2 = "服务器异常，无法获取数据";
                    }
                    data.setValue(StateValue.FACTORY.ofState(new UiState.Error(message2, null, 2, null)));
                    return;
                }
                // Covers both a non-2xx status and a 2xx reply whose body is null.
                data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", null, 2, null)));
            }
        });
        return data;
    }

    
    /**
     * Same handling as loadFullDiscoverHead but against getIndexConfigSimple; the two must be
     * kept in step if the response rules change.
     */
    public final LiveData<StateValue<MainDiscoverHeadModel>> loadDiscoverHead() {
        final MutableLiveData data = new MutableLiveData();
        Call<ApiResponse<MainDiscoverHeadModel>> indexConfigSimple = ((DratetiaApi) ServiceFactory.getService(DratetiaApi.class)).getIndexConfigSimple();
        indexConfigSimple.enqueue(new Callback<ApiResponse<MainDiscoverHeadModel>>() {
            @Override 
            public void onFailure(Call<ApiResponse<MainDiscoverHeadModel>> call, Throwable t) {
                data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", t)));
            }

            @Override 
            public void onResponse(Call<ApiResponse<MainDiscoverHeadModel>> call, Response<ApiResponse<MainDiscoverHeadModel>> response) {
                String message;
                BaseResponse baseResponse = null;
                if (response != null && !response.isSuccessful()) {
                    response = null;
                }
                if (response != null) {
                    baseResponse = response.body();
                }
                // A null body here likewise means either a non-2xx status or an empty 2xx reply,
                // and both give the same fallback error.
                if (baseResponse != null) {
                    BaseResponse baseResponse2 = baseResponse;
                    if (baseResponse2.getCode() == 1) {
                        ApiResponse apiResponse = (ApiResponse) baseResponse;
                        // Success carries no message, and a null data field is still published as
                        // a success.
                        data.setValue(StateValue.FACTORY.success(apiResponse.data));
                        return;
                    }
                    String message2 = baseResponse2.getMessage();
                    if (message2 == null || (message = (!(message2.length() > 0) ? null : message2)) == null) {
                        message = "服务器异常，无法获取数据";
                    }
                    data.setValue(StateValue.FACTORY.ofState(new UiState.Error(message, null, 2, null)));
                    return;
                }
                data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", null, 2, null)));
            }
        });
        return data;
    }

    
    /**
     * The first argument to getIndexTop is fixed at "0"; position is passed through unchecked as the
     * second.
     */
    public final LiveData<StateValue<List<Object>>> loadCardsFor(String position) {
        // Unlike loadRecommend, nothing is read from or saved to preferences. Each call depends
        // only on the position passed in.
        final MutableLiveData data = new MutableLiveData<>();
        ((DratetiaApi) ServiceFactory.getService(DratetiaApi.class)).getIndexTop("0", position).enqueue(new Callback<StickResponse>() {
            @Override
            public void onFailure(Call<StickResponse> call, Throwable t) {
                data.setValue(StateValue.FACTORY.ofState(new UiState.Error("服务器异常，无法获取数据", t)));
            }

            @Override
            public void onResponse(Call<StickResponse> call, Response<StickResponse> response) {
                Object body;
                String msg;
                // Unlike the other callbacks, response is dereferenced without a null check;
                // Retrofit always passes a non-null response to onResponse.
                if (!response.isSuccessful()) {
                    response = null;
                }
                if (response != null) {
                    body = response.body();
                } else {
                    body = null;
                }
                if (body != null) {
                    StickResponse stickResponse = (StickResponse) body;
                    // StickResponse is read through its public code and data fields and its getMsg
                    // accessor, not through the BaseResponse getters used above. Code 1 again is
                    // the only success value.
                    if (stickResponse.code == 1) {
                        data.setValue(StateValue.FACTORY.success(stickResponse.data));
                        return;
                    }
                    MutableLiveData mutableLiveData = data;
                    StateValue.Factory companion = StateValue.FACTORY;
                    String serverMsg = stickResponse.getMsg();
                    // The same fallback rule applies: a null or empty msg becomes the fixed text,
                    // and any other text is shown as it is.
                    if (serverMsg == null || (msg = (!(serverMsg.length() > 0) ? null : serverMsg)) == null) {
                        msg = "服务器异常，无法获取数据";
                    }
                    mutableLiveData.setValue(companion.ofState(new UiState.Error(msg, null, 2, null)));
                    return;
                }
                MutableLiveData mutableLiveData2 = data;
                StateValue.Factory companion2 = StateValue.FACTORY;
                // Reached when the status was not 2xx or the body was null. The error carries no
                // cause, unlike the onFailure path, which passes the throwable.
                UiState.Error error = new UiState.Error("服务器异常，无法获取数据", null, 2, null);
                mutableLiveData2.setValue(companion2.ofState(error));
            }
        });
        return data;
    }
}
