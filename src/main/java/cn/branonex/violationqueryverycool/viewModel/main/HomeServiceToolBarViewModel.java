/*
 * Publishes three streams for the home service toolbar: weather for a chosen city, hot search
 * tags, and the saved platform location. Weather and tags are fetched lazily. Nothing loads until
 * updateCityAddress or refresh pushes a value into a trigger LiveData, and switchMap turns that
 * value into a new repository call. map then unwraps each RepoResult, giving null on failure. The
 * location stream comes straight from LocalCityHelper and needs no trigger.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.homeservice.NewCarRepository;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceWeatherModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.support.location.PlatformLocation;
import com.dratetia.support.location.LocalCityHelper;

public final class HomeServiceToolBarViewModel extends AndroidViewModel {
    /**
     * Holds the latest (city code, address code) pair, and each new value starts a weather load.
     */
    private final MutableLiveData<Pair<String, String>> cityAddressInput;
    private final NewCarRepository dataSource;
    private final LiveData<PlatformLocation> locationLiveData;
    private final MutableLiveData<Unit> refreshTrigger;
    private final LiveData<SearchHotTagsModel> serviceLiveData;
    private final LiveData<HomeServiceWeatherModel> weatherLiveData;

    public HomeServiceToolBarViewModel(Application application) {
        super(application);
        this.dataSource = new NewCarRepository(application);
        this.cityAddressInput = new MutableLiveData();
        this.locationLiveData = LocalCityHelper.getPlatformLive(getApplication());
        this.refreshTrigger = new MutableLiveData();
        // switchMap follows only the LiveData returned for the newest pair, so a slow earlier
        // weather load can never overwrite a later one.
        LiveData<RepoResult<HomeServiceWeatherModel>> weatherResult = Transformations.switchMap(this.cityAddressInput, new Function<Pair<String, String>, LiveData<RepoResult<HomeServiceWeatherModel>>>() {
            @Override
            public LiveData<RepoResult<HomeServiceWeatherModel>> apply(Pair<String, String> input) {
                return dataSource.loadWeather(input.getFirst(), input.getSecond());
            }
        });
        // Observers get the bare weather model, or null when the load failed.
        LiveData weatherLiveData = Transformations.map(weatherResult, WeatherModelMapper.INSTANCE);
        this.weatherLiveData = weatherLiveData;
        // Each refresh() call reloads hot tags, even though the trigger value is always
        // Unit.INSTANCE, because setValue notifies observers every time.
        LiveData serviceLiveData = Transformations.map(Transformations.switchMap(this.refreshTrigger, new Function<Unit, LiveData<RepoResult<SearchHotTagsModel>>>() {
            @Override
            public LiveData<RepoResult<SearchHotTagsModel>> apply(Unit input) {
                return dataSource.loadHotTags();
            }
        }), SearchTagsMapper.INSTANCE);
        this.serviceLiveData = serviceLiveData;
    }

    public final LiveData<HomeServiceWeatherModel> getWeatherLiveData() {
        return this.weatherLiveData;
    }

    public final LiveData<PlatformLocation> getLocationLiveData() {
        return this.locationLiveData;
    }

    public final LiveData<SearchHotTagsModel> getServiceLiveData() {
        return this.serviceLiveData;
    }

    public final void updateCityAddress(String cityCode, String addressCode) {
        // Like any MutableLiveData.setValue call, this must run on the main thread. For example,
        // calling it with ("010", "110100") asks the repository for the weather of that pair.
        this.cityAddressInput.setValue(new Pair(cityCode, addressCode));
    }

    public final void refresh() {
        this.refreshTrigger.setValue(Unit.INSTANCE);
    }
}
