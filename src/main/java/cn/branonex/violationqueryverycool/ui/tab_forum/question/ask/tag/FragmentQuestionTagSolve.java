/*
 * Same tag page as the other tag fragments, but each refresh loads the tag's experts through
 * QuestionTagViewModel.loadTagExperts. The tag id goes into the arguments under "keyId" in
 * Factory.newInstance and is read back in refreshData, so only factory-built instances ever load
 * data.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.tag;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.ask.FragmentQuestion;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionItemViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionTagViewModel;

public final class FragmentQuestionTagSolve extends FragmentQuestion {


    /**
     * Delegates to initVm so the view model held by the base class is a QuestionTagViewModel,
     * which the cast in refreshData relies on.
     */
    @Override
    public QuestionItemViewModel createVm() {
        return initVm();
    }

    public QuestionTagViewModel initVm() {
        // Scoped to this fragment by ViewModelProviders.of(this), so every call returns the same
        // instance while the fragment's store lives.
        ViewModel viewModel = ViewModelProviders.of(this).get(QuestionTagViewModel.class);
        return (QuestionTagViewModel) viewModel;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Pull-to-refresh is switched on after the base setup, so this value wins over whatever
        // the base sets.
        getMPtrRefresh().setEnabled(true);
    }

    @Override
    public void refreshData() {
        // If the arguments or the "keyId" string are missing, nothing is requested.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String it = arguments.getString("keyId");
            if (it != null) {
                QuestionTagViewModel vm = (QuestionTagViewModel) getVm();
                vm.loadTagExperts(it);
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * The id is passed only through the arguments bundle, which survives fragment re-creation.
         * The plain constructor leaves refreshData with nothing to load.
         */
        public final FragmentQuestionTagSolve newInstance(String id) {
            Bundle bundle = new Bundle();
            bundle.putString("keyId", id);
            FragmentQuestionTagSolve fragmentQuestionTagSolve = new FragmentQuestionTagSolve();
            fragmentQuestionTagSolve.setArguments(bundle);
            return fragmentQuestionTagSolve;
        }
    }

    public static final Factory factory = new Factory();
}
