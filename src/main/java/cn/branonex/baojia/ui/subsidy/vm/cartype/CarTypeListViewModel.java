/*
 * Holds the data for a subsidy car-type list screen as LiveData that the UI observes. Brands, hot
 * series and series groups are each loaded on demand. Each load method enqueues a Retrofit call
 * and writes either the response body or an error into its own MutableLiveData. The car-type
 * detail list is driven by seriesId instead: setSeriesId feeds it, and a switchMap turns each new
 * id into a fresh RetrofitLiveData request. An ad model is derived from adRequest in the same way,
 * parsed from an embedded JSON config.
 */
package cn.branonex.baojia.ui.subsidy.vm.cartype;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.api.EvCarApi;
import cn.branonex.baojia.extra.lifecycle.RetrofitLiveData;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.car.CarAdModel;
import cn.branonex.baojia.model.car.CarTypeBrandModel;
import cn.branonex.baojia.model.car.CarTypeHotBrandModel;
import cn.branonex.baojia.model.car.JsonCarSeriesGroupData;
import cn.branonex.baojia.model.car.JsonCarTypeData;
import cn.branonex.baojia.model.car.MainHotCarModel;
import cn.branonex.baojia.model.car.MainIconModel;
import cn.branonex.baojia.result.DataState;
import cn.branonex.baojia.result.Result;
import cn.branonex.baojia.utils.GsonHolder;

import com.dratetia.support.http.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 补贴车型列表VM
 **/
public final class CarTypeListViewModel extends AndroidViewModel {

    private final Application application;

    /**
     * Written by loadHotCarSeries. Each DataState pairs a parsed body with a Result, or a null
     * body with an error.
     */
    private final MutableLiveData<DataState<ApiResult<List<CarTypeBrandModel>>, Result>> hotCarSeries;

    /**
     * Written by loadCarTypes, which makes no request when given a null id.
     */
    private final MutableLiveData<DataState<ApiResult<List<JsonCarSeriesGroupData>>, Result>> carTypes;

    /**
     * Written by loadBrands.
     */
    private final MutableLiveData<DataState<ApiResult<List<CarTypeHotBrandModel>>, Result>> brands;

    private final MutableLiveData<List<MainHotCarModel>> filterOptions;

    private final MutableLiveData<List<MainIconModel>> sortOptions;

    /**
     * Derived from seriesId through switchMap and never set directly.
     */
    private final LiveData<DataState<ApiResult<JsonCarTypeData>, Result>> carTypeList;

    /**
     * Trigger for carTypeList, set through setSeriesId.
     */
    private final MutableLiveData<String> seriesId;


    /**
     * Each new value makes adData rebuild from requestAdData. The value itself is never read.
     */
    private final MutableLiveData<CarAdModel> adRequest;

    private LiveData<CarAdModel> adData;

    @SuppressWarnings("unchecked")
    public CarTypeListViewModel(@NonNull Application application) {
        super(application);
        this.application = application;
        this.seriesId = new MutableLiveData<>();
        this.hotCarSeries = new MutableLiveData<>();
        this.carTypes = new MutableLiveData<>();
        this.brands = new MutableLiveData<>();
        this.filterOptions = new MutableLiveData<>();
        this.sortOptions = new MutableLiveData<>();
        // switchMap calls fetchCarTypeList for each new id and stops forwarding the previous
        // request's LiveData, so a slow earlier response cannot overwrite the result for the
        // latest id. The mapping only runs while carTypeList has active observers. An id set with
        // nothing observing starts no request until an observer attaches, and then the current id
        // is fetched.
        this.carTypeList = Transformations.switchMap(seriesId, input -> {
            return fetchCarTypeList(input);
        });
        this.adRequest = new MutableLiveData<>();
        // The input is ignored. Each emission on adRequest yields a newly parsed ad LiveData.
        adData = Transformations.switchMap(adRequest, input -> {
            return requestAdData();
        });
    }

    public final MutableLiveData<DataState<ApiResult<List<CarTypeBrandModel>>, Result>> getHotCarSeries() {
        return hotCarSeries;
    }


    public final MutableLiveData<DataState<ApiResult<List<JsonCarSeriesGroupData>>, Result>> getCarTypes() {
        return carTypes;
    }

    public final MutableLiveData<DataState<ApiResult<List<CarTypeHotBrandModel>>, Result>> getBrands() {
        return brands;
    }

    public final LiveData<DataState<ApiResult<JsonCarTypeData>, Result>> getCarTypeList() {
        return carTypeList;
    }

    /**
     * The value is set before the LiveData is returned, so an observer of adData receives it as
     * soon as switchMap attaches this source.
     */
    private MutableLiveData<CarAdModel> requestAdData() {
        MutableLiveData<CarAdModel> data = new MutableLiveData<>();
        CarAdModel carAdModel = null;
        String config = "{\"img\":\"https://static.cdn.example/g2/img/p/banner/g3gs34_640_160.jpg\",\"link\":\"http://www.baidu.com\"}";
        // An empty config or the literal "0" means no ad. In that case the returned LiveData never
        // gets a value.
        String carAdStr = (config.length() <= 0 || "0".equals(config) ? null : config);
        if (carAdStr != null) {
            carAdModel = GsonHolder.getGsonWithExclusion().fromJson(carAdStr, CarAdModel.class);
            data.setValue(carAdModel);
        }
        return data;
    }


    /**
     * Each call starts a new request, and responses from overlapping calls land in brands in
     * whatever order they arrive. Both callbacks use setValue, which must run on the main thread.
     */
    public final void loadBrands() {
        ApiClient.createService(EvCarApi.class).getHotBrands().enqueue(new Callback<ApiResult<List<CarTypeHotBrandModel>>>() {
            @Override
            public void onFailure(@NonNull Call<ApiResult<List<CarTypeHotBrandModel>>> call, @Nullable Throwable throwable) {
                // A network or conversion failure is published as a null body with an Error that
                // wraps the throwable.
                getBrands().setValue(new DataState(null, new Result.Error(throwable)));
            }

            @Override
            public void onResponse(@NonNull Call<ApiResult<List<CarTypeHotBrandModel>>> call, @Nullable Response<ApiResult<List<CarTypeHotBrandModel>>> response) {
                // Retrofit gives a null body for non-2xx responses. An HTTP 404 therefore becomes
                // an Error built from null, 1, null. A 200 with a parsed body is published with
                // that body and Result.Loading.INSTANCE.
                getBrands().setValue(
                        (response != null ? response.body() : null) == null ?
                                new DataState<ApiResult<List<CarTypeHotBrandModel>>, Result>(null, new Result.Error(null, 1, null))
                                : new DataState<>(response.body(), Result.Loading.INSTANCE)
                );
            }
        });
    }

    /**
     * Same flow as loadBrands, but it calls getBrandList and publishes into hotCarSeries.
     */
    public final void loadHotCarSeries() {
        ApiClient.createService(EvCarApi.class).getBrandList().enqueue(new Callback<ApiResult<List<CarTypeBrandModel>>>() {
            @Override
            public void onFailure(@NonNull Call<ApiResult<List<CarTypeBrandModel>>> call, @Nullable Throwable throwable) {
                getHotCarSeries().setValue(new DataState<ApiResult<List<CarTypeBrandModel>>, Result>(null, new Result.Error(throwable)));
            }

            @Override
            public void onResponse(@NonNull Call<ApiResult<List<CarTypeBrandModel>>> call, @Nullable Response<ApiResult<List<CarTypeBrandModel>>> response) {
                getHotCarSeries().setValue(
                        (response != null ? response.body() : null) == null ?
                                new DataState<ApiResult<List<CarTypeBrandModel>>, Result>(null, new Result.Error(null, 1, null))
                                : new DataState<>(response.body(), Result.Loading.INSTANCE)
                );
            }
        });
    }


    public final void loadCarTypes(String seriesId) {
        // A null id skips the request and leaves carTypes unchanged, so observers keep the
        // previous state.
        if (seriesId != null) {
            ApiClient.createService(EvCarApi.class).getSeriesList(seriesId).enqueue(new Callback<ApiResult<List<JsonCarSeriesGroupData>>>() {
                @Override
                public void onFailure(@NonNull Call<ApiResult<List<JsonCarSeriesGroupData>>> call, @Nullable Throwable throwable) {
                    getCarTypes().setValue(new DataState<ApiResult<List<JsonCarSeriesGroupData>>, Result>(null, new Result.Error(throwable)));
                }

                @Override
                public void onResponse(@NonNull Call<ApiResult<List<JsonCarSeriesGroupData>>> call, @Nullable Response<ApiResult<List<JsonCarSeriesGroupData>>> response) {
                    getCarTypes().setValue(
                            (response != null ? response.body() : null) == null ?
                                    new DataState<ApiResult<List<JsonCarSeriesGroupData>>, Result>(null, new Result.Error(null, 1, null))
                                    : new DataState<>(response.body(), Result.Loading.INSTANCE)
                    );
                }
            });
        }
    }

    public final void setSeriesId(@NonNull String seriesId) {
        // postValue can be called from any thread, and the id reaches seriesId later on the main
        // thread. If several ids are posted before that, only the last one triggers a fetch.
        this.seriesId.postValue(seriesId);
    }

    private RetrofitLiveData<ApiResult<JsonCarTypeData>> fetchCarTypeList(String input) {
        Call<ApiResult<JsonCarTypeData>> call = ApiClient.createService(EvCarApi.class).getSeriesDetail(input);
        // switchMap observes the LiveData returned by fetch() as the current source of
        // carTypeList.
        return new RetrofitLiveData<ApiResult<JsonCarTypeData>>(call, false, 2, null).fetch();
    }

    @Override
    protected void onCleared() {
    }

}
