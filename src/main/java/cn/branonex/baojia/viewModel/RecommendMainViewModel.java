/*
 * Loads recommended car lists on request. loadRecommend sets a Unit trigger, and a switchMap turns
 * each trigger into a loadCarList call on a shared CarListViewModel. getRecommendList exposes the
 * result. The request runs only while that LiveData is observed.
 */
package cn.branonex.baojia.viewModel;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.RecomTypeCarListModel;
import cn.branonex.baojia.viewmodel.cars.CarListViewModel;

import java.util.List;

/**
 * Package cn.branonex.baojia.viewModel
 */
public final class RecommendMainViewModel extends AndroidViewModel {
    private final CarListViewModel carListViewModel = new CarListViewModel();

    private final MutableLiveData<Unit> recommendTrigger = new MutableLiveData<>();
    private final LiveData<List<RecomTypeCarListModel>> recommendListLiveData;

    public RecommendMainViewModel(@NonNull Application application) {
        super(application);

        LiveData<List<RecomTypeCarListModel>> data = Transformations.switchMap(recommendTrigger, new Function<Unit, LiveData<List<RecomTypeCarListModel>>>() {
            @Override
            public LiveData<List<RecomTypeCarListModel>> apply(Unit input) {
                return carListViewModel.loadCarList();
            }
        });
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.switchMa\u2026RecommendData()\n        }");
        recommendListLiveData = data;
    }



    public final LiveData<List<RecomTypeCarListModel>> getRecommendList() {
        return recommendListLiveData;
    }

    public final void loadRecommend() {
        // Every call reloads, since setValue notifies even when the same Unit instance is set
        // again. It must be called on the main thread.
        recommendTrigger.setValue(Unit.INSTANCE);
    }
}
