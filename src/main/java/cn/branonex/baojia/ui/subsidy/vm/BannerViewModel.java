/*
 * Loads banner lists by index. setIndex writes an index into indexData. A switchMap turns each
 * index into a new RetrofitLiveData request for that position. Observers of getBannerData follow
 * only the latest request, so results of an earlier index stop arriving once a new one is set. No
 * request is made until setIndex has been called and bannerData has an active observer.
 */
package cn.branonex.baojia.ui.subsidy.vm;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.baojia.api.EvCarApi;
import cn.branonex.baojia.extra.lifecycle.RetrofitLiveData;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.car.BannerModel;
import cn.branonex.baojia.result.DataState;
import cn.branonex.baojia.result.Result;

import com.dratetia.support.http.ApiClient;

import java.util.List;

public final class BannerViewModel extends ViewModel {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final LiveData<DataState<ApiResult<List<BannerModel>>, Result>> bannerData;
    /**
     * Has no initial value, so nothing is requested before the first setIndex.
     */
    private final MutableLiveData<Integer> indexData = new MutableLiveData<>();

    public BannerViewModel() {
        // Each new index triggers a fresh banner request
        LiveData switchMap = Transformations.switchMap((LiveData) this.indexData, (Function) new Function<Integer, RetrofitLiveData<ApiResult<List<BannerModel>>>>() {
            @Override
            public RetrofitLiveData<ApiResult<List<BannerModel>>> apply(Integer index) {
                Intrinsics.checkNotNullExpressionValue(index, "it");
                return requestBanner(index.intValue());
            }
        });
        Intrinsics.checkNotNullExpressionValue(switchMap, "Transformations.switchMa…oadRemoteBanner(it)\n    }");
        this.bannerData = switchMap;
    }

    public final void setIndex(int index) {
        // setValue must run on the main thread; the new index reaches the switchMap straight away.
        this.indexData.setValue(Integer.valueOf(index));
    }

    public final LiveData<DataState<ApiResult<List<BannerModel>>, Result>> getBannerData() {
        return this.bannerData;
    }

    private final RetrofitLiveData<ApiResult<List<BannerModel>>> requestBanner(int position) {
        // A new service instance is created for each request.
        EvCarApi carApi2 = (EvCarApi) ApiClient.createService(EvCarApi.class);
        // The position is passed unchanged to getBanners.
        return new RetrofitLiveData<>(carApi2.getBanners(position), false).fetch();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
