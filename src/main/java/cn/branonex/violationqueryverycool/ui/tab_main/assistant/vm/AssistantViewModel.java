/*
 * Relays UI requests between components that share this ViewModel. show posts a fragment-and-view
 * pair, while dismiss and reset post a null event. Each input MutableLiveData feeds a
 * MediatorLiveData, which is exposed read-only and passes each value on to observers.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm;

import kotlin.Pair;
import kotlin.Unit;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AssistantViewModel extends ViewModel {
    private final MutableLiveData<Pair<Fragment, View>> fragmentView = new MutableLiveData<>();
    private final MutableLiveData<Unit> dismissRequest = new MutableLiveData<>();
    private final MutableLiveData<Unit> resetRequest = new MutableLiveData<>();
    private final MediatorLiveData<Pair<Fragment, View>> fragmentViewState = new MediatorLiveData<>();
    private final MediatorLiveData<Unit> dismissState = new MediatorLiveData<>();
    private final MediatorLiveData<Unit> resetState = new MediatorLiveData<>();

    public LiveData<Pair<Fragment, View>> getFragmentViewState() {
        return this.fragmentViewState;
    }

    public LiveData<Unit> getDismissState() {
        return this.dismissState;
    }

    public LiveData<Unit> getResetState() {
        return this.resetState;
    }

    public AssistantViewModel() {
        // Republishes each shown pair as a new Pair holding the same fragment and view.
        this.fragmentViewState.addSource(this.fragmentView, it -> this.fragmentViewState.setValue(new Pair<>(it.getFirst(), it.getSecond())));
        // Reset and dismiss carry no payload, so observers react to the emission itself, whose
        // value is null.
        this.resetState.addSource(this.resetRequest, it -> this.resetState.setValue(null));
        this.dismissState.addSource(this.dismissRequest, it -> this.dismissState.setValue(null));
    }

    /**
     * Must be called on the main thread, as MutableLiveData.setValue requires.
     */
    public void show(Fragment fragment, View view) {
        this.fragmentView.setValue(new Pair<>(fragment, view));
    }

    public void dismiss() {
        this.dismissRequest.setValue(null);
    }

    public void reset() {
        this.resetRequest.setValue(null);
    }
}
