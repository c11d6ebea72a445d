package cn.branonex.violationqueryverycool.ui.tab_forum.question.ask;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionAdapter;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.adapter.QuestionDecoration;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageBinder;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.PageViewModel;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.vm.QuestionItemViewModel;

import com.dratetia.libraries.clcommunity.model.chelunhui.QuestionRefreshEvent;
import com.dratetia.support.cllistfragment.DataListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base list screen for question feeds. The view model is created in initData through createVm, and
 * subclasses decide how to start loading in refreshData.
 */
public abstract class FragmentQuestion<T extends QuestionItemViewModel> extends DataListFragment<QuestionAdapter> {

    protected T vm;

    @Override
    public QuestionAdapter getAdapter() {
        return new QuestionAdapter(this);
    }

    /**
     * The view model is null until initData has run createVm.
     */
    protected final T getVm() {
        T model = vm;
        return model;
    }

    protected final void setVm(T model) {
        vm = model;
    }

    @Override
    public void loadMore() {
        T model = vm;
        model.loadMore();
    }

    public void onLoadMore() {
        T model = vm;
        model.refresh();
    }

    @Override
    public void initData(Bundle bundle) {
        // Pull-to-refresh starts off here. Subclasses that want it turn it back on after calling
        // super.initData.
        getMPtrRefresh().setEnabled(false);
        EventBus.getDefault().register(this);
        getMRecyclerView().addItemDecoration(new QuestionDecoration());
        initVm();
    }

    @Subscribe
    public final void onEvent(QuestionRefreshEvent event) {
        T model = vm;
        model.refresh();
    }

    /**
     * The view model must exist before bindList, and binding happens before refreshData so the
     * first load result has an observer.
     */
    private final void initVm() {
        vm = createVm();
        // The text passed here is the empty-list message shown when the feed has no content.
        PageBinder.bindListWithDefaults(PageBinder.INSTANCE, (PageViewModel) vm, this, "暂无问答内容", 0, 8, null);
        refreshData();
    }

    public abstract T createVm();

    public abstract void refreshData();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
