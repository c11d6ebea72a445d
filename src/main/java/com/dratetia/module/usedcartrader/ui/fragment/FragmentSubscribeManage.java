/*
 * Shows the user's subscriptions in a RecyclerView and lets the user add a new one. onCreateView
 * registers the fragment on the default EventBus and inflates the layout. onViewCreated then binds
 * the views, gets the fragment-scoped SubScribeViewModel and builds an adapter that renders both
 * subscription items and an empty-state item. It asks the view model to refresh and observes its
 * item LiveData, so each new list passes through SubscribeListUpdater into the adapter. An
 * EventStub on the bus triggers another refresh, and onDestroyView unregisters from the bus.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.event.EventStub;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter;
import com.dratetia.module.usedcartrader.adpter.provider.NoCollectionProvider;
import com.dratetia.module.usedcartrader.adpter.provider.SubscribeItemProvider;
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver;
import com.dratetia.module.usedcartrader.model.CarSourceEmptyData;
import com.dratetia.module.usedcartrader.model.SubscribeItemBean;
import com.dratetia.module.usedcartrader.ui.activity.ChangeSubscribeActivity;
import com.dratetia.module.usedcartrader.ui.base.BaseFragment;
import com.dratetia.module.usedcartrader.utils.EventTracker;
import com.dratetia.module.usedcartrader.viewmodel.SubScribeViewModel;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentSubscribeManage extends BaseFragment {
    private HashMap cachedViews;

    private RecyclerView subscribeList;
    private TextView addSubButton;
    private SubScribeViewModel viewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This registration is undone in onDestroyView, so the fragment receives bus events only
        // while its view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.cluct_fragment_subscibre_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.subscribeList = (RecyclerView) view.findViewById(R.id.subscribeList);
        this.addSubButton = (TextView) view.findViewById(R.id.addSub);

        // The view model is scoped to the fragment rather than its view. A recreated view gets the
        // same instance back, and the same instance is handed to SubscribeItemProvider.
        ViewModel viewModel = ViewModelProviders.of((Fragment) this).get(SubScribeViewModel.class);
        this.viewModel = (SubScribeViewModel) viewModel;

        SimpleMultiAdapter adapter = new SimpleMultiAdapter();

        this.subscribeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each data class is mapped to the provider that renders it; CarSourceEmptyData is the
        // placeholder type that SubscribeListUpdater adds when the list is empty.
        adapter.register(CarSourceEmptyData.class, new NoCollectionProvider(0));
        SubScribeViewModel subScribeViewModel = this.viewModel;
        adapter.register(SubscribeItemBean.class, new SubscribeItemProvider(subScribeViewModel));
        this.subscribeList.setAdapter(adapter);

        SubScribeViewModel subScribeViewModel2 = this.viewModel;
        // The refresh starts before the observer is attached; the LiveData keeps its latest value,
        // so the result still reaches the adapter once observation begins.
        subScribeViewModel2.refresh();

        SubScribeViewModel subScribeViewModel3 = this.viewModel;
        LiveData<MultiTypeList> subscribeItems = subScribeViewModel3.getSubscribeItems();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Function1 function1 = new SubscribeListUpdater(adapter);
        // The observer is tied to the fragment's view lifecycle, and CLUCOffNullObserver wraps the
        // updater that pushes new items into the adapter.
        subscribeItems.observe(lifecycleOwner, (Observer) new CLUCOffNullObserver(function1));


        // The activity may be null once the fragment is detached, so a tap in that state neither
        // navigates nor records an event.
        this.addSubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = FragmentSubscribeManage.this.getActivity();
                if (activity != null) {
                    ChangeSubscribeActivity.Companion companion = ChangeSubscribeActivity.Companion;
                    companion.start((Context) activity, null);
                    // EventTracker sends the label as a parameter key with the value 1.0 under the
                    // given event id.
                    EventTracker.trackEvent(FragmentSubscribeManage.this.getContext(), "732_carC2C_submanage", "添加订阅");
                }
            }
        });
    }

    /**
     * Any EventStub posted on the default bus while the view exists reloads the list; the new
     * items arrive through the LiveData observer set up in onViewCreated.
     */
    @Subscribe
    public final void onReloadView(EventStub event) {
        this.viewModel.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this call the bus would keep a reference to the fragment, and refreshes would
        // continue after the view is gone.
        EventBus.getDefault().unregister(this);
        clearCachedViews();
    }

    public void clearCachedViews() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
