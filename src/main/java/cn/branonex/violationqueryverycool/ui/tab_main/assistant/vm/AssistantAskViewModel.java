/*
 * Turns view calls into observable streams for an assistant question screen. clearAsk fires a
 * trigger whose switchMap fetches tips from TipsRepository, and each loaded list is copied into
 * messages. sendPair and setProgress values are passed unchanged into their own mediators. The
 * mediators are exposed only as read-only LiveData, so views observe results but change them only
 * through the methods. Mediator sources are observed only while the mediator has an active
 * observer, so the tips request runs only while messages is observed.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository.TipsRepository;

import java.util.List;

public final class AssistantAskViewModel extends ViewModel {
    private final TipsRepository repository = new TipsRepository();
    private final MutableLiveData<Unit> resetTrigger = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Boolean>> pairInput = new MutableLiveData<>();
    private final MutableLiveData<Float> progress = new MutableLiveData<>();
    private final MediatorLiveData<List<AssistantRecommendModel>> messages = new MediatorLiveData<>();
    private final MediatorLiveData<Pair<String, Boolean>> pairResult = new MediatorLiveData<>();
    private final MediatorLiveData<Float> progressResult = new MediatorLiveData<>();

    public AssistantAskViewModel() {
        // switchMap drops the previous repository LiveData each time the trigger fires, so only
        // the latest tips request can update messages.
        this.messages.addSource(Transformations.switchMap(this.resetTrigger, new Function<Unit, LiveData<StateValue<List<AssistantRecommendModel>>>>() {
            @Override
            public final LiveData<StateValue<List<AssistantRecommendModel>>> apply(Unit unit) {
                return AssistantAskViewModel.this.repository.getTips();
            }
        }), new Observer<StateValue<? extends List<? extends AssistantRecommendModel>>>() {
            @Override
            public void onChanged(StateValue<? extends List<? extends AssistantRecommendModel>> stateValue) {
                onTipsLoaded((StateValue<? extends List<AssistantRecommendModel>>) stateValue);
            }

            public final void onTipsLoaded(StateValue<? extends List<AssistantRecommendModel>> stateValue) {
                List<AssistantRecommendModel> data;
                // A null state, or a state with no data such as one reporting loading or failure,
                // leaves the last published list in place instead of clearing it.
                if (stateValue == null || (data = stateValue.getData()) == null) {
                    return;
                }
                AssistantAskViewModel.this.messages.setValue(data);
            }
        });
        // Passed through a mediator so observers get a read-only view, while only sendPair writes
        // the input.
        this.pairResult.addSource(this.pairInput, new Observer<Pair<? extends String, ? extends Boolean>>() {
            @Override
            public void onChanged(Pair<? extends String, ? extends Boolean> pair) {
                onPairChanged((Pair<String, Boolean>) pair);
            }

            public final void onPairChanged(Pair<String, Boolean> pair) {
                AssistantAskViewModel.this.pairResult.setValue(pair);
            }
        });
        this.progressResult.addSource(this.progress, new Observer<Float>() {
            @Override
            public final void onChanged(Float t) {
                AssistantAskViewModel.this.progressResult.setValue(t);
            }
        });
    }

    public final LiveData<List<AssistantRecommendModel>> getMessages() {
        return this.messages;
    }

    public final LiveData<Pair<String, Boolean>> getPair() {
        return this.pairResult;
    }

    public final LiveData<Float> getProgress() {
        return this.progressResult;
    }

    public final void clearAsk() {
        // any value, even null, re-runs the tips request
        this.resetTrigger.setValue(null);
    }

    public final void sendPair(Pair<String, Boolean> content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        // LiveData requires setValue on the main thread; the pair reaches pairResult observers
        // unchanged.
        this.pairInput.setValue(content);
    }

    public final void setProgress(float f) {
        // Boxed into a Float for LiveData; for example, 0.5f reaches progressResult observers as
        // 0.5.
        this.progress.setValue(Float.valueOf(f));
    }
}
