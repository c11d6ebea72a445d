/*
 * Loads questions for a tag 20 at a time and passes each result to handleLoadResult. tagLiveData
 * holds a pair of a type code and a tag id. loadTagQuestions, loadTagExperts and loadTagNews post
 * codes 2, 3 and 4. Each post re-runs switchMap, which calls loadQuestionsWithTag with the code,
 * the current tips and the tag id.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.model.PagedResult;
import cn.branonex.violationqueryverycool.state.StateValue;

import kotlin.Pair;

public final class QuestionTagViewModel extends QuestionItemViewModel {

    public static final Companion Companion = new Companion();
    private final MutableLiveData<Pair<Integer, String>> tagLiveData = new MutableLiveData<>();

    public QuestionTagViewModel() {
        getItemsData().addSource(Transformations.switchMap(this.tagLiveData, new Function<Pair<Integer, String>, LiveData<StateValue<PagedResult<Object>>>>() {
            @Override
            public LiveData<StateValue<PagedResult<Object>>> apply(Pair<Integer, String> pair) {
                // Reads pair.getFirst(), so one of the loadTag methods must have set a pair before
                // refresh or loadMore re-post the value.
                return QuestionTagViewModel.this.getRepository().loadQuestionsWithTag(pair.getFirst().intValue(), QuestionTagViewModel.this.getTips(), 20, pair.getSecond());
            }
        }), result -> handleLoadResult(result));
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void refresh() {
        setTips(null);
        MutableLiveData mutableLiveData = this.tagLiveData;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }

    @Override
    public void loadMore() {
        MutableLiveData mutableLiveData = this.tagLiveData;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }

    public final void loadTagQuestions(String tagId) {
        // Tips are not cleared here, so the load uses the current position; refresh is the method
        // that clears them.
        this.tagLiveData.setValue(new Pair<>(2, tagId));
    }

    public final void loadTagExperts(String tagId) {
        this.tagLiveData.setValue(new Pair<>(3, tagId));
    }

    public final void loadTagNews(String tagId) {
        this.tagLiveData.setValue(new Pair<>(4, tagId));
    }
}
