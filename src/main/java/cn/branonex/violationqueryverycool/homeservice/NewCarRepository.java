/*
 * Wraps two asynchronous service calls, city weather and hot search tags. Each one fills a new
 * LiveData with exactly one RepoResult, holding either the payload or a failure wrapping the
 * Throwable. Both callbacks use setValue, so they must be delivered on the main thread. Weather
 * counts any body with non-null data as success. Hot tags also requires code 0. A missing body or
 * message turns into a RepositoryException whose message is the body's text or "".
 */
package cn.branonex.violationqueryverycool.homeservice;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceWeatherModel;

import com.dratetia.architecture.repo.ApplicationRepository;
import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.support.http.ApiClient;

/**
 * Description: new car
 */
public final class NewCarRepository extends ApplicationRepository {

    /**
     * Created once per repository and shared by both loaders.
     */
    private final ServiceApi apiNewCar = ApiClient.createService(ServiceApi.class);

    public NewCarRepository(Application application) {
        super(application);
    }

    /**
     * 获取城市的天气信息
     *
     * @param addressCode 区域code
     * @param cityCode    城市code
     * @return 天气信息
     */
    public final LiveData<RepoResult<HomeServiceWeatherModel>> loadWeather(String cityCode, String addressCode) {
        // Null arguments throw here, before any request is built.
        Intrinsics.checkNotNullParameter(cityCode, "cityCode");
        Intrinsics.checkNotNullParameter(addressCode, "addressCode");

        Call<JsonResult<HomeServiceWeatherModel>> call = apiNewCar.getCityWeather(cityCode, addressCode);
        Intrinsics.checkNotNullExpressionValue(call, "apiNewCar.getCityWeather(cityCode, addressCode)");

        final MutableLiveData<RepoResult<HomeServiceWeatherModel>> data = new MutableLiveData<>();

        // enqueue returns at once; the LiveData stays empty until one of the callbacks fires.
        call.enqueue(new Callback<JsonResult<HomeServiceWeatherModel>>() {
            @Override
            public void onFailure(Call<JsonResult<HomeServiceWeatherModel>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");

                // Transport or conversion failures arrive here and are wrapped without inspecting
                // any body.
                data.setValue(new RepoResult<HomeServiceWeatherModel>(FailureKt.failure(t)));
            }

            @Override
            public void onResponse(Call<JsonResult<HomeServiceWeatherModel>> call, Response<JsonResult<HomeServiceWeatherModel>> response) {

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Held as Object so the try and catch paths share one final setValue.
                Object value = null;
                try {
                    JsonResult<HomeServiceWeatherModel> body = response.body();
                    if (body != null) {
                        body.getCode();
                    }
                    // Success depends only on data being non-null; a body with data and a non-zero
                    // code still counts as success.
                    if (body != null && body.getData() != null) {
                        value = new RepoResult<>(body.getData());
                    } else {
                        String message = body != null ? body.getMessage() : null;
                        // Throwing sends control into the catch below, so a missing body and an
                        // empty payload end up as the same failure shape.
                        throw new RepositoryException(message != null ? message : "");
                    }
                } catch (Throwable e) {
                    Object failure = FailureKt.failure(e);
                    RepoResult failureResult = new RepoResult<>(failure);
                    value = failureResult;
                }

                data.setValue((RepoResult<HomeServiceWeatherModel>) value);
            }
        });


        return data;
    }


    public final LiveData<RepoResult<SearchHotTagsModel>> loadHotTags() {
        final MutableLiveData<RepoResult<SearchHotTagsModel>> data = new MutableLiveData<>();
        // The request is sent immediately; the returned LiveData is filled later by exactly one
        // callback.
        apiNewCar.getHotTags().enqueue(new Callback<ApiResponse<SearchHotTagsModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<SearchHotTagsModel>> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");

                data.setValue(new RepoResult<SearchHotTagsModel>(FailureKt.failure(t)));
            }

            @Override
            public void onResponse(Call<ApiResponse<SearchHotTagsModel>> call, Response<ApiResponse<SearchHotTagsModel>> response) {

                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");

                ApiResponse<SearchHotTagsModel> body = response.body();

                // Stricter than weather: code 0 with null data fails, and so does code 1 with data
                // present.
                if (body != null && body.getCode() == 0 && body.data != null) {
                    RepoResult result = new RepoResult<>(body.data);
                    data.setValue(result);
                } else {
                    String message = body != null ? body.getMessage() : null;
                    // A null body or a null message both become an empty string, so
                    // RepositoryException never gets null.
                    String s = message == null ? "" : message;

                    Throwable error = new RepositoryException(s);
                    data.setValue(new RepoResult<SearchHotTagsModel>(FailureKt.failure(error)));
                }


            }
        });
        return data;
    }

}
