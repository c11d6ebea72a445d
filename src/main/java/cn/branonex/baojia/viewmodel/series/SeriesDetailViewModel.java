/*
 * Loads follow-related series data through CarApi and publishes each result on its own LiveData
 * field. Each method returns that field, so repeated calls reuse one observable. loadSeriesInfo
 * and loadSeriesRank unwrap ApiResult.data from getFollowList and getHistoryList, using the CarApi
 * built lazily by SeriesApiFactory. followSeries instead sends the follow change through a newly
 * created service and publishes the whole BaseResponse.
 */
package cn.branonex.baojia.viewmodel.series;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.result.ResultBase;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.follow.FollowCarListModel;

import com.dratetia.support.http.ApiClient;

public final class SeriesDetailViewModel extends ResultBase {
    /**
     * Built on the first loadSeriesInfo or loadSeriesRank call; followSeries never reads it.
     */
    private final Lazy baojiaApiDelegate = LazyKt.lazy(SeriesApiFactory.INSTANCE);
    private final MutableLiveData<BaseResponse> followResult = new MutableLiveData<>();
    private final MutableLiveData<FollowCarListModel> seriesInfo = new MutableLiveData<>();
    private final MutableLiveData<FollowCarListModel> seriesRank = new MutableLiveData<>();

    /**
     * Publishes getFollowList's data to seriesInfo, or null when the call fails or the body or its
     * data is null.
     */
    public final LiveData<FollowCarListModel> loadSeriesInfo() {
        getBaojiaApi().getFollowList().enqueue(new Callback<ApiResult<FollowCarListModel>>() {
            @Override
            public void onFailure(Call<ApiResult<FollowCarListModel>> call, Throwable t) {
                seriesInfo.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<FollowCarListModel>> call, Response<ApiResult<FollowCarListModel>> response) {
                ApiResult<FollowCarListModel> result = response != null ? response.body() : null;
                seriesInfo.setValue(result != null ? result.data : null);
            }
        });
        return this.seriesInfo;
    }

    /**
     * Same flow as loadSeriesInfo, but reads getHistoryList and publishes into seriesRank.
     */
    public final LiveData<FollowCarListModel> loadSeriesRank() {
        getBaojiaApi().getHistoryList().enqueue(new Callback<ApiResult<FollowCarListModel>>() {
            @Override
            public void onFailure(Call<ApiResult<FollowCarListModel>> call, Throwable t) {
                seriesRank.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<FollowCarListModel>> call, Response<ApiResult<FollowCarListModel>> response) {
                ApiResult<FollowCarListModel> result = response != null ? response.body() : null;
                seriesRank.setValue(result != null ? result.data : null);
            }
        });
        return this.seriesRank;
    }

    /**
     * Passes carSeriesId and follow unchanged to changeFollowStatus and returns followResult at
     * once, before the reply arrives.
     */
    public final LiveData<BaseResponse> followSeries(String carSeriesId, String follow) {
        // uses a fresh service instance instead of the lazy one
        ApiClient.createService(CarApi.class).changeFollowStatus(carSeriesId, follow).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Publishes the whole BaseResponse rather than an unwrapped data field; a non-2xx
                // reply has a null Retrofit body and so also publishes null.
                followResult.setValue(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                followResult.setValue(null);
            }
        });
        return this.followResult;
    }

    private final CarApi getBaojiaApi() {
        return (CarApi) baojiaApiDelegate.getValue();
    }
}
