/*
 * Connects a followed-car screen to SeriesDetailViewModel through three switchMap chains. Two Unit
 * triggers reload the series info and series rank lists. A (series id, car id) pair sends a follow
 * request. The triggers carry no data, so each load call only asks its chain to run again. The
 * follow chain runs only when both ids are non-null. Results arrive through the matching getters,
 * and each chain follows only the LiveData from its latest trigger.
 */
package cn.branonex.baojia.viewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.follow.FollowCarListModel;
import cn.branonex.baojia.viewmodel.series.SeriesDetailViewModel;

/**
 * Package cn.branonex.baojia.viewModel
 */
public final class FollowCarViewModel extends AndroidViewModel {
    private final SeriesDetailViewModel seriesDetailViewModel = new SeriesDetailViewModel();

    /**
     * Unit is a pure signal. Setting the same Unit instance again still notifies observers,
     * because LiveData dispatches on every setValue regardless of equality.
     */
    private final MutableLiveData<Unit> seriesInfoTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> seriesRankTrigger = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> followParamsLiveData = new MutableLiveData<>();

    private final LiveData<FollowCarListModel> seriesInfoLiveData;
    private final LiveData<FollowCarListModel> seriesRankLiveData;
    private final LiveData<BaseResponse> followResultLiveData;

    public FollowCarViewModel(@NonNull Application application) {
        super(application);

        // The Unit input is ignored; the trigger only decides when loadSeriesInfo is called.
        LiveData<FollowCarListModel> data = Transformations.switchMap(seriesInfoTrigger, new Function<Unit, LiveData<FollowCarListModel>>() {
            @Override
            public LiveData<FollowCarListModel> apply(Unit input) {
                return seriesDetailViewModel.loadSeriesInfo();
            }
        });
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.switchMa\u2026FollowCarData()\n        }");
        seriesInfoLiveData = data;

        LiveData<FollowCarListModel> data2 = Transformations.switchMap(seriesRankTrigger, new Function<Unit, LiveData<FollowCarListModel>>() {
            @Override
            public LiveData<FollowCarListModel> apply(Unit input) {
                return seriesDetailViewModel.loadSeriesRank();
            }
        });
        Intrinsics.checkNotNullExpressionValue(data2, "Transformations.switchMa\u2026istoryCarData()\n        }");
        seriesRankLiveData = data2;

        LiveData<BaseResponse> data3 = Transformations.switchMap(followParamsLiveData, new Function<Pair<String, String>, LiveData<BaseResponse>>() {
            @Override
            public LiveData<BaseResponse> apply(Pair<String, String> input) {
                // The pair holds series id first, then car id, as built in follow.
                return seriesDetailViewModel.followSeries(input.getFirst(), input.getSecond());
            }
        });
        Intrinsics.checkNotNullExpressionValue(data3, "Transformations.switchMa\u2026irst,it.second)\n        }");
        followResultLiveData = data3;
    }

    public final LiveData<FollowCarListModel> getSeriesInfo() {
        return seriesInfoLiveData;
    }

    public final LiveData<FollowCarListModel> getSeriesRank() {
        return seriesRankLiveData;
    }

    public final LiveData<BaseResponse> getFollowResult() {
        return followResultLiveData;
    }

    public final void loadSeriesInfo() {
        // Each call runs loadSeriesInfo again while the result is observed. A call made before
        // observing is kept and runs once an observer attaches.
        seriesInfoTrigger.setValue(Unit.INSTANCE);
    }

    public final void loadSeriesRank() {
        // Same behaviour as loadSeriesInfo, but it drives the rank chain, which is independent of
        // the info chain.
        seriesRankTrigger.setValue(Unit.INSTANCE);
    }

    public final void follow(String seriesId, String carId) {
        // If either id is null, nothing is emitted. No request is made, and followResultLiveData
        // keeps its previous result.
        if(seriesId != null && carId != null) {
            followParamsLiveData.setValue(new Pair<>(seriesId, carId));
        }
    }

}
