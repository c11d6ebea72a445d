/*
 * Exposes the repository's three recent lists to the UI, each through a Unit trigger and a
 * switchMap that calls the matching repository load. The load fires whenever the trigger is set
 * while the result is observed. Each result getter returns null until its load method has run,
 * because the fields are assigned only there. The count field only holds an integer that callers
 * set.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model;

import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

public final class RecentSeeViewModel extends AndroidViewModel {
    private final RecentSeeRepository repository = new RecentSeeRepository();
    /**
     * These fields stay null until loadSerial, loadInfoTid or loadTid runs, so a result getter
     * called earlier returns null.
     */
    private LiveData<CustomData<MultiTypeList>> serialResult;
    private LiveData<CustomData<MultiTypeList>> infoTidResult;
    private LiveData<CustomData<MultiTypeList>> tidResult;
    /**
     * Each trigger carries only Unit. Setting it again makes the switchMap fetch again through the
     * repository.
     */
    private final MutableLiveData<Unit> serialTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> infoTidTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> tidTrigger = new MutableLiveData<>();
    private final MutableLiveData<Integer> count = new MutableLiveData();

    public RecentSeeViewModel(Application application) {
        super(application);
    }

    public final RecentSeeRepository getRepository() {
        return this.repository;
    }

    public final LiveData<CustomData<MultiTypeList>> getSerialResult() {
        return this.serialResult;
    }

    public final LiveData<CustomData<MultiTypeList>> getInfoTidResult() {
        return this.infoTidResult;
    }

    public final LiveData<CustomData<MultiTypeList>> getTidResult() {
        return this.tidResult;
    }

    public final LiveData<Integer> getCount() {
        return this.count;
    }

    public final void loadSerial() {
        // The trigger is set before the switchMap exists, but LiveData keeps the value, so the
        // first observer of serialResult still receives it and starts a request. Each call
        // replaces serialResult with a new switchMap, so observers of the earlier one must
        // subscribe again through getSerialResult.
        this.triggerSerial();
        this.serialResult = Transformations.switchMap(this.serialTrigger, new Function() {
            @Override
            public Object apply(Object input) {
                return serialRecords((Unit) input);
            }

            public final MutableLiveData<CustomData<MultiTypeList>> serialRecords(Unit trigger) {
                // The repository returns the same LiveData on every call, so switchMap keeps one
                // source and only that source's value changes.
                return RecentSeeViewModel.this.getRepository().loadSerialRecords();
            }
        });
    }

    public final void loadInfoTid() {
        this.triggerInfoTid();
        this.infoTidResult = Transformations.switchMap(this.infoTidTrigger, new Function() {
            @Override
            public Object apply(Object input) {
                return infoTidRecords((Unit) input);
            }

            public final MutableLiveData<CustomData<MultiTypeList>> infoTidRecords(Unit trigger) {
                return RecentSeeViewModel.this.getRepository().loadInfoTidRecords();
            }
        });
    }

    public final void loadTid() {
        this.triggerTid();
        this.tidResult = Transformations.switchMap(this.tidTrigger, new Function() {
            @Override
            public Object apply(Object input) {
                return tidRecords((Unit) input);
            }

            public final MutableLiveData<CustomData<MultiTypeList>> tidRecords(Unit trigger) {
                return RecentSeeViewModel.this.getRepository().loadTidRecords();
            }
        });
    }

    public final void triggerSerial() {
        this.serialTrigger.setValue(Unit.INSTANCE);
    }

    public final void triggerInfoTid() {
        this.infoTidTrigger.setValue(Unit.INSTANCE);
    }

    public final void triggerTid() {
        this.tidTrigger.setValue(Unit.INSTANCE);
    }

    /**
     * Only the stored ids are wiped; no result is posted until a load or trigger runs again.
     */
    public final void clearRecent(String key) {
        this.repository.clearRecent(key);
    }

    public final void setCount(int count) {
        this.count.setValue(count);
    }
}
