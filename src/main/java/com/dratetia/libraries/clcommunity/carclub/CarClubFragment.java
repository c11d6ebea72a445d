/*
 * Shows a pull-to-refresh list of car clubs fed by a CarClubViewModel, with a filter tab header, a
 * load-more footer, and sharing of a tapped club to WeChat. onCreateView registers the fragment on
 * the default EventBus, builds and wires the views in initViews, then observeViewModel subscribes
 * to four LiveData streams and starts loading with resetPosition. Every filter change (tab
 * callbacks, CityEvent, CarTypeEvent), pull-to-refresh and no-network retry writes into the view
 * model's params map where needed and then calls resetPosition; the footer's load-more calls
 * refresh instead. Full lists replace the adapter's items, filtered batches are appended, and
 * onDestroy unregisters from the bus.
 */
package com.dratetia.libraries.clcommunity.carclub;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.clshare.core.ShareCallback;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.CarTypeEvent;
import com.dratetia.libraries.clcommunity.event.CityEvent;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.club.CarClubModel;
import com.dratetia.libraries.clcommunity.ui.adapter.CarClubAdapter;
import com.dratetia.libraries.clcommunity.ui.main.util.CarClubDivItemDecoration;
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh;
import com.dratetia.libraries.clcommunity.widget.TopTabLayout;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.user.Constants;
import com.dratetia.support.clutils.util.LifecycleUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Holds its views in fields set once per view creation, plus a ViewModel and an adapter that are
 * created lazily and then live as long as the fragment instance.
 */
public final class CarClubFragment extends Fragment {
    public static final CarClubFragment.Companion Companion = new CarClubFragment.Companion((DefaultConstructorMarker)null);
    /**
     * Resolved on the first getMViewModel call through ViewModelProviders with this fragment as
     * scope, so every later call returns the same CarClubViewModel instance.
     */
    private final Lazy viewModelLazy;
    /**
     * The view fields stay null until initViews runs; each use checks for null and throws
     * UninitializedPropertyAccessException instead of an NPE.
     */
    private DratetiaPtrRefresh refreshView;
    private LoadingDataTipsView loadingView;
    private RecyclerView recyclerView;
    private TopTabLayout topTabLayout;
    /**
     * Created once per fragment instance, so the same adapter object is reused if the view is
     * created again.
     */
    private final Lazy adapterLazy;
    private LoadMoreView loadMoreView;

    /**
     * Both lazies only store a factory here, so neither the ViewModelStore nor the adapter is
     * touched until first use.
     */
    public CarClubFragment() {
        this.viewModelLazy = LazyKt.lazy((Function0)(new Function0() {
            @Override
            public Object invoke() {
                return this.create();
            }

            public final CarClubViewModel create() {
                return ViewModelProviders.of((Fragment)CarClubFragment.this).get(CarClubViewModel.class);
            }
        }));
        // clicking a club in the list shares it
        this.adapterLazy = LazyKt.lazy((Function0)(new Function0() {
            @Override
            public Object invoke() {
                return this.create();
            }

            public final CarClubAdapter create() {
                return new CarClubAdapter((Function1)(new Function1() {
                    @Override
                    public Object invoke(Object value) {
                        this.onShare((CarClubModel)value);
                        return Unit.INSTANCE;
                    }

                    public final void onShare(CarClubModel it) {
                        // Rejects a null model from the adapter, so shareToWeChat always receives
                        // a real CarClubModel.
                        Intrinsics.checkParameterIsNotNull(it, "");
                        CarClubFragment.this.shareToWeChat(it);
                    }
                }));
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_car_club, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflatedView, "rootView");
        View rootView = inflatedView;
        // onCreateView can run again while the fragment instance lives, but unregistering only
        // happens in onDestroy; EventBus throws if the same subscriber registers twice, hence the
        // check.
        if(!EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().register((Object)this);
        }

        // initViews must come first: the observers set up next dereference refreshView,
        // loadingView and loadMoreView, and observeViewModel ends by triggering a load.
        this.initViews(rootView);
        this.observeViewModel();
        return rootView;
    }

    /**
     * Does nothing if the host activity is already destroyed. Otherwise asks the WeChat SDK
     * whether the app is installed; if not, shows a tip; if so, shares a web page built from the
     * club's fid through ShareClient.
     */
    private final void shareToWeChat(CarClubModel model) {
        if(!LifecycleUtils.isActivityDestroyed((Activity)this.getActivity())) {
            FragmentActivity currentActivity = this.getActivity();
            // getActivity returns null once the fragment is detached; this path throws
            // NullPointerException rather than continuing.
            if(currentActivity == null) {
                Intrinsics.throwNpe();
            }

            IWXAPI api = WXAPIFactory.createWXAPI((Context)currentActivity, "");
            Intrinsics.checkExpressionValueIsNotNull(api, "");
            if(!api.isWXAppInstalled()) {
                currentActivity = this.getActivity();
                if(currentActivity == null) {
                    Intrinsics.throwNpe();
                }

                Tips.explain((Context)currentActivity, "");
            } else {
                ShareClient client = ShareClient.Companion.getInstance();
                currentActivity = this.getActivity();
                if(currentActivity == null) {
                    Intrinsics.throwNpe();
                }

                Activity activity = currentActivity;
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                // Concatenating with a string turns the fid into text whatever its numeric type.
                // Only onError reacts; completion and cancel are ignored.
                client.shareWebPage(activity, "", "" + model.getFid(), 0, (ShareCallback)(new ShareCallback() {
                    @Override
                    public void onComplete(Bundle values) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(int code, String error) {
                        Activity errorActivity = CarClubFragment.this.getActivity();
                        if(errorActivity == null) {
                            Intrinsics.throwNpe();
                        }

                        // A null error text is replaced so Tips.explain always receives a non-null
                        // string.
                        String message = error;
                        if(error == null) {
                            message = "";
                        }

                        Tips.explain((Context)errorActivity, message);
                    }
                }));
            }
        }

    }

    /**
     * All four observers use the view's lifecycle owner, so they are dropped when the view is
     * destroyed and a recreated view does not collect duplicate observers.
     */
    private final void observeViewModel() {
        // filteredState drives the full-screen tips view, while state, below, drives only the
        // footer.
        this.getMViewModel().getFilteredState().observe(this.getViewLifecycleOwner(), (Observer)(new OffNullObserver((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.update((ViewState)value);
                return Unit.INSTANCE;
            }

            public final void update(ViewState it) {
                // Runs before the state checks, so the pull-to-refresh header is released for
                // every state, including ones no branch handles.
                CarClubFragment.this.refreshView.refreshComplete();
                // Hidden shows the empty alert, Empty shows a no-network retry whose tap calls
                // resetPosition, Error shows its message (empty text if null); any other state
                // leaves the tips view as it is.
                if(Intrinsics.areEqual(it, ViewState.Hidden.INSTANCE)) {
                    CarClubFragment.this.loadingView.showAlert("", R.drawable.m_ct_alert_empty_cc);
                } else if(Intrinsics.areEqual(it, ViewState.Empty.INSTANCE)) {
                    CarClubFragment.this.loadingView.showNoNetRetry((LoadingDataTipsView.NoNetTouchListener)(new LoadingDataTipsView.NoNetTouchListener() {
                        @Override
                        public final void onNoNetTouch() {
                            CarClubFragment.this.getMViewModel().resetPosition();
                        }
                    }));
                } else if(it instanceof ViewState.Error) {
                    LoadingDataTipsView tipsView = CarClubFragment.this.loadingView;
                    String message = ((ViewState.Error)it).getMessage();
                    if(message == null) {
                        message = "";
                    }

                    tipsView.showError(message);
                }

            }
        }))));
        this.getMViewModel().getState().observe(this.getViewLifecycleOwner(), (Observer)(new OffNullObserver((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.update((ViewState)value);
                return Unit.INSTANCE;
            }

            public final void update(ViewState it) {
                // Hidden hides the footer, while Empty and Error both show the footer message;
                // other states leave it unchanged.
                if(Intrinsics.areEqual(it, ViewState.Hidden.INSTANCE)) {
                    CarClubFragment.this.hideFooter();
                } else if(Intrinsics.areEqual(it, ViewState.Empty.INSTANCE)) {
                    CarClubFragment.this.showFooterMessage();
                } else if(it instanceof ViewState.Error) {
                    CarClubFragment.this.showFooterMessage();
                }

            }
        }))));
        this.getMViewModel().getClubs().observe(this.getViewLifecycleOwner(), (Observer)(new OffNullObserver((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.update((List)value);
                return Unit.INSTANCE;
            }

            // Handles a full result that replaces the list. For a non-empty list the tips view is
            // hidden and the footer depends on size: 7 items hide the footer, while 10 or more
            // keep it offering more.
            public final void update(List it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "");
                if(!it.isEmpty()) {
                    CarClubFragment.this.loadingView.hideContent();
                    if(it.size() < 10) {
                        CarClubFragment.this.hideFooter();
                    } else {
                        CarClubFragment.this.loadMoreView.showMore(false);
                    }
                } else {
                    // An empty list hides the footer but leaves the tips view as filteredState set
                    // it.
                    CarClubFragment.this.hideFooter();
                }

                // Runs for empty lists too, so an empty result clears the rows shown before.
                CarClubFragment.this.getMAdapter().setItems(it);
            }
        }))));
        this.getMViewModel().getFilteredClubs().observe(this.getViewLifecycleOwner(), (Observer)(new OffNullObserver((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.update((List)value);
                return Unit.INSTANCE;
            }

            // Decides the footer by the size of the appended batch, not the total: with 30 rows
            // shown, a batch of 4 hides the footer. An empty batch is also under 10 and hides it.
            public final void update(List it) {
                if(it.size() < 10) {
                    CarClubFragment.this.hideFooter();
                } else {
                    CarClubFragment.this.loadMoreView.showMore(false);
                }

                CarClubFragment.this.getMAdapter().appendItems(it);
            }
        }))));
        // Starts the first load once every observer is attached; the same call restarts loading
        // after each filter change.
        this.getMViewModel().resetPosition();
    }

    /**
     * Shared by the Empty and Error branches of the state observer; throws if called before
     * initViews created the footer.
     */
    private final void showFooterMessage() {
        LoadMoreView footerView = this.loadMoreView;
        if(this.loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mYFootView");
        }

        footerView.showMessage("", true);
    }

    /**
     * Used when a batch is short, a list is empty or the state is Hidden.
     */
    private final void hideFooter() {
        LoadMoreView footerView = this.loadMoreView;
        if(this.loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mYFootView");
        }

        footerView.hide();
    }

    /**
     * Order matters: views are found first, the footer and header are built and attached to the
     * adapter, and only then is the adapter set on the RecyclerView.
     */
    private final void initViews(View rootView) {
        View foundView = rootView.findViewById(R.id.clRefresh);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "rootView.findViewById(R.id.clRefresh)");
        this.refreshView = (DratetiaPtrRefresh)foundView;
        foundView = rootView.findViewById(R.id.loadingView);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "rootView.findViewById(R.id.loadingView)");
        this.loadingView = (LoadingDataTipsView)foundView;
        foundView = rootView.findViewById(R.id.rc_car_club);
        Intrinsics.checkExpressionValueIsNotNull(foundView, "rootView.findViewById(R.id.rc_car_club)");
        this.recyclerView = (RecyclerView)foundView;
        RecyclerView listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        Context context = this.getContext();
        listView.addItemDecoration((RecyclerView.ItemDecoration)(new CarClubDivItemDecoration(context)));
        listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        context = this.getContext();
        listView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        // The footer is given the RecyclerView it belongs to; its load-more callback asks the view
        // model to refresh, unlike pull-to-refresh, which calls resetPosition.
        this.loadMoreView = new LoadMoreView((Context)this.getActivity(), R.drawable.clcom_selector_list_item_white_gray, this.recyclerView);
        LoadMoreView footerView = this.loadMoreView;
        if(this.loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mYFootView");
        }

        footerView.setOnMoreListener((LoadMoreView.OnMoreListener)(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                CarClubFragment.this.getMViewModel().refresh();
            }
        }));
        // The filter tab bar is built in code rather than found in the layout, and is added below
        // as the adapter's header so it scrolls with the list.
        this.topTabLayout = new TopTabLayout(this.getContext());
        TopTabLayout tabView = this.topTabLayout;
        if(this.topTabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCarClubTopTabView");
        }

        // A reset from the tab bar only calls resetFilters; unlike the other filter callbacks it
        // does not call resetPosition here.
        tabView.setMResetListener((Function0)(new Function0() {
            @Override
            public Object invoke() {
                this.reset();
                return Unit.INSTANCE;
            }

            public final void reset() {
                CarClubFragment.this.getMViewModel().resetFilters();
            }
        }));
        tabView = this.topTabLayout;
        if(this.topTabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCarClubTopTabView");
        }

        tabView.setMSelectMineJoin((Function1)(new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onMineJoinChanged(((Boolean)value).booleanValue());
                return Unit.INSTANCE;
            }

            // The join filter is sent as the string "1" when checked and "0" otherwise, then
            // loading restarts.
            public final void onMineJoinChanged(boolean it) {
                if(it) {
                    CarClubFragment.this.getMViewModel().getParams().put("is_join", "1");
                } else {
                    CarClubFragment.this.getMViewModel().getParams().put("is_join", "0");
                }

                CarClubFragment.this.getMViewModel().resetPosition();
            }
        }));
        // Header and footer are added before setAdapter, so the first layout already includes
        // both.
        this.getMAdapter().addFooter((View)this.loadMoreView);
        this.getMAdapter().addHeader((View)this.topTabLayout);
        listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        listView.setAdapter((RecyclerView.Adapter)this.getMAdapter());
        DratetiaPtrRefresh refresh = this.refreshView;
        if(this.refreshView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshView");
        }

        // checkContentCanBePulledDown allows a pull only when the list content cannot scroll
        // further up, so pulling mid-list scrolls instead of refreshing.
        refresh.setPtrHandler((PtrHandler)(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Intrinsics.checkParameterIsNotNull(frame, "frame");
                Intrinsics.checkParameterIsNotNull(content, "content");
                Intrinsics.checkParameterIsNotNull(header, "header");
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Intrinsics.checkParameterIsNotNull(frame, "frame");
                CarClubFragment.this.refreshData();
            }
        }));
    }

    /**
     * Pull-to-refresh restarts loading the same way filter changes do.
     */
    private final void refreshData() {
        this.getMViewModel().resetPosition();
    }

    /**
     * Handles a city chosen elsewhere and delivered over EventBus: updates the tab label, stores
     * the city id in the query params and restarts loading.
     */
    @Subscribe
    public final void onSelectCity(CityEvent cityEvent) {
        Intrinsics.checkParameterIsNotNull(cityEvent, "cityEvent");
        TopTabLayout tabView = this.topTabLayout;
        if(this.topTabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCarClubTopTabView");
        }

        tabView.setCity(cityEvent);
        // The params map belongs to the view model, so the value stays in place for every later
        // load until it is overwritten.
        this.getMViewModel().getParams().put("city_id", cityEvent.getCityId());
        this.getMViewModel().resetPosition();
    }

    @Subscribe
    public final void onSelectCarType(CarTypeEvent carTypeEvent) {
        Intrinsics.checkParameterIsNotNull(carTypeEvent, "carTypeEvent");
        TopTabLayout tabView = this.topTabLayout;
        if(this.topTabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCarClubTopTabView");
        }

        // Same flow as the city event: the tab shows the chosen car type and its car id goes into
        // the params before loading restarts.
        tabView.setCarType(carTypeEvent);
        this.getMViewModel().getParams().put("", carTypeEvent.getCarId());
        this.getMViewModel().resetPosition();
    }

    @Subscribe
    public final void onEvent(Constants event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        RecyclerView listView = this.recyclerView;
        if(this.recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView; the fragment stays subscribed while its
        // view is gone but the instance remains.
        EventBus.getDefault().unregister((Object)this);
        super.onDestroy();
    }

    /**
     * Each call returns the single adapter instance from adapterLazy.
     */
    private final CarClubAdapter getMAdapter() {
        return (CarClubAdapter)this.adapterLazy.getValue();
    }

    private final CarClubViewModel getMViewModel() {
        return (CarClubViewModel)this.viewModelLazy.getValue();
    }

    /**
     * newInstance attaches an empty Bundle as arguments; the fragment reads no arguments in this
     * code.
     */
    public static final class Companion {
        public final CarClubFragment newInstance() {
            Bundle bundle = new Bundle();
            CarClubFragment fragment = new CarClubFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
            super();
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one so the
         * static Companion field can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
