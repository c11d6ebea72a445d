/*
 * Pages the user's answers, 20 per request, filtered by the keyword held in a LiveData. search,
 * refresh and loadMore push a keyword value, and the switchMap on it calls loadMyAnswers with that
 * keyword and the cursor (tips) read at that moment. Results come back through handleResult. It
 * sends state and items to the page-level LiveData when there is no cursor and to the tip and
 * more-items LiveData otherwise. It then stores the page's pos as the next cursor.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MyAnswerViewModel extends PageViewModel<List<? extends Object>> {
    public static final Companion Companion;
    private final QuestionViewModel repository = new QuestionViewModel();
    /**
     * The value here is the search term passed to every load; it stays null until search is
     * called, and a null is passed to the repository as is.
     */
    private final MutableLiveData<String> keyword = new MutableLiveData<>();

    public MyAnswerViewModel() {
        // Re-firing drops the previous load from switchMap, so a late page for an old keyword
        // never reaches handleResult.
        this.getItemsData().addSource(Transformations.switchMap((LiveData) this.keyword, (Function) new Function() {
            @Override
            public Object apply(Object value) {
                return queryPage((String) value);
            }

            public final LiveData<StateValue<PagedResult<Object>>> queryPage(String keyword) {
                return MyAnswerViewModel.getRepository(MyAnswerViewModel.this).loadMyAnswers(keyword, MyAnswerViewModel.this.getTips(), 20);
            }
        }), (Observer) new Observer() {
            @Override
            public void onChanged(Object value) {
                onResult((StateValue) value);
            }

            public final void onResult(StateValue<PagedResult<Object>> stateValue) {
                MyAnswerViewModel.forwardResult(MyAnswerViewModel.this, stateValue);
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
     * Static accessors let the anonymous classes above reach the private repository and
     * handleResult.
     */
    public static final QuestionViewModel getRepository(MyAnswerViewModel viewModel) {
        return viewModel.repository;
    }

    public static final void forwardResult(MyAnswerViewModel viewModel, StateValue stateValue) {
        viewModel.handleResult(stateValue);
    }

    @Override
    public void refresh() {
        this.setTips(null);
        // Re-pushing the current keyword reruns the same search from the first page, since the
        // cursor was just cleared and the query reads it when the keyword fires.
        keyword.setValue(keyword.getValue());
    }

    @Override
    public void loadMore() {
        // Keyword and cursor stay as they are, so the next page of the same search is fetched and
        // delivered through moreItemsData.
        keyword.setValue(keyword.getValue());
    }

    private final void handleResult(StateValue<PagedResult<Object>> stateValue) {
        if (stateValue != null) {
            UiState state = stateValue.getState();
            if (state != null) {
                // a successful page without items is shown as the empty state
                boolean noItems = false;
                // Example: Success with an empty or null list shows Empty on the page state when
                // tips is null, or on the tip state when paging further.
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
        // Items are delivered even when the state was null, as long as a page came back.
        if (!(stateValue == null || stateValue.getData() == null)) {
            PagedResult<Object> pagedResult = stateValue.getData();
            if (getTips() == null) {
                getItemsData().setValue(pagedResult.getData());
            } else {
                getMoreItemsData().setValue(pagedResult.getData());
            }
            // Written only after routing, because routing must use the cursor the request was sent
            // with; a null pos makes the next loadMore act as a first page.
            setTips(pagedResult.getPos());
        }
    }

    /**
     * A new keyword resets the cursor, so the search starts from the first page.
     */
    public final void search(String keyword) {
        this.setTips(null);
        this.keyword.setValue(keyword);
    }
}
