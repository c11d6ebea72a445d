/*
 * Loads the main question list ten at a time. It hides the questioner info on each topic item and
 * puts a QuestionHolder header before the first page. Each setValue on pageNumber, even with the
 * same value, re-runs switchMap, which calls loadQuestions with that page number and the current
 * tips. The page number is never advanced here, so paging moves only through tips. The adjusted
 * result then goes to handleLoadResult.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionHolder;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class QuestionMainItemViewModel extends QuestionItemViewModel {
    public static final Companion Companion = new Companion();
    private final MutableLiveData<Integer> pageNumber = new MutableLiveData<>();
    private boolean refreshing;

    public QuestionMainItemViewModel() {
        getItemsData().addSource(Transformations.switchMap(this.pageNumber, page -> getRepository().loadQuestions(page, getTips(), 10)), result -> {
            // While a refresh is pending, tips is cleared again so the result is handled as a
            // first page: it gets the header and goes to getItemsData.
            if (this.refreshing) {
                setTips(null);
            }
            PagedResult<Object> pagedResult = result.getData();
            Collection<Object> items = pagedResult != null ? pagedResult.getData() : null;
            if (items != null && !items.isEmpty()) {
                List<Object> list = CollectionsKt.toMutableList(items);
                for (Object item : list) {
                    if (item instanceof MainTopicModel) {
                        ((MainTopicModel) item).showQuestionerInfo = false;
                    }
                }
                // The first page starts with a header item
                if (getTips() == null) {
                    // The header shifts the ad that handleLoadResult adds later. 10 questions plus
                    // the header make 11 items, so the ad lands after the header and three
                    // questions.
                    list.add(0, new QuestionHolder());
                }
                PagedResult<Object> currentResult = result.getData();
                if (currentResult != null) {
                    currentResult.setData(list);
                }
            }
            handleLoadResult(result);
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void refresh() {
        this.refreshing = true;
        setTips(null);
        MutableLiveData mutableLiveData = this.pageNumber;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }

    @Override
    public void loadMore() {
        this.refreshing = false;
        MutableLiveData mutableLiveData = this.pageNumber;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }

    /**
     * Starts loading from page 1; refresh and loadMore only re-post whatever number is current.
     */
    public final void resetPage() {
        this.pageNumber.setValue(1);
    }
}
