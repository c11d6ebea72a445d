/*
 * Exposes the new-feature list to the UI through a LiveData chain driven by a trigger. Each
 * reloadFunctions call pushes Unit into loadTrigger, and switchMap answers by asking its
 * SettingState for the list again and following the LiveData that comes back. No request starts
 * before the first reloadFunctions call, and switchMap only runs it while getFunctionList has an
 * active observer.
 */
package cn.branonex.violationqueryverycool.ui.setting.model;

import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

/**
 * 新功能的VM
 */
public final class NewFunctionViewModel extends AndroidViewModel {
    private final SettingState repository = new SettingState();
    private final LiveData<CustomData<MultiTypeList>> functionList;
    private final MutableLiveData<Unit> loadTrigger = new MutableLiveData<>();

    public NewFunctionViewModel(Application application) {
        super(application);

        LiveData<CustomData<MultiTypeList>> switchMap = Transformations.switchMap(loadTrigger, new Function<Unit, LiveData<CustomData<MultiTypeList>>>() {
            @Override
            public LiveData<CustomData<MultiTypeList>> apply(Unit input) {
                // SettingState returns the same MutableLiveData on every call, so a reload points
                // switchMap at the same source and the new result arrives through it when the
                // request finishes.
                return repository.fetchFunctionList();
            }
        });

        functionList = switchMap;
    }

    public LiveData<CustomData<MultiTypeList>> getFunctionList() {
        return functionList;
    }

    public void reloadFunctions() {
        loadTrigger.setValue(Unit.INSTANCE);
    }
}
