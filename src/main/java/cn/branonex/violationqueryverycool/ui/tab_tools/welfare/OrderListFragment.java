/*
 * Shows one page of orders for a single order type and loads them through OrderViewModel. initData
 * reads the arguments supplied by OrderListActivity, registers on EventBus, observes the view
 * model's list and requests the first page. Each page the view model delivers is appended to items
 * by setData. A MembershipEvent with the evaluation-done action reloads from scratch, but only
 * when the page's refresh flag is "1". The EventBus registration made in initData is removed in
 * onDestroy.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.branonex.violationqueryverycool.ui.tab_main.adapter.OrderListAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider.OrderEmptyProvider;
import cn.branonex.violationqueryverycool.viewModel.mine.OrderViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;
import com.dratetia.support.clwebview.MembershipEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单列表
 */
public final class OrderListFragment extends ListFragment<OrderListAdapter> {
    public static final Companion Companion = new Companion(null);

    /**
     * Page size that setData compares each delivered page against.
     */
    private final int pageSize = 10;
    /**
     * Holds all pages loaded so far. Only onRefresh clears it.
     */
    private final MultiTypeList items = new MultiTypeList();
    private Integer orderType = 0;
    private String refresh;
    private String orderName = "tab";
    private OrderViewModel viewModel;

    public OrderListFragment() {
    }

    @Override
    public OrderListAdapter getAdapter() {
        // The adapter gets whatever orderName holds at the moment it is created.
        return new OrderListAdapter(orderName);
    }

    @Override
    public void onLoadMore() {
        viewModel.loadPage(orderType);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the next delivered page replace the list instead of extending it.
        items.clear();
        viewModel.loadFirstPage(orderType);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getInt returns 0 when the key is absent, so a missing orderType becomes 0. Only a
        // missing Bundle gives null.
        orderType = args != null ? args.getInt("orderType") : null;
        Bundle args2 = getArguments();
        refresh = args2 != null ? args2.getString("orderRefresh") : null;
        Bundle args3 = getArguments();
        orderName = args3 != null ? args3.getString("orderName") : null;
        EventBus.getDefault().register(this);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so each tab page has
        // its own instance and its own paging state.
        viewModel = ViewModelProviders.of(this).get(OrderViewModel.class);
        viewModel.getOrderList().observe(this, new Observer() {
            @Override
            public void onChanged(Object object) {
                MultiTypeList data = (MultiTypeList) object;
                onDataChanged(data);
            }

            public final void onDataChanged(MultiTypeList data) {
                OrderListFragment.this.setData(data);
            }
        });
        // The first page is requested after the observer is attached, so its result reaches
        // setData.
        viewModel.loadFirstPage(orderType);
    }

    @Subscribe
    public final void onEvent(MembershipEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        String eAction = event.action;
        // TextUtils.equals accepts null, so a page whose refresh flag is null never reloads on
        // this event.
        if (TextUtils.equals("action_user_evaluate_done", eAction)
                && TextUtils.equals("1", refresh)) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void setData(MultiTypeList data) {
        Intrinsics.checkNotNullParameter(data, "data");
        showLoadingTips();
        // Compares the delivered page's size with pageSize. With a pageSize of 10, a page of 7
        // items takes the first branch and a page of 10 takes the second.
        if (pageSize > data.size()) {
            showLoadMore();
        } else {
            hideLoadMore();
        }
        items.addAll(data);
        // When the list is still empty after the append, a single empty-state model is shown
        // instead.
        if (items.size() <= 0) {
            items.add(new OrderEmptyProvider.EmptyModel());
        }
        // The whole accumulated list is passed each time, not only the new page.
        setItems(items);
        stopRefresh();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
