/*
 * Turns a paged load result into page-state updates and list data for a question list. Subclasses
 * pass the LiveData from the shared repository to handleLoadResult. While getTips() is null, the
 * result counts as a first page and goes to the page state and getItemsData; otherwise it goes to
 * the tip state and getMoreItemsData. Each non-empty page gets one AdItem. The page's pos is then
 * saved through setTips, and the next load starts from it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.viewmodel2.QuestionViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType.AdItem;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class QuestionItemViewModel extends PageViewModel<List<?>> {
    public static final Companion Companion = new Companion();
    /**
     * Created per instance; the subclasses use it as the source of their load LiveData.
     */
    private final QuestionViewModel repository = new QuestionViewModel();

    protected final QuestionViewModel getRepository() {
        return this.repository;
    }

    protected final void handleLoadResult(StateValue<PagedResult<Object>> result) {
        if (result != null) {
            UiState state = result.getState();
            if (state != null) {
                PagedResult<Object> pagedResult = result.getData();
                // A successful load without any items is reported as empty
                if (!Intrinsics.areEqual(state, UiState.Success.INSTANCE) || (pagedResult != null && pagedResult.getData() != null && !pagedResult.getData().isEmpty())) {
                    // Any non-success state, or a success that has items, is passed on unchanged.
                    // For example, a success with 10 items stays Success, and a failure with null
                    // data stays the failure state.
                    if (getTips() == null) {
                        getPageStateData().setValue(state);
                    } else {
                        getTipStateData().setValue(state);
                    }
                } else if (getTips() == null) {
                    getPageStateData().setValue(UiState.Empty.INSTANCE);
                } else {
                    getTipStateData().setValue(UiState.Empty.INSTANCE);
                }
            }
        }
        // Without page data no list is published and tips keeps its value, so the next load asks
        // for the same position again.
        PagedResult<Object> page = result != null ? result.getData() : null;
        if (page != null) {
            AdItem dumpItem = new AdItem();
            List<Object> list = page.getData() != null ? CollectionsKt.toMutableList(page.getData()) : null;
            // An empty page gets no ad, so it still shows as empty.
            if (list != null && !list.isEmpty()) {
                // The ad goes to index 4 when the page has more than 4 items, and at the end
                // otherwise. With 10 items it is fifth; with 3 items it is fourth.
                if (list.size() > 4) {
                    list.add(4, dumpItem);
                } else {
                    list.add(dumpItem);
                }
            }
            if (getTips() == null) {
                getItemsData().setValue(list);
            } else {
                getMoreItemsData().setValue(list);
            }
            // This must come after the list is published. The branch above reads getTips(), and
            // updating tips first would send a first page to getMoreItemsData.
            setTips(page.getPos());
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
