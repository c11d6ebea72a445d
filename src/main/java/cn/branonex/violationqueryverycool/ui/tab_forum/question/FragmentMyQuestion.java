/*
 * Shows the signed-in user's own questions as a pull-to-refresh list. Loading, paging and
 * refreshing are handed to a fragment-scoped MyQuestionViewModel, which PageBinder ties to this
 * list in initData. EventBus registration starts in initData and ends in onDestroy, and any
 * AssistantSendEvent posted in between reloads the list. A pull starts only when checkCanRefresh
 * agrees: the content must be at its top and the hosting activity or parent fragment must allow
 * it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.event.AssistantSendEvent;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.MyQuestionAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionDecoration;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.MyQuestionViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageBinder;

import com.dratetia.libraries.clcommunity.ui.chelunhui.BackHandler;
import com.dratetia.support.cllistfragment.DataListFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的提问
 */
public final class FragmentMyQuestion extends DataListFragment<MyQuestionAdapter> {

    /**
     * Single holder for the factory; newInstance returns a fragment whose arguments bundle is
     * empty.
     */
    public static final Companion Companion = new Companion();

    /**
     * Stays null until initData runs, so loadMore and refreshData depend on initData having run
     * first.
     */
    private MyQuestionViewModel viewModel;

    @Override
    public MyQuestionAdapter getAdapter() {
        // Each call builds a new adapter bound to this fragment.
        return new MyQuestionAdapter(this);
    }

    @Override
    public void loadMore() {
        viewModel.loadMore();
    }

    @Override
    public void refreshData() {
        viewModel.refresh();
    }

    @Override
    public void initData(Bundle onState) {
        // Must be matched by the unregister in onDestroy; otherwise EventBus keeps a reference to
        // this fragment after it is destroyed.
        EventBus.getDefault().register(this);
        // Replaces the frame's handler, so a pull calls refreshData and every pull is gated
        // through checkCanRefresh.
        getMPtrRefresh().setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return checkCanRefresh(frame, content, header);
            }
        });
        // Scoped to this fragment, so the same view model survives configuration changes and must
        // exist before bindList and reset use it.
        viewModel = ViewModelProviders.of(this).get(MyQuestionViewModel.class);
        // Needs the view model assigned just above.
        PageBinder.INSTANCE.bindList(viewModel, this, "暂无我的提问", 20);
        getMRecyclerView().addItemDecoration(new QuestionDecoration());
        // Runs last, after binding and the item decoration are in place.
        viewModel.reset();
    }

    /**
     * Pull to refresh only starts when the content is at its top and the hosting
     * activity or parent fragment allows it.
     */
    public final boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
        // If the content cannot be pulled down, the result is false whatever the activity or
        // parent would say.
        if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
            FragmentActivity activityConvert = getActivity();
            if (activityConvert != null) {
                // A non-BackHandler activity is turned into null so the cast below cannot fail,
                // because casting null never throws.
                if (!(activityConvert instanceof BackHandler)) {
                    activityConvert = null;
                }
                BackHandler backHandler = (BackHandler) activityConvert;
                if (backHandler != null) {
                    if (backHandler.canRefresh()) {
                        return true;
                    }
                }
            }
            // Reached when there is no activity, it is not a BackHandler, or it refused. For
            // example, an activity returning false and a parent returning true still gives true.
            Fragment parentConvert = getParentFragment();
            if (parentConvert != null) {
                Fragment fragment = (parentConvert instanceof BackHandler ? parentConvert : null);
                BackHandler parentHandler = (BackHandler) fragment;
                if (parentHandler != null) {
                    if (parentHandler.canRefresh()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public final void getSendTopicEvent(AssistantSendEvent event) {
        this.refreshData();
    }

    public static final class Companion {

        private Companion() {
        }

        public final FragmentMyQuestion newInstance() {
            Bundle bundle = new Bundle();

            FragmentMyQuestion fragment = new FragmentMyQuestion();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
