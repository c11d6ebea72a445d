/*
 * Backs the subsidy screen with three remote sources. subsidyMapSource is built once, from
 * getNoticeStatus. The notice-switch and per-style subsidy requests are each driven by a
 * MutableLiveData input through switchMap, so setNoticeStat and setCarStyleId start new requests,
 * and observers see the latest one. The setters use postValue, so they can be called from any
 * thread. Values arrive later on the main thread, and quick repeated calls may collapse into the
 * last value.
 */
package cn.branonex.baojia.ui.subsidy.vm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.api.EvCarApi;
import cn.branonex.baojia.extra.lifecycle.RetrofitLiveData;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.car.SubsidyResultModel;
import cn.branonex.baojia.result.DataState;
import cn.branonex.baojia.result.Result;
import cn.branonex.baojia.utils.prefs.NewEnergyCityPrefs;

import com.dratetia.support.http.ApiClient;

import java.util.Map;

public final class SubsidyViewModel extends AndroidViewModel {
    /**
     * Kept so the city code can be read from preferences each time a subsidy request is built.
     */
    private final Application app;
    private final MutableLiveData<String> carStyleIdData = new MutableLiveData<>();
    private final LiveData<DataState<BaseResponse, Result>> noticeData;
    private final MutableLiveData<Boolean> noticeStatData = new MutableLiveData<>();
    private final LiveData<DataState<ApiResult<SubsidyResultModel>, Result>> subsidyData;
    private final RetrofitLiveData<ApiResult<Map<String, String>>> subsidyMapSource;

    public SubsidyViewModel(Application app2) {
        super(app2);
        Intrinsics.checkNotNullParameter(app2, "app");
        this.app = app2;
        // Unlike the other two sources, this one is created once per ViewModel and is not rebuilt
        // on input changes. It is also built with the true flag and without calling fetch().
        this.subsidyMapSource = new RetrofitLiveData<>(ApiClient.createService(EvCarApi.class).getNoticeStatus(), true);
        LiveData switchMap = Transformations.switchMap((LiveData) this.noticeStatData, (Function) new Function<Boolean, RetrofitLiveData<BaseResponse>>() {
            @Override
            public RetrofitLiveData<BaseResponse> apply(Boolean stat) {
                Intrinsics.checkNotNullExpressionValue(stat, "it");
                // The notice stat is sent as "1" or "0"
                String value = stat.booleanValue() ? "1" : "0";
                return requestNotice(value);
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa…idyNoticeStat(stat)\n    }");
        this.noticeData = switchMap;
        // Each car style id produces a fresh subsidy request, and observers switch to it.
        LiveData switchMap2 = Transformations.switchMap((LiveData) this.carStyleIdData, (Function) new Function<String, RetrofitLiveData<ApiResult<SubsidyResultModel>>>() {
            @Override
            public RetrofitLiveData<ApiResult<SubsidyResultModel>> apply(String carStyleId) {
                Intrinsics.checkNotNullExpressionValue(carStyleId, "it");
                return requestSubsidy(carStyleId);
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap2, "Transformations.switchMa…moteSubsidyData(it)\n    }");
        this.subsidyData = switchMap2;
    }

    public final RetrofitLiveData<ApiResult<Map<String, String>>> getSubsidyMapSource() {
        return this.subsidyMapSource;
    }

    public final LiveData<DataState<BaseResponse, Result>> getNotice() {
        return this.noticeData;
    }

    public final LiveData<DataState<ApiResult<SubsidyResultModel>, Result>> getSubsidyData() {
        return this.subsidyData;
    }

    public final void setCarStyleId(String carStyleId) {
        Intrinsics.checkNotNullParameter(carStyleId, "carStyleId");
        // postValue delivers later on the main thread; if it is called twice before delivery, only
        // the second id is requested.
        this.carStyleIdData.postValue(carStyleId);
    }

    public final void setNoticeStat(boolean stat) {
        // Also uses postValue, so rapid toggles may collapse into a single notice request with the
        // last value.
        this.noticeStatData.postValue(Boolean.valueOf(stat));
    }

    private final RetrofitLiveData<ApiResult<SubsidyResultModel>> requestSubsidy(String carStyleId) {
        // The city code is read at request time. If the city changes between two setCarStyleId
        // calls, the two requests send different city codes.
        String cityId = NewEnergyCityPrefs.Companion.getCityCode(this.app);
        return new RetrofitLiveData<>(ApiClient.createService(EvCarApi.class).getStyleSubsidy(cityId, carStyleId), false).fetch();
    }

    private final RetrofitLiveData<BaseResponse> requestNotice(String stat) {
        // stat is already the "1"/"0" string built in the switchMap and is passed through
        // unchanged.
        return new RetrofitLiveData<>(ApiClient.createService(EvCarApi.class).setNoticeSwitch(stat), false).fetch();
    }
}
