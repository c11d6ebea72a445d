/*
 * Pages an ask-for-help list, 20 items per request, keeping a server cursor in tips. refresh,
 * loadMore and reset each fire queryTrigger, and its switchMap calls loadAskHelp with the cursor
 * current at that moment. Each result comes back through handleResult, which routes by the cursor.
 * With no cursor, state and items go to the page-level LiveData, otherwise to the tip and
 * more-items LiveData; then the cursor is replaced by the page's pos. Callers must therefore set
 * the cursor before firing the trigger.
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

public final class AskHelpViewModel extends PageViewModel<List<? extends Object>> {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final QuestionViewModel repository = new QuestionViewModel();
    /**
     * Only the change matters: the query never reads the Unit it carries, null included.
     */
    private final MutableLiveData<Unit> queryTrigger = new MutableLiveData<>();

    public AskHelpViewModel() {
        // When the trigger fires again, switchMap stops observing the previous load's LiveData, so
        // only the newest request reaches handleResult.
        this.getItemsData().addSource(Transformations.switchMap((LiveData) this.queryTrigger, (Function) (new Function() {
            @Override
            public Object apply(Object value) {
                return this.queryPage((Unit) value);
            }

            public final LiveData<StateValue<PagedResult<Object>>> queryPage(Unit it) {
                return AskHelpViewModel.getRepository(AskHelpViewModel.this).loadAskHelp(AskHelpViewModel.this.getTips(), 20);
            }
        })), (Observer) (new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onResult((StateValue) value);
            }

            public final void onResult(StateValue<PagedResult<Object>> it) {
                AskHelpViewModel.forwardResult(AskHelpViewModel.this, it);
            }
        }));
    }

    /**
     * These static accessors let the anonymous classes in the constructor reach the private
     * repository and handleResult.
     */
    public static final QuestionViewModel getRepository(AskHelpViewModel viewModel) {
        return viewModel.repository;
    }

    public static final void forwardResult(AskHelpViewModel viewModel, StateValue it) {
        viewModel.handleResult(it);
    }

    @Override
    public void refresh() {
        this.setTips(null);
        MutableLiveData<Unit> trigger = this.queryTrigger;
        // Setting the same value again still counts as a change, which is what makes switchMap
        // issue a new query.
        trigger.setValue(trigger.getValue());
    }

    @Override
    public void loadMore() {
        // The cursor is left as the last page's pos, so this fetches the page after it and the
        // result lands in moreItemsData.
        MutableLiveData<Unit> trigger = this.queryTrigger;
        trigger.setValue(trigger.getValue());
    }

    private final void handleResult(StateValue<PagedResult<Object>> result) {
        if (result != null) {
            UiState state = result.getState();
            if (state != null) {
                // a successful page without items is shown as the empty state
                boolean noItems = false;
                // Example: a Success page whose list is empty or null becomes Empty; any other
                // state is passed on unchanged.
                if (Intrinsics.areEqual(state, UiState.Success.INSTANCE)) {
                    PagedResult<Object> page = result.getData();
                    List<Object> items = page != null ? page.getData() : null;
                    noItems = items == null || items.isEmpty();
                }
                if (noItems) {
                    if (this.getTips() == null) {
                        this.getPageStateData().setValue(UiState.Empty.INSTANCE);
                    } else {
                        this.getTipStateData().setValue(UiState.Empty.INSTANCE);
                    }
                } else {
                    if (this.getTips() == null) {
                        this.getPageStateData().setValue(state);
                    } else {
                        this.getTipStateData().setValue(state);
                    }
                }
            }
        }
        if (!(result == null || result.getData() == null)) {
            PagedResult<Object> pagedResult = result.getData();
            // The cursor is still the one the request used, so routing matches it. A first page
            // with pos P goes to itemsData, and the next loadMore asks for P.
            if (this.getTips() == null) {
                this.getItemsData().setValue(pagedResult.getData());
            } else {
                this.getMoreItemsData().setValue(pagedResult.getData());
            }
            // If the page carries a null pos, the next loadMore is treated as a first page again.
            this.setTips(pagedResult.getPos());
        }
    }

    public final void reset() {
        this.setTips(null);
        this.queryTrigger.setValue(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
