/*
 * Home screen of the car question feed, built on FragmentMyQuestionHomeList with a
 * QuestionMainItemViewModel. It supplies that view model and enables pull-to-refresh after the
 * parent's initData. It also places a titled toolbar on a white top bar, and the toolbar's back
 * button closes the activity. setupList resets the view model's paging to its start, and the
 * Companion creates instances with an empty argument bundle.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.ask;

import android.view.ViewGroup;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.FragmentMyQuestionHomeList;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionItemViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionMainItemViewModel;
import cn.branonex.violationqueryverycool.widget.toolbar.ClToolbar;

import com.dratetia.support.clutils.util.StatusBarUtils;

public final class FragmentQuestionHome extends FragmentMyQuestionHomeList {

    public static final Companion Companion = new Companion();

    @Override
    public QuestionItemViewModel createViewModel() {
        return initViewModel();
    }

    public QuestionMainItemViewModel initViewModel() {
        // A ViewModelProvider scoped to this fragment returns the same instance on repeated calls
        // while the fragment's store lives, so createViewModel never yields a second model.
        QuestionMainItemViewModel model = new ViewModelProvider(this).get(QuestionMainItemViewModel.class);
        return model;
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Runs after super.initData, so this is the setting left in place.
        getMPtrRefresh().setEnabled(true);
        RelativeLayout relTop = getMRootView().findViewById(R.id.rlTop);
        relTop.setBackgroundColor(Color.WHITE);
        ClToolbar toolbar = new ClToolbar(getContext());
        toolbar.setTitle("汽车问答");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                requireActivity().finish();
            }
        });
        toolbar.setDividerVisibility(View.GONE);
        // The fixed id lets the toolbar be found with findViewById(R.id.navigationBar).
        toolbar.setId(R.id.navigationBar);
        // RelativeLayout params match the rlTop parent: the toolbar fills its width and takes its
        // own height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relTop.addView(toolbar, params);
        ClToolbar.setupToolbar(getContext(), toolbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, where getActivity is attached and non-null.
        StatusBarUtils.setStatusBarColor(getActivity(), 0);
        StatusBarUtils.setFullScreen(getActivity(), false);
    }

    /**
     * Runs once from initViewModel after binding. It restarts paging from the first page instead of
     * loading more.
     */
    @Override
    public void setupList() {
        ((QuestionMainItemViewModel) getVm()).resetPage();
    }

    public static final class Companion {
        private Companion() {
        }

        public final FragmentQuestionHome newInstance() {
            Bundle bundle = new Bundle();
            // The empty bundle still makes getArguments non-null for the new fragment.
            FragmentQuestionHome fragmentmain_question_home = new FragmentQuestionHome();
            fragmentmain_question_home.setArguments(bundle);
            return fragmentmain_question_home;
        }
    }

}
