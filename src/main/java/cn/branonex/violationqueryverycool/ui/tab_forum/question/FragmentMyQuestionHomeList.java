/*
 * Abstract base for question lists whose pull-to-refresh frame is switched off. Subclasses supply
 * the view model through createViewModel and finish the list in setupList. initData builds the
 * view model, binds it with PageBinder and then calls setupList, in that order. Paging and refresh
 * go to the view model, and a ForumRefreshEvent also refreshes it.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionDecoration;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageBinder;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionItemViewModel;

import com.dratetia.libraries.clcommunity.event.ForumRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class FragmentMyQuestionHomeList<T extends QuestionItemViewModel> extends QuestionListFragment<QuestionAdapter> {

    /**
     * Null until initData runs, so onLoadMore, onRefresh and onEvent need it set first.
     */
    protected T viewModel;

    @Override
    public QuestionAdapter getAdapter() {
        return new QuestionAdapter(this);
    }

    protected final T getVm() {
        return viewModel;
    }

    protected final void setVm(T vm) {
        viewModel = vm;
    }

    @Override
    public void onLoadMore() {
        viewModel.loadMore();
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
    }

    @Override
    public void initData(Bundle arguments) {
        // Disabled here, so refreshes come only from onRefresh or a ForumRefreshEvent.
        getMPtrRefresh().setEnabled(false);
        EventBus.getDefault().register(this);
        getMRecyclerView().addItemDecoration(new QuestionDecoration());
        initViewModel();
    }

    @Subscribe
    public final void onEvent(ForumRefreshEvent event) {
        viewModel.refresh();
    }

    private void initViewModel() {
        // Binding and setupList both use this instance, so it must be created first.
        viewModel = createViewModel();
        PageBinder.INSTANCE.bindQuestionList(viewModel, this, "暂无问答内容", 10);
        setupList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract T createViewModel();

    public abstract void setupList();
}
