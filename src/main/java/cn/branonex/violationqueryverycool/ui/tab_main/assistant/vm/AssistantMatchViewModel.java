/*
 * Drives a title-matching screen built on PageViewModel's item and page-state LiveData. setTitle
 * feeds a switchMap that queries TitleQueryRepository. Each emission updates the page state and,
 * when data exists, the item list. A second chain submits a report through AssistantSendRepository
 * whenever viewPairSource changes and splits the result into jsonResult and stateResult.
 * setViewPair values are passed straight to viewPairResult for the view to act on.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchList;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageViewModel;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository.AssistantSendRepository;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository.TitleQueryRepository;

import com.google.gson.JsonObject;

import java.util.List;

public final class AssistantMatchViewModel extends PageViewModel<List<? extends Object>> {
    private final TitleQueryRepository matchRepository = new TitleQueryRepository();
    private final AssistantSendRepository questionRepository = new AssistantSendRepository();
    private final MutableLiveData<String> titleInput = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> viewPairSource = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, View>> viewPairInput = new MutableLiveData<>();
    private final MediatorLiveData<JsonObject> jsonResult = new MediatorLiveData<>();
    private final MediatorLiveData<UiState> stateResult = new MediatorLiveData<>();
    private final MediatorLiveData<Pair<String, View>> viewPairResult = new MediatorLiveData<>();

    public AssistantMatchViewModel() {
        // Each new title replaces the previous query's LiveData, so results for an older title
        // stop reaching the items once a newer one is set.
        getItemsData().addSource(Transformations.switchMap(this.titleInput, new Function<String, LiveData<StateValue<AssistantMatchList>>>() {
            @Override
            public final LiveData<StateValue<AssistantMatchList>> apply(String str) {
                TitleQueryRepository titleQueryRepository;
                titleQueryRepository = AssistantMatchViewModel.this.matchRepository;
                // Throws if the title is null; setTitle has already rejected null before it
                // reaches the input.
                Intrinsics.checkNotNullExpressionValue((Object) str, "it");
                return titleQueryRepository.queryByTitle(str);
            }
        }), new Observer<StateValue<? extends AssistantMatchList>>() {
            @Override
            public void onChanged(StateValue<? extends AssistantMatchList> stateValue) {
                onMatchLoaded((StateValue<AssistantMatchList>) stateValue);
            }

            public final void onMatchLoaded(StateValue<AssistantMatchList> stateValue) {
                UiState uiState;
                // Page state and data are handled separately: a loading emission can change the
                // state while the last item list stays shown.
                if (stateValue != null && (uiState = stateValue.getState()) != null) {
                    AssistantMatchViewModel.this.getPageStateData().setValue(uiState);
                }
                AssistantMatchList data = stateValue != null ? stateValue.getData() : null;
                if (data != null) {
                    // Only the inner data field of the match list is published, matching the List
                    // type the page holds.
                    AssistantMatchViewModel.this.getItemsData().setValue(data.data);
                }
            }
        });
        this.jsonResult.addSource(Transformations.switchMap(this.viewPairSource, new Function<Pair<String, String>, LiveData<StateValue<JsonObject>>>() {
            @Override
            public final LiveData<StateValue<JsonObject>> apply(Pair<String, String> pair) {
                // The pair's first and second strings become the first two arguments, and the
                // third is always passed as null.
                return AssistantMatchViewModel.this.questionRepository.submitReport(pair.component1(), pair.component2(), null);
            }
        }), new Observer<StateValue<? extends JsonObject>>() {
            @Override
            public void onChanged(StateValue<? extends JsonObject> stateValue) {
                onReportResult((StateValue<JsonObject>) stateValue);
            }

            public final void onReportResult(StateValue<JsonObject> stateValue) {
                JsonObject data = stateValue.getData();
                // A result with no data keeps the previous JSON, but its state is still forwarded,
                // even when that state is null.
                if (data != null) {
                    AssistantMatchViewModel.this.jsonResult.setValue(data);
                }
                UiState state = stateValue.getState();
                AssistantMatchViewModel.this.stateResult.setValue(state);
            }
        });
        this.viewPairResult.addSource(this.viewPairInput, new Observer<Pair<? extends String, ? extends View>>() {
            @Override
            public void onChanged(Pair<? extends String, ? extends View> pair) {
                onViewPairChanged((Pair<String, ? extends View>) pair);
            }

            public final void onViewPairChanged(Pair<String, ? extends View> pair) {
                // Publishes the input's current value, which is the pair just delivered, rather
                // than the parameter itself.
                AssistantMatchViewModel.this.viewPairResult.setValue(AssistantMatchViewModel.this.viewPairInput.getValue());
            }
        });
    }

    public final LiveData<JsonObject> getJsonResult() {
        return this.jsonResult;
    }

    public final LiveData<UiState> getState() {
        return this.stateResult;
    }

    public final LiveData<Pair<String, View>> getViewPair() {
        return this.viewPairResult;
    }

    /**
     * Does nothing: the list is reloaded only through setTitle, so a refresh call from the base
     * class has no effect here.
     */
    @Override
    public void refresh() {
    }

    /**
     * Also empty; matches arrive as one list per title, and no further pages are requested.
     */
    @Override
    public void loadMore() {
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.titleInput.setValue(title);
    }

    public final void setViewPair(Pair<String, ? extends View> pair) {
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        // The cast widens the view type so the pair fits the input's declared type; the view is
        // passed along unchanged.
        this.viewPairInput.setValue((Pair<String, View>) pair);
    }
}
