/*
 * Turns the server's per-plate car info reply into the home-service properties card for one car
 * and publishes it to the LiveData the view model hands in. The view model creates one callback
 * per request with the target LiveData and the car, and Retrofit then calls either onFailure or
 * onResponse. A transport failure, non-2xx status, missing body or nonzero application code all
 * publish null, so observers read null as no card. When the reply lacks this car, a placeholder
 * card is still built from the local record.
 */
package cn.branonex.violationqueryverycool.homeservice;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.PlatformCarInfo;
import cn.branonex.violationqueryverycool.model.PlatformCarInspection;
import cn.branonex.violationqueryverycool.model.PlatformValuation;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceCarPropertiesModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import java.util.HashMap;

/**
 * Holds no state beyond the two constructor arguments, so one instance serves a single request for
 * a single car.
 */
public final class CarInfoCallback implements Callback<ApiResponse<HashMap<String, PlatformCarInfo>>> {
    final MutableLiveData<HomeServiceCarPropertiesModel> data;
    final BisCarInfo carInfo;

    CarInfoCallback(MutableLiveData<HomeServiceCarPropertiesModel> data, BisCarInfo carInfo) {
        this.data = data;
        this.carInfo = carInfo;
    }

    @Override
    public void onFailure(Call<ApiResponse<HashMap<String, PlatformCarInfo>>> call, Throwable t) {
        // setValue rather than postValue fits here because Retrofit on Android delivers callbacks
        // on the main thread.
        this.data.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<HashMap<String, PlatformCarInfo>>> call,
            Response<ApiResponse<HashMap<String, PlatformCarInfo>>> response) {
        ResponseResult<HashMap<String, PlatformCarInfo>> result;
        // Success needs all three checks: a body, a 2xx status and an application code of 0. For
        // example, a 200 reply carrying code 3 takes the error branch and ends as null below.
        if (response.body() != null && response.isSuccessful()
                && response.body().getCode() == 0) {
            ApiResponse<HashMap<String, PlatformCarInfo>> body = response.body();
            result = new ResponseResult<>(true, body != null ? body.data : null, LoadState.success());
        } else {
            ApiResponse<HashMap<String, PlatformCarInfo>> body = response.body();
            // The error state keeps the server message, but it only decides the branch taken below
            // and never reaches data.
            result = new ResponseResult<>(false, null, LoadState.error(body != null ? body.getMsg() : null, null));
        }

        if (result.getSuccess()) {
            HashMap<String, PlatformCarInfo> map = result.getData();
            // "--" is the placeholder shown when a number is missing. URLs start as null and
            // buttonType as 0, meaning no button.
            String valuationNumber = "--";
            String valuationUrl = null;
            int buttonType = 0;
            PlatformCarInfo platformCarInfo;
            String inspectionNumber;
            String inspectionUrl;
            // The reply map is keyed by full plate number, so a reply without this car's entry
            // goes to the placeholder branch.
            if (map != null && (platformCarInfo = map.get(this.carInfo.getFullCarNum())) != null) {
                PlatformCarInspection carInspection = platformCarInfo.getCarInspection();
                if (carInspection == null || (inspectionNumber = carInspection.getNumber()) == null) {
                    inspectionNumber = "--";
                }
                PlatformCarInspection inspectionForUrl = platformCarInfo.getCarInspection();
                inspectionUrl = inspectionForUrl != null ? inspectionForUrl.getUrl() : null;
                PlatformValuation valuation = platformCarInfo.getValuation();
                if (valuation != null) {
                    String number = valuation.getNumber();
                    if (number != null) {
                        valuationNumber = number;
                    }
                }
                PlatformValuation valuationForUrl = platformCarInfo.getValuation();
                if (valuationForUrl != null) {
                    valuationUrl = valuationForUrl.getUrl();
                }
                // Payment takes precedence. buttonType is 1 when payment is available; otherwise
                // it is 2 when the inspection has displayButton == 1; otherwise it stays 0.
                if (this.carInfo.isPaymentAvailable()) {
                    buttonType = 1;
                } else {
                    PlatformCarInspection inspectionForButton = platformCarInfo.getCarInspection();
                    if (inspectionForButton != null && inspectionForButton.getDisplayButton() == 1) {
                        buttonType = 2;
                    }
                }
            } else {
                // Without an entry, the URLs become empty strings. A found entry that lacks an
                // inspection or valuation gives null URLs instead.
                inspectionUrl = "";
                valuationUrl = "";
                inspectionNumber = "--";
                valuationNumber = "--";
                buttonType = 0;
            }
            // The violation count and id come from the local car record, not the reply, so the
            // card is built even for a car the server does not know.
            int totalViolation = this.carInfo.getTotalViolation();
            long id = this.carInfo.getId();
            this.data.setValue(new HomeServiceCarPropertiesModel(totalViolation, inspectionNumber, inspectionUrl, valuationNumber, valuationUrl, buttonType, id));
        } else {
            this.data.setValue(null);
        }
    }
}
