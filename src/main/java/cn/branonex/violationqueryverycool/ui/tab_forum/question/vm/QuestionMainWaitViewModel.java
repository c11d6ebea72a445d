/*
 * Loads the waiting-question list 20 at a time, continuing from the current tips. The value in
 * pageTrigger is ignored: each setValue only re-runs switchMap, and the result goes straight to
 * handleLoadResult.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

public final class QuestionMainWaitViewModel extends QuestionItemViewModel {
    private final MutableLiveData<Integer> pageTrigger = new MutableLiveData<>();

    public QuestionMainWaitViewModel() {
        getItemsData().addSource(Transformations.switchMap(this.pageTrigger, trigger -> getRepository().loadWaitQuestions(getTips(), 20)), result -> handleLoadResult(result));
    }

    @Override
    public void refresh() {
        setTips(null);
        MutableLiveData mutableLiveData = this.pageTrigger;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }

    @Override
    public void loadMore() {
        MutableLiveData mutableLiveData = this.pageTrigger;
        mutableLiveData.setValue(mutableLiveData.getValue());
    }

    public final void resetPage() {
        // Posting null still counts as a change, so this starts a load with tips left as they are;
        // only refresh clears them.
        this.pageTrigger.setValue(null);
    }
}
