/*
 * Backs a privacy settings screen with two independent flows over one ProfileDataViewModel.
 * refresh() fires a switchMap that fetches records from the repository, and Transformations.map
 * runs them through MultiTypeMapper so getItems() emits a non-null MultiTypeList even for null or
 * empty records. save() packs a setting type and value into a Pair, and a second switchMap turns
 * it into a queryDetail call whose LoadState is exposed by getSaveResult().
 */
package cn.branonex.violationqueryverycool.ui.profile.vm;

import kotlin.Pair;
import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.UserPrivacyItem;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.profile.viewmodel.ProfileDataViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.List;

public final class PrivacyViewModel extends ViewModel {
    private final ProfileDataViewModel repository;
    private final MutableLiveData<Unit> refreshTrigger;
    private final LiveData<MultiTypeList> items;
    private final MutableLiveData<Pair<String, Integer>> settingInput;
    private final LiveData<LoadState> saveResult;

    public PrivacyViewModel() {
        this.repository = new ProfileDataViewModel();
        this.refreshTrigger = new MutableLiveData<>();

        LiveData<List<UserPrivacyItem>> records = Transformations.switchMap(this.refreshTrigger, new Function<Unit, LiveData<List<UserPrivacyItem>>>() {
            public final LiveData<List<UserPrivacyItem>> apply(Unit it) {
                return repository.getRecords();
            }
        });
        // The mapping runs each time records emits; a null records value becomes an empty list
        // rather than null.
        LiveData source = Transformations.map(records, MultiTypeMapper.INSTANCE);
        this.items = source;
        this.settingInput = new MutableLiveData<>();

        source = Transformations.switchMap(this.settingInput, new Function<Pair<String, Integer>, LiveData<LoadState>>() {
            public final LiveData<LoadState> apply(Pair<String, Integer> it) {
                // The Integer comes from the int boxed in save(), so it is never null here.
                return repository.queryDetail(it.getFirst(), it.getSecond().intValue());
            }
        });
        this.saveResult = source;
    }

    public final LiveData<MultiTypeList> getItems() {
        return this.items;
    }

    public final LiveData<LoadState> getSaveResult() {
        return this.saveResult;
    }

    /**
     * Unit.INSTANCE is sent on each call, so every refresh re-queries the repository even if
     * nothing changed; the fetch runs only while getItems() is observed.
     */
    public final void refresh() {
        this.refreshTrigger.setValue(Unit.INSTANCE);
    }

    /**
     * A newer save replaces the earlier one in the switchMap, so results of an earlier save that
     * arrive later are not emitted.
     */
    public final void save(String type, int open) {
        settingInput.setValue(new Pair<>(type, open));
    }
}
