/*
 * Shows a list of help questions in a pull-to-refresh list backed by an AskHelpViewModel scoped to
 * this fragment. initData installs the refresh handler, creates the model, binds it to the list
 * through PageBinder, adds the item decoration and resets the model; after that, list paging calls
 * loadMore and a pull calls refreshData, both forwarding to the model. Whether a pull may start
 * depends on the content being at its top and on a BackHandler host, either the activity or the
 * parent fragment, allowing it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.MyQuestionAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionDecoration;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.AskHelpViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageBinder;

import com.dratetia.libraries.clcommunity.ui.chelunhui.BackHandler;
import com.dratetia.support.cllistfragment.DataListFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FragmentAskHelp extends DataListFragment<MyQuestionAdapter> {
    /**
     * The companion holds no factory here; the fragment is built with its default constructor.
     */
    public static final Companion Companion = new Companion(null);
    private AskHelpViewModel viewModel;

    @Override
    public MyQuestionAdapter getAdapter() {
        // Each call builds a new adapter that is given this fragment.
        return new MyQuestionAdapter(this);
    }

    @Override
    public void loadMore() {
        AskHelpViewModel askHelpViewModel = this.viewModel;
        // viewModel is set in initData; these callbacks must not run before it.
        askHelpViewModel.loadMore();
    }

    @Override
    public void refreshData() {
        AskHelpViewModel askHelpViewModel = this.viewModel;
        askHelpViewModel.refresh();
    }

    @Override
    public void initData(Bundle bundle) {
        // The refresh handler is installed before the ViewModel exists, so it relies on the pull
        // only starting after initData returns.
        getMPtrRefresh().setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                FragmentAskHelp.this.refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return FragmentAskHelp.this.canPullRefresh(frame, content, header);
            }
        });
        // ViewModelProviders.of(this) scopes the model to this fragment, so a recreated fragment
        // in the same scope gets the retained instance.
        ViewModel viewModel = ViewModelProviders.of(this).get(AskHelpViewModel.class);
        this.viewModel = (AskHelpViewModel) viewModel;
        PageBinder pageBinder = PageBinder.INSTANCE;
        AskHelpViewModel askHelpViewModel = this.viewModel;
        pageBinder.bindList(askHelpViewModel, this, "暂无车友求助", 1);
        getMRecyclerView().addItemDecoration(new QuestionDecoration());
        AskHelpViewModel askHelpViewModel2 = this.viewModel;
        // reset runs only after bindList and the decoration, so anything the model publishes from
        // it meets a list that is already wired up.
        askHelpViewModel2.reset();
    }

    // Pull to refresh only when the content is at its top and the hosting activity or parent allows it.
    public final boolean canPullRefresh(PtrFrameLayout frame, View content, View header) {
        boolean activityAllows;
        if (!PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
            return false;
        }
        BackHandler backHandler = null;
        FragmentActivity activity = getActivity();
        // An activity that is not a BackHandler counts as absent, just like a null activity before
        // attachment.
        if (!(activity instanceof BackHandler)) {
            activity = null;
        }
        BackHandler activityHandler = (BackHandler) activity;
        if (activityHandler != null && activityHandler.canRefresh()) {
            activityAllows = true;
        } else {
            activityAllows = false;
        }
        // The activity's consent is enough on its own; the parent fragment is asked only when the
        // activity is missing or declines.
        if (activityAllows) {
            return true;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BackHandler) {
            backHandler = (BackHandler) parentFragment;
        }
        BackHandler parentHandler = backHandler;
        if (parentHandler != null && parentHandler.canRefresh()) {
            return true;
        }
        // E.g. an activity BackHandler returning false and a parent BackHandler returning true
        // gives true; with neither host a BackHandler the pull is always refused.
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
