/*
 * Shows recommended messages in a ListFragment whose data comes from MessageRecommendViewModel.
 * initData gets the view model scoped to this fragment, observes its recommend list, and asks for
 * the first page with refresh. Each emitted page goes to setData, which appends it to the
 * accumulated items list and passes that list to the adapter. onRefresh clears the accumulated
 * items before refreshing, and onLoadMore asks the view model for another page of the same size.
 */
package cn.branonex.violationqueryverycool.ui.message.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.message.adapter.RecommendMsgAdapter;
import cn.branonex.violationqueryverycool.ui.message.provider.MessageEmptyProvider;
import cn.branonex.violationqueryverycool.viewModel.message.MessageRecommendViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.Collection;

/**
 * List of recommended messages backed by {@link MessageRecommendViewModel}.
 */

public final class FragmentRecommendMsg extends ListFragment<RecommendMsgAdapter> {

    /**
     * Shared creator; newInstance delegates to it.
     */
    public static final Factory factory = new Factory();

    private MessageRecommendViewModel viewModel;

    private final int pageSize;

    /**
     * Pages from each emission accumulate here until onRefresh clears it.
     */
    private final MultiTypeList items;

    public static final class Factory {
        private Factory() {
        }

        public final Fragment create() {
            return new FragmentRecommendMsg();
        }
    }

    @Override
    public RecommendMsgAdapter getAdapter() {
        return new RecommendMsgAdapter();
    }

    public FragmentRecommendMsg() {
        pageSize = 20;
        items = new MultiTypeList();
    }

    @Override
    public void onLoadMore() {
        viewModel.loadPage(pageSize);
    }


    @Override
    public void onRefresh() {
        // Clearing first makes the next emission replace the list instead of adding to old items.
        items.clear();
        viewModel.refresh(pageSize);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model and its observed list belong to this
        // fragment's lifecycle.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(MessageRecommendViewModel.class);
        viewModel = (MessageRecommendViewModel) model;

        // Observing with this fragment as owner delivers each page to setData only while the
        // fragment is active.
        viewModel.getRecommendList().observe(this, (Observer) (new Observer() {

               @Override
               public void onChanged(Object t) {
                   applyData((MultiTypeList) t);

               }

               public final void applyData(MultiTypeList it) {
                   FragmentRecommendMsg fragment = FragmentRecommendMsg.this;
                   fragment.setData(it);
               }
           }
        ));

        viewModel.refresh(pageSize);
    }

    public final void setData(@NonNull MultiTypeList data) {
        showLoadingTips();
        // A page shorter than pageSize shows the load-more state, for example 12 items when
        // pageSize is 20; a page of 20 or more hides it.
        if (pageSize > ((Collection)data).size()) {
            showLoadMore();
        } else {
            hideLoadMore();
        }

        items.addAll(data);
        // When nothing has accumulated, an EmptyModel entry is added so the adapter shows an
        // empty-state row.
        if (items.size() <= 0) {
            items.add(new MessageEmptyProvider.EmptyModel());
        }
        setItems(items);
        stopRefresh();
    }

    public static final Fragment newInstance() {
        return factory.create();
    }
}
