/*
 * Pages the user's own questions, 20 per request. refresh, loadMore and reset fire a Unit trigger,
 * whose switchMap calls loadMyQuestions with the cursor stored in tips at that instant. Each
 * returned StateValue reaches handleResult. That method routes state and items by the cursor:
 * page-level LiveData for a first page, tip and more-items LiveData for later pages. It then saves
 * the page's pos as the cursor, so the next loadMore continues from it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel2.QuestionViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyQuestionViewModel extends PageViewModel<List<? extends Object>> {
    public static final Companion Companion;
    private final QuestionViewModel repository = new QuestionViewModel();
    /**
     * Carries no data; the query ignores the value and only reacts to it being set.
     */
    private final MutableLiveData<Unit> queryTrigger = new MutableLiveData<>();

    public MyQuestionViewModel() {
        // The items LiveData is the mediator: handleResult writes to it directly, and switchMap
        // keeps only the latest load attached, dropping any earlier one still pending.
        this.getItemsData().addSource(Transformations.switchMap((LiveData) this.queryTrigger, (Function) new Function() {
            @Override
            public Object apply(Object value) {
                return queryPage((Unit) value);
            }

            public final LiveData<StateValue<PagedResult<Object>>> queryPage(Unit it) {
                return MyQuestionViewModel.getRepository(MyQuestionViewModel.this).loadMyQuestions(MyQuestionViewModel.this.getTips(), 20);
            }
        }), (Observer) new Observer() {
            @Override
            public void onChanged(Object value) {
                onResult((StateValue) value);
            }

            public final void onResult(StateValue<PagedResult<Object>> stateValue) {
                MyQuestionViewModel.forwardResult(MyQuestionViewModel.this, stateValue);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        Companion = new Companion((DefaultConstructorMarker) null);
    }

    /**
     * Static accessors give the anonymous classes in the constructor access to the private
     * repository and handleResult.
     */
    public static final QuestionViewModel getRepository(MyQuestionViewModel viewModel) {
        return viewModel.repository;
    }

    public static final void forwardResult(MyQuestionViewModel viewModel, StateValue stateValue) {
        viewModel.handleResult(stateValue);
    }

    @Override
    public void refresh() {
        // Clearing first matters, because the query reads getTips() when the trigger fires; a
        // stale cursor would load a later page instead of the first.
        this.setTips(null);
        queryTrigger.setValue(queryTrigger.getValue());
    }

    @Override
    public void loadMore() {
        // Re-setting the current value counts as a change, and the kept cursor makes this fetch
        // the page after the last one.
        queryTrigger.setValue(queryTrigger.getValue());
    }

    private final void handleResult(StateValue<PagedResult<Object>> stateValue) {
        if (stateValue != null) {
            UiState state = stateValue.getState();
            if (state != null) {
                // a successful page without items is shown as the empty state
                boolean noItems = false;
                // Example: a Success result whose page list is empty or null is shown as Empty,
                // while a non-Success state passes through as it came.
                if (Intrinsics.areEqual(state, UiState.Success.INSTANCE)) {
                    PagedResult<Object> page = stateValue.getData();
                    List<Object> items = page != null ? page.getData() : null;
                    noItems = items == null || items.isEmpty();
                }
                if (noItems) {
                    if (getTips() == null) {
                        getPageStateData().setValue(UiState.Empty.INSTANCE);
                    } else {
                        getTipStateData().setValue(UiState.Empty.INSTANCE);
                    }
                } else {
                    if (getTips() == null) {
                        getPageStateData().setValue(state);
                    } else {
                        getTipStateData().setValue(state);
                    }
                }
            }
        }
        // Items are published whenever a page is present, even if the state was null; the target
        // depends on whether a cursor was in use.
        if (!(stateValue == null || stateValue.getData() == null)) {
            PagedResult<Object> pagedResult = stateValue.getData();
            if (getTips() == null) {
                getItemsData().setValue(pagedResult.getData());
            } else {
                getMoreItemsData().setValue(pagedResult.getData());
            }
            // Updated last, after routing used the old cursor; a null pos here sends the next
            // loadMore back to first-page handling.
            setTips(pagedResult.getPos());
        }
    }

    /**
     * Pushing null fires the trigger as well, so this also starts a load from the first page.
     */
    public final void reset() {
        this.setTips(null);
        queryTrigger.setValue(null);
    }
}
