/*
 * Holds a float score and a valueless state signal for observers. setScore publishes a new score,
 * and resetState pushes Unit into the state stream, which LiveData delivers on every call even
 * though the value never changes.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class CarGuardianViewModel extends ViewModel {
    private final MutableLiveData<Float> score;
    private final MutableLiveData<Unit> state;

    public CarGuardianViewModel() {
        MutableLiveData<Float> mutableLiveData = new MutableLiveData<>();
        score = mutableLiveData;
        MutableLiveData<Unit> mutableLiveData2 = new MutableLiveData<>();
        state = mutableLiveData2;
    }

    public final LiveData<Float> getScore() {
        return score;
    }

    public final LiveData<Unit> getState() {
        return state;
    }

    public final void setScore(float f) {
        // The float is boxed here, and like every setValue call this must run on the main thread.
        score.setValue(f);
    }

    public final void resetState() {
        state.setValue(Unit.INSTANCE);
    }
}
