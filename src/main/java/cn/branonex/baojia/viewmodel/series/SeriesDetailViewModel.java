package cn.branonex.baojia.viewmodel.series;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.result.ResultBase;
import cn.branonex.baojia.model.FollowResult;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.series.SeriesModel;

import com.dratetia.support.http.ApiClient;

/**
 * Each load method returns the same LiveData instance on every call, so observers see the latest
 * response whichever request produced it, and a failure overwrites earlier data with null.
 */
public final class SeriesDetailViewModel extends ResultBase {
    /**
     * The API service is created on first use by SeriesApiFactory and then reused for all info and
     * rank requests.
     */
    private final Lazy baojiaApi$delegate = LazyKt.lazy((Function0) SeriesApiFactory.INSTANCE);
    private final MutableLiveData<FollowResult> followResult = new MutableLiveData<>();
    private final MutableLiveData<SeriesModel> seriesInfo = new MutableLiveData<>();
    private final MutableLiveData<SeriesModel> seriesRank = new MutableLiveData<>();

    /**
     * Callers get the LiveData at once. It is filled later on Retrofit's callback, and with null
     * when the request fails or the body is missing.
     */
    public final LiveData<SeriesModel> loadSeriesInfo() {
        getBaojiaApi().getSeriesInfo().enqueue(new Callback<ApiResult<SeriesModel>>() {
            @Override
            public void onFailure(Call<ApiResult<SeriesModel>> call, Throwable t) {
                seriesInfo.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<SeriesModel>> call, Response<ApiResult<SeriesModel>> response) {
                // A response with no body, such as a non-2xx status, yields null here rather than
                // throwing.
                ApiResult<SeriesModel> result = response != null ? response.body() : null;
                seriesInfo.setValue(result != null ? result.data : null);
            }
        });
        return this.seriesInfo;
    }

    /**
     * Same contract as loadSeriesInfo, but the result goes into a separate LiveData, so rank and
     * info updates never overwrite each other.
     */
    public final LiveData<SeriesModel> loadSeriesRank() {
        getBaojiaApi().getSeriesRank().enqueue(new Callback<ApiResult<SeriesModel>>() {
            @Override
            public void onFailure(Call<ApiResult<SeriesModel>> call, Throwable t) {
                seriesRank.setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResult<SeriesModel>> call, Response<ApiResult<SeriesModel>> response) {
                ApiResult<SeriesModel> result = response != null ? response.body() : null;
                seriesRank.setValue(result != null ? result.data : null);
            }
        });
        return this.seriesRank;
    }

    /**
     * All follow requests share one LiveData, so overlapping calls report whichever response
     * arrives last.
     */
    public final LiveData<FollowResult> followSeries(String carSeriesId, String follow) {
        // uses a fresh service instance instead of the lazy one
        ApiClient.createService(CarApi.class).followSeries(carSeriesId, follow).enqueue(new Callback<FollowResult>() {
            @Override
            public void onResponse(Call<FollowResult> call, Response<FollowResult> response) {
                followResult.setValue(response.body());
            }

            @Override
            public void onFailure(Call<FollowResult> call, Throwable t) {
                followResult.setValue(null);
            }
        });
        return this.followResult;
    }

    /**
     * The first call triggers service creation; later calls return the cached instance.
     */
    private final CarApi getBaojiaApi() {
        return (CarApi) baojiaApi$delegate.getValue();
    }
}
