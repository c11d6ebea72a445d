/*
 * Shows service messages in a paged list backed by MessageServiceViewModel. initData obtains the
 * view model, observes its service list and requests the first page. Each emitted page reaches
 * setData through ObserverImpl, which appends it to items and hands the list to the base
 * ListFragment. onRefresh clears items before requesting a fresh first page, and onLoadMore
 * requests the next page, so items grows by appending.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.message.adapter.ServiceMsgAdapter;
import cn.branonex.violationqueryverycool.ui.message.provider.MessageEmptyProvider;
import cn.branonex.violationqueryverycool.viewModel.message.MessageServiceViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;

public final class FragmentServiceMsg extends ListFragment<ServiceMsgAdapter> {

    public static final Fragment newInstance() {
        return factory.create();
    }

    public static final FragmentFactory factory = new FragmentFactory();

    @Override
    public ServiceMsgAdapter getAdapter() {
        return new ServiceMsgAdapter();
    }

    /**
     * Assigned in initData; onLoadMore and onRefresh assume initData has already run.
     */
    private MessageServiceViewModel vm;

    private final int pageSize = 20;

    @Override
    public void onLoadMore() {
        MessageServiceViewModel messageServiceViewModel = vm;
        messageServiceViewModel.loadPage(pageSize);
    }

    @Override
    public void onRefresh() {
        items.clear();
        MessageServiceViewModel messageServiceViewModel = vm;
        messageServiceViewModel.refresh(pageSize);
    }

    @Override
    public void initData(Bundle savedInstance) {
        ViewModel viewModel = ViewModelProviders.of(this).get(MessageServiceViewModel.class);
        this.vm = (MessageServiceViewModel) viewModel;
        MessageServiceViewModel messageServiceViewModel = this.vm;
        messageServiceViewModel.getServiceList().observe(this, new ObserverImpl(this));
        MessageServiceViewModel messageServiceViewModel2 = vm;
        messageServiceViewModel2.refresh(pageSize);

    }

    private final MultiTypeList items = new MultiTypeList();

    public final void setData(MultiTypeList data) {
        showLoadingTips();
        // A page shorter than pageSize calls showLoadMore and a full page calls hideLoadMore: 12
        // items shows it, while 20 hides it.
        if (pageSize > data.size()) {
            showLoadMore();
        } else {
            hideLoadMore();
        }
        items.addAll(data);
        // When nothing has been loaded, a single empty-state model is shown in place of messages.
        if(items.size()<=0){
            items.add(new MessageEmptyProvider.EmptyModel());
        }
        setItems(items);
        stopRefresh();
    }

    /**
     * Has a private constructor, so the shared static instance is the only one; newInstance goes
     * through it, and each fragment gets an empty argument Bundle.
     */
    public static final class FragmentFactory {

        public final Fragment create() {
            Bundle bundle = new Bundle();
            FragmentServiceMsg fragmentServiceMsg = new FragmentServiceMsg();
            fragmentServiceMsg.setArguments(bundle);
            return fragmentServiceMsg;
        }

        private FragmentFactory() {
        }
    }

    /**
     * Holds the fragment and forwards each emitted list to setData; initData ties the observation
     * to the fragment's lifecycle.
     */
    private static final class ObserverImpl implements Observer<MultiTypeList> {
        private final FragmentServiceMsg fragment;

        ObserverImpl(FragmentServiceMsg fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(MultiTypeList it) {
            FragmentServiceMsg fragmentServiceMsg = this.fragment;
            fragmentServiceMsg.setData(it);
        }
    }

}
