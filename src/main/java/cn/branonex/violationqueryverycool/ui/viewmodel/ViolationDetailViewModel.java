/*
 * Loads a car-owner dictionary detail and its item list through the DratetiaApi service and
 * exposes them to the UI as LiveData. Each load method sets a loading state right away and
 * enqueues a Retrofit call. In the callback it folds the HTTP response and the server's code into
 * a ResponseResult, then publishes the data and the state. loadDetail and loadList report progress
 * on the same loadState, so an observer of getLoadState sees whichever call finished last, while
 * loadPage reports on its own pageState. The callbacks use setValue, which works because Retrofit
 * on Android delivers callbacks on the main thread.
 */
package cn.branonex.violationqueryverycool.ui.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryData;
import cn.branonex.violationqueryverycool.model.dictionary.CarOwnerDictionaryTitleData;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.support.http.ApiClient;

/**
 * Each load method publishes progress on a LoadState LiveData and results on a separate
 * LiveData that is shared across calls, so every call returns the same instance and a later
 * response overwrites an earlier one.
 */
public final class ViolationDetailViewModel extends ViewModelBase {
    /**
     * One Retrofit service instance is created per view model and reused by all three load
     * methods.
     */
    private final DratetiaApi service = ApiClient.createService(DratetiaApi.class);
    /**
     * Progress for both loadDetail and loadList; getLoadState exposes it read-only.
     */
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    /**
     * Holds the last successfully loaded detail; a failed call leaves the previous value in place.
     */
    private final MutableLiveData<CarOwnerDictionaryTitleData> detail = new MutableLiveData<>();
    private final MutableLiveData<LoadState> updateState = new MutableLiveData<>();
    /**
     * Latest result of loadList; only a successful response overwrites it.
     */
    private final MutableLiveData<CarOwnerDictionaryData> list = new MutableLiveData<>();
    private final MutableLiveData<LoadState> pageState = new MutableLiveData<>();
    /**
     * Kept apart from list so that a page result never replaces the list published by loadList.
     */
    private final MutableLiveData<CarOwnerDictionaryData> pageItems = new MutableLiveData<>();

    public final LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public final LiveData<LoadState> getPageState() {
        return pageState;
    }

    /**
     * Marks loadState as loading before the request starts, then returns detail at once; the data
     * arrives later through the observer, so callers must observe rather than read the value
     * immediately.
     */
    public final LiveData<CarOwnerDictionaryTitleData> loadDetail(String id) {
        loadState.setValue(LoadState.loading());
        this.service.getInfoUser(id).enqueue(new Callback<ApiResponse<CarOwnerDictionaryTitleData>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarOwnerDictionaryTitleData>> call, Response<ApiResponse<CarOwnerDictionaryTitleData>> response) {
                ResponseResult responseResult;
                // A null response is treated as an error with neither message nor cause.
                if (response != null) {
                    boolean succeeded = false;
                    // Both a body and a 2xx status are required; for a non-2xx status Retrofit's
                    // body() is null, so the else branch builds an error with a null message.
                    if (response.body() != null && response.isSuccessful()) {
                        ApiResponse<CarOwnerDictionaryTitleData> body = response.body();
                        Integer code = body != null ? body.getCode() : null;
                        // the server reports success with code 1
                        succeeded = code != null && code.intValue() == 1;
                    }
                    if (succeeded) {
                        ApiResponse<CarOwnerDictionaryTitleData> body = response.body();
                        // The payload travels through ResponseResult as Object and is cast back to
                        // the detail type when published.
                        Object data = body != null ? body.data : null;
                        responseResult = new ResponseResult(true, data, LoadState.success());
                    } else {
                        ApiResponse<CarOwnerDictionaryTitleData> body = response.body();
                        // The server's msg, if present, becomes the error text, with no Throwable
                        // attached; a body with a code other than 1 ends up here.
                        LoadState errorState = LoadState.error(body != null ? body.getMsg() : null, null);
                        responseResult = new ResponseResult(false, null, errorState);
                    }
                } else {
                    responseResult = new ResponseResult(false, null, LoadState.error(null, null));
                }
                // Data is published before the state, so an observer reacting to success can
                // already read the new detail.
                if (responseResult.getSuccess()) {
                    detail.setValue((CarOwnerDictionaryTitleData) responseResult.getData());
                }
                loadState.setValue(responseResult.getNetworkState());
            }

            @Override
            public void onFailure(Call<ApiResponse<CarOwnerDictionaryTitleData>> call, Throwable e) {
                // Transport and parsing failures carry the Throwable instead of a message; detail
                // keeps its old value.
                loadState.setValue(LoadState.error(null, e));
            }
        });
        return detail;
    }

    /**
     * Sends a null position, unlike loadPage, and reports on the shared loadState.
     */
    public final LiveData<CarOwnerDictionaryData> loadList(String id, int limit) {
        loadState.setValue(LoadState.loading());
        this.service.getInfoByUid(id, null, limit).enqueue(new Callback<ApiResponse<CarOwnerDictionaryData>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarOwnerDictionaryData>> call, Response<ApiResponse<CarOwnerDictionaryData>> response) {
                ResponseResult responseResult;
                if (response != null) {
                    boolean succeeded = false;
                    if (response.body() != null && response.isSuccessful()) {
                        ApiResponse<CarOwnerDictionaryData> body = response.body();
                        Integer code = body != null ? body.getCode() : null;
                        // the server reports success with code 1
                        succeeded = code != null && code.intValue() == 1;
                    }
                    if (succeeded) {
                        ApiResponse<CarOwnerDictionaryData> body = response.body();
                        Object data = body != null ? body.data : null;
                        responseResult = new ResponseResult(true, data, LoadState.success());
                    } else {
                        ApiResponse<CarOwnerDictionaryData> body = response.body();
                        LoadState errorState = LoadState.error(body != null ? body.getMsg() : null, null);
                        responseResult = new ResponseResult(false, null, errorState);
                    }
                } else {
                    responseResult = new ResponseResult(false, null, LoadState.error(null, null));
                }
                // State is published before the data here, the reverse of loadDetail, so a success
                // observer runs while list still holds its previous value.
                loadState.setValue(responseResult.getNetworkState());
                if (responseResult.getSuccess()) {
                    list.setValue((CarOwnerDictionaryData) responseResult.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarOwnerDictionaryData>> call, Throwable e) {
                loadState.setValue(LoadState.error(null, e));
            }
        });
        return list;
    }

    /**
     * Uses its own pageState and pageItems so that paging progress does not disturb the first-load
     * state; pos is sent as a string, e.g. 2 becomes "2".
     */
    public final LiveData<CarOwnerDictionaryData> loadPage(String id, int pos, int limit) {
        pageState.setValue(LoadState.loading());
        // Same endpoint as loadList, differing only in the position argument.
        this.service.getInfoByUid(id, String.valueOf(pos), limit).enqueue(new Callback<ApiResponse<CarOwnerDictionaryData>>() {
            @Override
            public void onResponse(Call<ApiResponse<CarOwnerDictionaryData>> call, Response<ApiResponse<CarOwnerDictionaryData>> response) {
                ResponseResult responseResult;
                if (response != null) {
                    boolean succeeded = false;
                    if (response.body() != null && response.isSuccessful()) {
                        ApiResponse<CarOwnerDictionaryData> body = response.body();
                        Integer code = body != null ? body.getCode() : null;
                        // the server reports success with code 1
                        succeeded = code != null && code.intValue() == 1;
                    }
                    if (succeeded) {
                        ApiResponse<CarOwnerDictionaryData> body = response.body();
                        Object data = body != null ? body.data : null;
                        responseResult = new ResponseResult(true, data, LoadState.success());
                    } else {
                        ApiResponse<CarOwnerDictionaryData> body = response.body();
                        LoadState errorState = LoadState.error(body != null ? body.getMsg() : null, null);
                        responseResult = new ResponseResult(false, null, errorState);
                    }
                } else {
                    responseResult = new ResponseResult(false, null, LoadState.error(null, null));
                }
                // pageItems changes only on success, so after a failed page observers keep the
                // previously loaded page.
                pageState.setValue(responseResult.getNetworkState());
                if (responseResult.getSuccess()) {
                    pageItems.setValue((CarOwnerDictionaryData) responseResult.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CarOwnerDictionaryData>> call, Throwable e) {
                pageState.setValue(LoadState.error(null, e));
            }
        });
        return pageItems;
    }
}
