/*
 * Drives a new-car launch screen in two steps. loadDates fires a Unit trigger whose switchMap asks
 * a FilterValueRepository for the list of conditions. selectCondition feeds the chosen condition's
 * value into a second switchMap that loads the matching car list. The repository is created lazily
 * on first use, which happens inside those switchMap functions. It therefore exists only after a
 * trigger reaches an active observer. Both outputs are exposed as LiveData, and each follows only
 * its latest request.
 */
package cn.branonex.baojia.viewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.baojia.model.CarIntoMarketCondition;
import cn.branonex.baojia.model.CarIntoMarketListsModel;
import cn.branonex.baojia.repository.filtervalue.FilterValueRepository;

import java.util.List;

/**
 * Package cn.branonex.baojia.viewModel
 */

public final class NewCarIntoMarketViewModel extends AndroidViewModel {
    /**
     * LazyKt.lazy without a mode is synchronized, so both chains reuse a single repository that is
     * built once.
     */
    private final Lazy<FilterValueRepository> repositoryDelegate = LazyKt.lazy(new Function0<FilterValueRepository>() {
        @Override
        public FilterValueRepository invoke() {
            return new FilterValueRepository();
        }
    });
    private final MutableLiveData<Unit> loadDatesTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> conditionValueLiveData = new MutableLiveData<>();
    // Metadata of the lazily delegated repository property
    private final static KProperty[] repositoryProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NewCarIntoMarketViewModel.class), "repository", "getRepository()Lcn/branonex/baojia/repository/extra/FilterValueRepository;"))};
    private final LiveData<List<CarIntoMarketCondition>> conditionsLiveData;
    private final LiveData<List<CarIntoMarketListsModel>> carListLiveData;

    public NewCarIntoMarketViewModel(@NonNull Application application) {
        super(application);

        // The Unit input carries no data; each trigger only calls loadSeries again.
        LiveData<List<CarIntoMarketCondition>> data = Transformations.switchMap(loadDatesTrigger, new Function<Unit, LiveData<List<CarIntoMarketCondition>>>() {
            @Override
            public LiveData<List<CarIntoMarketCondition>> apply(Unit input) {
                return getRepository().loadSeries();
            }
        });
        Intrinsics.checkNotNullExpressionValue(data, "Transformations.switchMa\u2026.loadDateData()\n        }");
        conditionsLiveData = data;

        LiveData<List<CarIntoMarketListsModel>> data2 = Transformations.switchMap(conditionValueLiveData, new Function<String, LiveData<List<CarIntoMarketListsModel>>>() {
            @Override
            public LiveData<List<CarIntoMarketListsModel>> apply(String input) {
                FilterValueRepository filterRepository = getRepository();
                // Throws on a null value. setConditionValue is only called by selectCondition
                // after its null check, so this cannot fire from that path.
                Intrinsics.checkNotNullExpressionValue((Object) input, "it");
                return filterRepository.loadVariants(input);
            }
        });
        Intrinsics.checkNotNullExpressionValue(data2, "Transformations.switchMa\u2026CarListData(it)\n        }");
        carListLiveData = data2;
    }

    public final LiveData<List<CarIntoMarketCondition>> getConditions() {
        return conditionsLiveData;
    }

    public final LiveData<List<CarIntoMarketListsModel>> getCarList() {
        return carListLiveData;
    }

    public final void loadDates() {
        loadDatesTrigger.setValue(Unit.INSTANCE);
    }

    public final void selectCondition(CarIntoMarketCondition model) {
        Intrinsics.checkNotNullParameter(model, "model");
        String value = model.getValue();
        // A condition with no value is ignored: nothing is emitted, and the car list keeps its
        // previous result.
        if(value != null) {
            setConditionValue(value);
        }
    }


    private final void setConditionValue(String value) {
        // setValue must run on the main thread. Selecting the same value again still re-emits and
        // reloads the car list.
        conditionValueLiveData.setValue(value);
    }

    /**
     * The first call constructs the FilterValueRepository, and later calls return that same
     * instance.
     */
    private final FilterValueRepository getRepository() {
        Lazy<FilterValueRepository> lazy = repositoryDelegate;
        KProperty property = repositoryProperties[0];
        return lazy.getValue();
    }
}
