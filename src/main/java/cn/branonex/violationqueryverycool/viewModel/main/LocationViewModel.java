/*
 * Decides which city the app should use and reports a detected city only when it differs from the
 * saved one. locationResult merges two sources: cached location data from LocalCityHelper, and an
 * IP lookup started by requestIpLocation. When no city code is saved yet, a complete location from
 * either source is saved instead of emitted. startLocating registers a listener on the shared
 * LocationHelper. A failed fix starts the IP lookup, and the first successful fix is uploaded and
 * sent to PushApi. onCleared removes the listener and stops locating.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.api.PushApi;
import cn.branonex.violationqueryverycool.homeservice.ViolationRepository;
import cn.branonex.violationqueryverycool.model.main.IPLocationModel;
import cn.branonex.violationqueryverycool.utils.PushUtils;

import com.amap.api.location.AMapLocation;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.PlatformLocation;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;

public final class LocationViewModel extends AndroidViewModel {
    private final LiveData<PlatformLocation> locationChanged;
    /**
     * Emits only cities whose code differs from the saved platform city code. As a
     * MediatorLiveData, it observes its sources only while it has active observers.
     */
    private final MediatorLiveData<CarGuardianCarInfo> locationResult;
    private final ViolationRepository locator;
    /**
     * Never reset, so after the first fix every later fix in this ViewModel's life is ignored.
     */
    private boolean locationRequested;
    private final MutableLiveData<Unit> ipRefreshTrigger;
    /**
     * Kept so the same listener instance can later be removed from the shared helper.
     */
    private LocationHelper.LocationListener locationListener;

    public LocationViewModel(Application application) {
        super(application);
        this.locator = new ViolationRepository(application);
        this.locationResult = new MediatorLiveData<>();
        this.ipRefreshTrigger = new MutableLiveData<>();
        this.locationResult.addSource(LocalCityHelper.getLocationData(), new Observer<CarGuardianCarInfo>() {
            @Override
            public void onChanged(CarGuardianCarInfo carGuardianCarInfo) {
                handleCachedLocation(carGuardianCarInfo);
            }

            public final void handleCachedLocation(CarGuardianCarInfo carGuardianCarInfo) {
                CharSequence city = carGuardianCarInfo != null ? carGuardianCarInfo.getCity() : null;
                // City, city code and ad code must all be non-blank; otherwise the cached value is
                // ignored entirely.
                if (city != null && !StringsKt.isBlank(city)) {
                    CharSequence cityCode = carGuardianCarInfo.getCityCode();
                    if (cityCode != null && !StringsKt.isBlank(cityCode)) {
                        CharSequence adCode = carGuardianCarInfo.getAdCode();
                        if (adCode != null && !StringsKt.isBlank(adCode)) {
                            String savedCityCode = LocalCityHelper.getPlatformCityCode(LocationViewModel.this.getApplication());
                            // On the first location ever, the value is stored as the platform
                            // location and not emitted.
                            if (savedCityCode == null) {
                                LocationViewModel.this.saveLocation(carGuardianCarInfo.getCity(), carGuardianCarInfo.getCityCode(), carGuardianCarInfo.getAdCode());
                            } else if (!Intrinsics.areEqual((Object) carGuardianCarInfo.getCityCode(), (Object) savedCityCode)) {
                                // Example: saved "020" and cached "010" emits the cached info;
                                // cached "020" does nothing.
                                LocationViewModel.this.locationResult.setValue(carGuardianCarInfo);
                            }
                        }
                    }
                }
            }
        });
        this.locationChanged = LocalCityHelper.getPlatformData();
        // Each requestIpLocation call starts a new IP lookup, and switchMap drops the result of
        // any earlier one.
        LiveData<RepoResult<IPLocationModel>> ipLocation = Transformations.switchMap(this.ipRefreshTrigger, new Function<Unit, LiveData<RepoResult<IPLocationModel>>>() {
            @Override
            public LiveData<RepoResult<IPLocationModel>> apply(Unit input) {
                return LocationViewModel.this.locator.loadIpLocation();
            }
        });
        this.locationResult.addSource(ipLocation, new Observer<RepoResult<IPLocationModel>>() {
            @Override
            public void onChanged(RepoResult<IPLocationModel> repoResult) {
                handleIpLocation(repoResult);
            }

            public final void handleIpLocation(RepoResult<IPLocationModel> repoResult) {
                // The same null-safe chain reads each of the three fields, so a failed result or
                // missing city info makes all three null.
                IPLocationModel ipLocationModel = repoResult.isFailure() ? null : (IPLocationModel) repoResult.getValue();
                IPLocationModel.CityInfo cityInfo = ipLocationModel != null ? ipLocationModel.getCityInfo() : null;
                String cityName = cityInfo != null ? cityInfo.getCityName() : null;
                IPLocationModel ipLocationModel2 = repoResult.isFailure() ? null : (IPLocationModel) repoResult.getValue();
                IPLocationModel.CityInfo cityInfo2 = ipLocationModel2 != null ? ipLocationModel2.getCityInfo() : null;
                String cityCode = cityInfo2 != null ? cityInfo2.getCityCode() : null;
                IPLocationModel ipLocationModel3 = repoResult.isFailure() ? null : (IPLocationModel) repoResult.getValue();
                IPLocationModel.CityInfo cityInfo3 = ipLocationModel3 != null ? ipLocationModel3.getCityInfo() : null;
                String addressCode = cityInfo3 != null ? cityInfo3.getAddressCode() : null;
                // Read before validation so that the fallback below can test it too.
                String savedCityCode = LocalCityHelper.getPlatformCityCode(LocationViewModel.this.getApplication());
                if (cityName != null && !StringsKt.isBlank(cityName)) {
                    if (cityCode != null && !StringsKt.isBlank(cityCode)) {
                        if (addressCode != null && !StringsKt.isBlank(addressCode)) {
                            if (savedCityCode == null) {
                                LocationViewModel.this.saveLocation(cityName, cityCode, addressCode);
                                return;
                            }
                            if (!Intrinsics.areEqual((Object) cityCode, (Object) savedCityCode)) {
                                // Only the city name, city code and address code come from the IP
                                // result; the other fields are 0 or empty strings.
                                LocationViewModel.this.locationResult.setValue(new CarGuardianCarInfo(0L, "", "", cityName, cityCode, "", addressCode, "", "", "", "", ""));
                            }
                            // Returning here keeps a valid IP result from reaching the fallback,
                            // even when its code equals the saved one.
                            return;
                        }
                    }
                }
                // No usable IP location and nothing saved yet: fall back to a default city
                if (savedCityCode == null) {
                    // When a code is already saved, a failed or incomplete IP result leaves
                    // everything unchanged.
                    LocationViewModel.this.saveLocation("广州市", "020", "440100");
                }
            }
        });
    }

    public final LiveData<CarGuardianCarInfo> getLocationData() {
        return this.locationResult;
    }

    public final void startLocating() {
        LocationHelper locationHelper = LocationHelper.getInstance(getApplication());
        // The listener is added to the shared LocationHelper instance.
        if (this.locationListener != null) {
            // Removing the previous listener keeps repeated startLocating calls from stacking
            // listeners that would each report fixes.
            locationHelper.removeListener(this.locationListener);
        }
        this.locationListener = new LocationHelper.LocationListener() {
            @Override
            public void onLocationFailed() {
                // Every failed fix requests an IP lookup; because of switchMap, only the newest
                // lookup's result is delivered.
                LocationViewModel.this.requestIpLocation();
            }

            @Override
            public void onLocationReceived(AMapLocation gcjLatLng) {
                // Only the first successful fix is uploaded and reported
                if (!LocationViewModel.this.locationRequested) {
                    LocationViewModel.this.locationRequested = true;
                    LocationViewModel.this.locator.uploadLocation(gcjLatLng);
                    // Sends the push registration id, the fixed provider tag "GAODE" and the fix's
                    // city code; the call is queued asynchronously with enqueue.
                    ApiClient.createService(PushApi.class)
                            .updateLocation(PushUtils.getRegistrationId(LocationViewModel.this.getApplication()), "GAODE",
                            gcjLatLng.getCityCode())
                            .enqueue(new ApiCallback<>());
                }
            }
        };
        // The listener is registered before location starts so that no early result is missed.
        locationHelper.addListener(this.locationListener);
        locationHelper.startLocation();
    }

    public final void requestIpLocation() {
        // This has an effect only while locationResult is observed, since the mediator subscribes
        // to the IP source only then.
        this.ipRefreshTrigger.setValue(Unit.INSTANCE);
    }

    public final void saveLocation(String city, String cityCode, String addressCode) {
        // Writes through LocalCityHelper, the same helper whose getPlatformCityCode the handlers
        // compare against.
        LocalCityHelper.savePlatformLocation(getApplication(), new PlatformLocation(city, cityCode, addressCode));
    }

    /**
     * Re-saves the currently stored values, replacing any missing one with an empty string so
     * PlatformLocation never gets null.
     */
    public final void saveDefaultLocation() {
        String city = LocalCityHelper.getPlatformCity(getApplication());
        if (city == null) {
            city = "";
        }
        String cityCode = LocalCityHelper.getPlatformCityCode(getApplication());
        if (cityCode == null) {
            cityCode = "";
        }
        String addressCode = LocalCityHelper.getPlatformAdCode(getApplication());
        if (addressCode == null) {
            addressCode = "";
        }
        // Example: a stored city and address code with no city code gives PlatformLocation(city,
        // "", addressCode).
        PlatformLocation cityLocation = new PlatformLocation(city, cityCode, addressCode);
        LocalCityHelper.savePlatformLocation(getApplication(), cityLocation);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The helper instance is shared, so the listener must be removed here or it would keep a
        // reference to this cleared ViewModel.
        if (this.locationListener != null) {
            LocationHelper.getInstance(getApplication()).removeListener(this.locationListener);
            this.locationListener = null;
        }
        // Location updates are stopped once this ViewModel is cleared.
        LocationHelper.getInstance(getApplication()).stopLocation();
    }
}
