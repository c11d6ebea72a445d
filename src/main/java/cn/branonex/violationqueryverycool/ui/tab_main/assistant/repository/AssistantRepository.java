/*
 * Starts asynchronous requests against the DratetiaApi service and exposes each result as
 * LiveData. Every getter builds a new MutableLiveData, enqueues its call with a callback bound to
 * that instance and returns at once. The value therefore stays unset until the response arrives,
 * and each call sends its own request. Failures reach observers as a null value through the
 * callbacks rather than as exceptions.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.assistant.AssistantExtraInfoModel;
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo;
import cn.branonex.violationqueryverycool.model.CityEntry.PicLink;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import com.dratetia.support.http.ApiClient;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Callback;

public final class AssistantRepository extends ViewModelBase {
    /**
     * Publishes the unwrapped data list through VehicleListCallback, or null on failure or an
     * empty body.
     */
    public final LiveData<List<AssistantTypeInfo>> getVehicles() {
        MutableLiveData liveData = new MutableLiveData();
        ApiClient.createService(DratetiaApi.class).getWheelChildIndex().enqueue((Callback) (new VehicleListCallback(liveData)));
        return (LiveData) liveData;
    }

    /**
     * Publishes only the AssistantExtraInfoModel inside the ApiResponse, via TipDetailCallback.
     */
    public final LiveData<AssistantExtraInfoModel> getTipDetail() {
        MutableLiveData liveData = new MutableLiveData();
        ApiClient.createService(DratetiaApi.class).getWheelChildHome().enqueue((Callback) (new TipDetailCallback(liveData)));
        return (LiveData) liveData;
    }

    /**
     * Unlike the other getters, this one passes the whole BaseResponse on, so the observer has to
     * check its code and message.
     */
    public final LiveData<BaseResponse> getProfile() {
        MutableLiveData liveData = new MutableLiveData();
        DratetiaApi call = ApiClient.createService(DratetiaApi.class);
        DratetiaApi apiDratetiaBranonexCn = call;
        Intrinsics.checkNotNullExpressionValue(apiDratetiaBranonexCn, "CLData.create(ApiDratetiaBranonexCn::class.java)");
        apiDratetiaBranonexCn.receiveWheelChild().enqueue((Callback) (new BaseResponseCallback(liveData)));
        return (LiveData) liveData;
    }

    public final void removeVehicle(String mid) {
        // A null mid throws here, before any request is built.
        Intrinsics.checkParameterIsNotNull(mid, "mid");
        DratetiaApi call = ApiClient.createService(DratetiaApi.class);
        call.deleteWheelChild(mid).enqueue((Callback) null);
    }

    /**
     * Publishes the list returned by getRecommendBanners through AssistantListCallback, or null on
     * failure.
     */
    public final LiveData<List<PicLink>> getAssistantItems() {
        MutableLiveData liveData = new MutableLiveData();
        DratetiaApi call = ApiClient.createService(DratetiaApi.class);
        DratetiaApi api = call;
        Intrinsics.checkNotNullExpressionValue(api, "CLData.create(ApiDratetiaBranonexCn::class.java)");
        api.getRecommendBanners().enqueue((Callback) (new AssistantListCallback(liveData)));
        return (LiveData) liveData;
    }
}
