/*
 * Repository exposing the free-point check for a plate as LiveData. Each call starts one
 * asynchronous request and returns a new holder, which FreePointCallback fills with a success or
 * failure RepoResult when the response arrives.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.bean.FreePointModel;
import com.dratetia.support.http.ApiClient;

public final class FreePointRepository extends Repository {

    private final CarServiceApi api = ApiClient.createService(CarServiceApi.class);

    public final LiveData<RepoResult<FreePointModel>> loadFreePoint(String carNumber) {
        Intrinsics.checkParameterIsNotNull(carNumber, "carNumber");
        Call<JsonResult<FreePointModel>> call = api.checkFreeScore(carNumber);
        Intrinsics.checkExpressionValueIsNotNull(call, "apiCheZhu.loadFreePoint(carNumber)");
        // The LiveData starts empty, so observers see nothing until the callback sets a value;
        // each call gets its own instance.
        MutableLiveData data = new MutableLiveData();
        call.enqueue((Callback)(new FreePointCallback(data)));
        return (LiveData)data;
    }

}
