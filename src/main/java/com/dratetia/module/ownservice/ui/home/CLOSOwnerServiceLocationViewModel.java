package com.dratetia.module.ownservice.ui.home;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.location.LocalCity;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;

/**
 * The city the owner-service pages list shops in: the last location fix (or picked city), then
 * each new fix, and a city the user picks.
 */
public final class CLOSOwnerServiceLocationViewModel extends AndroidViewModel {

    private final MediatorLiveData<CarGuardianCarInfo> location = new MediatorLiveData<>();

    public CLOSOwnerServiceLocationViewModel(Application application) {
        super(application);
        location.addSource(LocalCityHelper.getLocationLive(application), new Observer<CarGuardianCarInfo>() {
            @Override
            public void onChanged(CarGuardianCarInfo info) {
                if (info != null) {
                    location.setValue(info);
                }
            }
        });
    }

    public LiveData<CarGuardianCarInfo> getLocation() {
        return location;
    }

    /** A fix is saved by LocationHelper and arrives through getLocation. */
    public void startLocation() {
        LocationHelper.getInstance(getApplication()).startLocation();
    }

    /** Keeps a picked city as the user's city and lists shops there. */
    public void saveLocation(String cityCode, String cityName, String addressCode) {
        LocalCityHelper.setLocalCity(getApplication(), new LocalCity(cityName, cityCode, addressCode));
        location.setValue(new CarGuardianCarInfo(System.currentTimeMillis(), "", "", cityName, cityCode, "", addressCode, "", "", "", "", ""));
    }

    @Override
    protected void onCleared() {
        LocationHelper.getInstance(getApplication()).stopLocation();
    }
}
