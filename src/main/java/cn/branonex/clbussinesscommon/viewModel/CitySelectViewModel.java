/*
 * Serves city data for a selection screen from two sources keyed by the same city id. selectCity
 * pushes the id into both inputs: one chain calls fetchCityList and converts the result with
 * CityListMapper into cityListData, the other calls loadCachedCityList and exposes its list
 * directly as cityCacheData. Each chain is a switchMap, so a new id replaces the previous request,
 * and nothing runs until a result is observed.
 */
package cn.branonex.clbussinesscommon.viewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.clbussinesscommon.cache.CityRepository;
import cn.branonex.clbussinesscommon.model.CityResultModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

public final class CitySelectViewModel extends AndroidViewModel {

    private final CityRepository cityRepository;
    private final MutableLiveData<Integer> selectedCityId;
    private final MutableLiveData<Integer> cacheCityId;
    private final LiveData<MultiTypeList> cityListData;
    private final LiveData<MultiTypeList> cityCacheData;

    /**
     * Both inputs are set on the main thread, list first and cache second, so each chain reloads
     * for the same id regardless of which LiveData is observed.
     */
    public final void selectCity(int id) {
        selectedCityId.setValue(id);
        cacheCityId.setValue(id);
    }

    public final LiveData<MultiTypeList> getCityCache() {
        return cityCacheData;
    }

    public final LiveData<MultiTypeList> getCityList() {
        return cityListData;
    }

    public CitySelectViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        cityRepository = new CityRepository(application);
        selectedCityId = new MutableLiveData();
        cacheCityId = new MutableLiveData();
        LiveData data = Transformations.switchMap(selectedCityId, new Function() {
            public final LiveData<CityResultModel> loadCityResult(Integer it) {
                CityRepository repository = CitySelectViewModel.this.cityRepository;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return repository.fetchCityList(it.intValue());
            }

            @Override
            public Object apply(Object it) {
                return loadCityResult((Integer) it);
            }
        });
        // The mapper turns a null result or an empty list into an empty MultiTypeList, so
        // cityListData emits a list even when nothing was found.
        LiveData<MultiTypeList> data2 = Transformations.map(data, (Function) CityListMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(data2, "Transformations.map(Tran\u2026eturn@map items\n        }");
        cityListData = data2;
        LiveData<MultiTypeList> data3 = Transformations.switchMap(cacheCityId, new Function() {
            public final LiveData<MultiTypeList> loadCityCache(Integer it) {
                CityRepository repository = CitySelectViewModel.this.cityRepository;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // This chain skips CityListMapper because the repository already returns a
                // MultiTypeList.
                return repository.loadCachedCityList(it);
            }

            @Override
            public Object apply(Object it) {
                return loadCityCache((Integer) it);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(data3, "Transformations.switchMa\u2026y.loadCache(it)\n        }");
        cityCacheData = data3;
    }
}
