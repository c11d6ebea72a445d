/*
 * Lists answers found by searching a MyAnswerViewModel with the uid taken from the fragment's
 * arguments. initData installs the pull handler, reads the uid, creates the fragment-scoped model,
 * binds it through PageBinder and starts the search; later list paging and pulls go to loadMore
 * and refreshData on the same model. The companion's factories build the fragment with an argument
 * bundle, and the pull check is the same top-of-content and BackHandler test as the ask-help list.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.MyAnswerAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionDecoration;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.MyAnswerViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageBinder;

import com.dratetia.libraries.clcommunity.ui.chelunhui.BackHandler;
import com.dratetia.support.cllistfragment.DataListFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FragmentMyAnswer extends DataListFragment<MyAnswerAdapter> {
    public static final Companion Companion = new Companion(null);
    private MyAnswerViewModel viewModel;
    /**
     * Set in initData and never null afterwards: a missing bundle or key becomes an empty string.
     */
    private String uid;

    @Override
    public MyAnswerAdapter getAdapter() {
        // A fresh adapter per call; unlike the ask-help list, it is not handed the fragment.
        return new MyAnswerAdapter();
    }

    @Override
    public void loadMore() {
        // viewModel is only assigned in initData, so paging must not begin before it.
        MyAnswerViewModel myAnswerViewModel = this.viewModel;
        myAnswerViewModel.loadMore();
    }

    @Override
    public void refreshData() {
        MyAnswerViewModel myAnswerViewModel = this.viewModel;
        myAnswerViewModel.refresh();
    }

    @Override
    public void initData(Bundle bundle) {
        getMPtrRefresh().setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                FragmentMyAnswer.this.refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return FragmentMyAnswer.this.canPullRefresh(frame, content, header);
            }
        });
        Bundle arguments = getArguments();
        // E.g. newInstance() leaves no key, so getString returns null and uid becomes "";
        // newInstance("42") yields "42".
        String string = arguments != null ? arguments.getString("uid") : null;
        String uid = string != null ? string : "";
        this.uid = uid;
        // The model is scoped to this fragment, so every lifetime of the same scope shares one
        // instance.
        ViewModel viewModel = new ViewModelProvider(this).get(MyAnswerViewModel.class);
        this.viewModel = (MyAnswerViewModel) viewModel;
        PageBinder pageBinder = PageBinder.INSTANCE;
        MyAnswerViewModel myAnswerViewModel = this.viewModel;
        pageBinder.bindList(myAnswerViewModel, this, "暂无我的回答", 1);
        getMRecyclerView().addItemDecoration(new QuestionDecoration());
        MyAnswerViewModel myAnswerViewModel2 = this.viewModel;
        // The first load is a search for the stored uid, started only after the list is bound.
        myAnswerViewModel2.search(this.uid);
    }

    // Pull to refresh only when the content is at its top and the hosting activity or parent allows it.
    public final boolean canPullRefresh(PtrFrameLayout frame, View content, View header) {
        boolean activityAllows;
        // Content that is not scrolled to its top never refreshes, whatever the hosts allow.
        if (!PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
            return false;
        }
        BackHandler backHandler = null;
        FragmentActivity activity = getActivity();
        if (!(activity instanceof BackHandler)) {
            activity = null;
        }
        BackHandler activityHandler = (BackHandler) activity;
        if (activityHandler != null && activityHandler.canRefresh()) {
            activityAllows = true;
        } else {
            activityAllows = false;
        }
        // A permitting activity returns at once; the parent fragment is consulted only otherwise.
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
        // Reached when neither host is a BackHandler or each one present declines.
        return false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * No uid is put in the bundle, so initData searches with an empty uid.
         */
        public final FragmentMyAnswer newInstance() {
            Bundle bundle = new Bundle();
            FragmentMyAnswer fragmentMyAnswer = new FragmentMyAnswer();
            fragmentMyAnswer.setArguments(bundle);
            return fragmentMyAnswer;
        }

        /**
         * Prefer this overload when a uid is known; the key "uid" must match the one read in
         * initData.
         */
        public final FragmentMyAnswer newInstance(String uid) {
            Bundle bundle = new Bundle();
            FragmentMyAnswer fragmentMyAnswer = new FragmentMyAnswer();
            // A null uid is stored as null, which initData then turns into an empty string.
            bundle.putString("uid", uid);
            fragmentMyAnswer.setArguments(bundle);
            return fragmentMyAnswer;
        }
    }
}
