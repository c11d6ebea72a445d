package com.dratetia.module.carservice.ui.activity.violation_pay;

import O00000Oo.O0000O0o.O00000Oo.O0000o;

import O00000o0.O00000Oo_2;
import O00000o0.O00000o;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.Repository;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.bean.FreePointModel;
import com.dratetia.support.http.ApiClient;

/**
 * Loads free-point data for a plate. Each call returns a new LiveData that FreePointCallback fills
 * exactly once, with either the data or a failure.
 */
public final class FreePointRepository extends Repository {

    private final CarServiceApi api = ApiClient.createService(CarServiceApi.class);

    public final LiveData<RepoResult<FreePointModel>> loadFreePoint(String carNumber) {
        // carNumber must be non-null, or this check throws.
        O0000o.O00000Oo(carNumber, "carNumber");
        O00000Oo_2<JsonResult<FreePointModel>> call = api.checkFreeScore(carNumber);
        O0000o.O000000o(call, "apiCheZhu.loadFreePoint(carNumber)");
        MutableLiveData data = new MutableLiveData();
        call.O000000o((O00000o)(new FreePointCallback(data)));
        return (LiveData)data;
    }

}
