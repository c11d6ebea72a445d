/*
 * Stand-alone screen listing questions that wait for an answer, built on FragmentQuestion with a
 * QuestionMainWaitViewModel. The base initData creates the view model through createVm, binds it
 * to the list and calls refreshData, which resets paging to its start. This subclass then turns
 * pull-to-refresh on and adds a titled toolbar that closes the activity. The Companion creates
 * instances with an empty argument bundle.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.ask;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionItemViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionMainWaitViewModel;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.support.clutils.util.StatusBarUtils;

public final class FragmentQuestionWait extends FragmentQuestion {

    public static final Companion Companion = new Companion();

    @Override
    public QuestionItemViewModel createVm() {
        return initWaitViewModel();
    }

    public QuestionMainWaitViewModel initWaitViewModel() {
        // Fragment-scoped, so a repeat call returns the existing model instead of making a new
        // one.
        QuestionMainWaitViewModel model = new ViewModelProvider(this).get(QuestionMainWaitViewModel.class);
        return model;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        getMPtrRefresh().setEnabled(true);
        RelativeLayout relTop = getMRootView().findViewById(R.id.rlTop);
        ClToolbar toolbar = new ClToolbar(getContext());
        toolbar.setTitle("等你回答");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                requireActivity().finish();
            }
        });
        // Plain ViewGroup params: the toolbar fills the width of rlTop and wraps its own height,
        // and no RelativeLayout rules are set.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relTop.addView(toolbar, params);
        ClToolbar.setupToolbar(getContext(), toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getActivity(), 0);
        StatusBarUtils.setFullScreen(getActivity(), false);
    }

    @Override
    public void refreshData() {
        // vm is already set here because the base class assigns it before calling refreshData. The
        // cast holds because createVm returns a QuestionMainWaitViewModel.
        QuestionMainWaitViewModel vm = (QuestionMainWaitViewModel) getVm();
        vm.resetPage();
    }

    public static final class Companion {

        private Companion() {
        }

        public final FragmentQuestionWait newInstance() {
            Bundle bundle = new Bundle();
            // Arguments are an empty bundle, so getArguments is non-null.
            FragmentQuestionWait fragmentmain_question_wait = new FragmentQuestionWait();
            fragmentmain_question_wait.setArguments(bundle);
            return fragmentmain_question_wait;
        }
    }

}
