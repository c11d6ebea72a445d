/*
 * Exposes channel-tab data for the chosen city. Each city set through selectCity is passed to the
 * repository's queryChannelTab, and getTabData follows whichever LiveData that query returned.
 * selectTab only forwards the chosen show type to the repository and does not touch tabData.
 */
package cn.branonex.violationqueryverycool.viewModel.tab;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.viewmodel3.SellUsedCarTabRepository;
import cn.branonex.violationqueryverycool.model.ChannelTabModel;

public final class SellUsedCarTabViewModel extends AndroidViewModel {
    private final SellUsedCarTabRepository repository;
    private final MutableLiveData<String> cityName;
    private final LiveData<ChannelTabModel> tabData;

    public SellUsedCarTabViewModel(Application application) {
        super(application);
        repository = new SellUsedCarTabRepository(application);
        cityName = new MutableLiveData<>();
        // switchMap queries again on every new city value and stops following the previous query's
        // LiveData, so results for an older city are no longer delivered.
        LiveData cityNames = Transformations.switchMap(cityName, new Function<String, LiveData<ChannelTabModel>>() {
            @Override
            public LiveData<ChannelTabModel> apply(String input) {
               return repository.queryChannelTab(input);
            }
        });
        this.tabData = cityNames;
    }

    public final LiveData<ChannelTabModel> getTabData() {
        return this.tabData;
    }

    public final void selectCity(String name) {
        if (name != null) {
            // setValue has to be called on the main thread.
            this.cityName.setValue(name);
        } else {
            // No city given: fall back to Shanghai
            this.cityName.setValue("上海市");
        }
    }

    public final void selectTab(int type) {
        this.repository.saveShowType(type);
    }
}
