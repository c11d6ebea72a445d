/*
 * Loads the car series groups of one brand into a single LiveData. loadSeries() enqueues one
 * Retrofit call, and its callback sets either the body with Outcome.Pending or a null body with an
 * Outcome.Error, the same scheme the brand lists use.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import com.dratetia.support.http.ApiClient;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.usedcartrader.api.BrandSeriesApi;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.JsonCarSeriesGroupData;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.state.Outcome;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CarSeriesListViewModel extends ViewModel {

    /**
     * Holds only the latest result; it has no value until a load completes, and overlapping loads
     * leave whichever response arrived last.
     */
    private final MutableLiveData<Resource<ApiResponse<List<JsonCarSeriesGroupData>>, Outcome>> seriesLiveData;

    public CarSeriesListViewModel() {
        seriesLiveData = new MutableLiveData<>();
    }

    public final MutableLiveData<Resource<ApiResponse<List<JsonCarSeriesGroupData>>, Outcome>> getSeries() {
        return seriesLiveData;
    }

    public final void loadSeries(String brandId) {
        // A null brandId makes no request and sets no value, so observers see no change.
        if (brandId != null) {
            // The second argument is the same for every request.
            ApiClient.createService(BrandSeriesApi.class).getSeries(brandId, "1").enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    ApiResponse<List<JsonCarSeriesGroupData>> _response = response != null
                            ? (ApiResponse<List<JsonCarSeriesGroupData>>) response.body() : null;
                    // A null body, which Retrofit returns for unsuccessful HTTP statuses, is
                    // reported as Error(null, 1, null) with no throwable.
                    if (_response == null) {
                        seriesLiveData.setValue(new Resource<ApiResponse<List<JsonCarSeriesGroupData>>, Outcome>(
                                null,
                                new Outcome.Error(null, 1, null)
                        ));
                    } else {
                        seriesLiveData.setValue(new Resource<ApiResponse<List<JsonCarSeriesGroupData>>, Outcome>(
                                (ApiResponse<List<JsonCarSeriesGroupData>>) response.body(),
                                Outcome.Pending.INSTANCE
                        ));
                    }
                }

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    // Transport failures keep their throwable in the Error.
                    seriesLiveData.setValue(new Resource<ApiResponse<List<JsonCarSeriesGroupData>>, Outcome>(
                            null,
                            new Outcome.Error(throwable)
                    ));
                }
            });
        }
    }

}
