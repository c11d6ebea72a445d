/*
 * Shows a pull-to-refresh, paged list of car sources backed by a CarSourceListViewModel that is
 * built over a repository the subclass supplies. onCreateView inflates the layout only once, then
 * runs initView (views, adapter, footer, pull handler and LiveData observers), then the subclass's
 * initData, then starts an automatic refresh. A pull-down, the no-network retry and any
 * CollectEvent all call refresh(true) on the view model, and the footer's load-more callback calls
 * refresh(false). Observers turn the view model's state streams into loading-view and footer
 * changes, replace the whole list from getItems and append pages from getPagedItems. The fragment
 * registers with the default EventBus in every onCreateView and unregisters in every
 * onDestroyView.
 */
package com.dratetia.module.usedcartrader.ui.fragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.module.usedcartrader.adpter.CarSourceListAdapter;
import com.dratetia.module.usedcartrader.event.CollectEvent;
import com.dratetia.module.usedcartrader.lifecircle.CLUCOffNullObserver;
import com.dratetia.module.usedcartrader.lifecircle.CarSourceViewModelFactory;
import com.dratetia.module.usedcartrader.repository.FavoriteCarsSource;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.viewmodel.CarSourceListViewModel;
import com.dratetia.module.usedcartrader.views.ptr.DratetiaPtrRefresh;
import com.dratetia.support.courier.CourierAppInfo;
import com.dratetia.support.courier.CourierManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the repository, the list type and initData; the type is passed to the adapter
 * and also changes how an error that has a message is shown.
 */
public abstract class CarSourceListFragment extends Fragment {
    /**
     * One-element array describing the lazily delegated adapter property; getAdapter reads index 0
     * next to the Lazy value.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CarSourceListFragment.class),
            "adapter", "getAdapter()Lcom/dratetia/module/usedcartrader/adpter/CarSourceListAdapter;"))};
    /**
     * Assigned in initView; getViewModel throws UninitializedPropertyAccessException if it is read
     * before then, and the other view fields below follow the same rule.
     */
    protected CarSourceListViewModel viewModel;
    protected DratetiaPtrRefresh refreshLayout;
    protected TextView hintTextView;
    protected RecyclerView recyclerView;
    protected LoadingDataTipsView loadingView;
    protected LoadMoreView footView;
    /**
     * Non-null after the first onCreateView, which makes later calls skip inflation and
     * initialization and return this same view.
     */
    private View contentView;
    private HashMap viewCache;
    /**
     * The adapter is built on the first getAdapter call, which happens in initView after viewModel
     * is set; building it in the constructor would throw, because the initializer reads
     * getViewModel.
     */
    private final Lazy adapterLazy;

    public CarSourceListFragment() {
        // Lazily creates the adapter for this list type
        final class AdapterInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return createAdapter();
            }

            /**
             * Reads getType and getViewModel, so it may only run once initView has assigned the
             * view model.
             */
            public final CarSourceListAdapter createAdapter() {
                return new CarSourceListAdapter(CarSourceListFragment.this.getType(),
                        CarSourceListFragment.this.getViewModel());
            }

            AdapterInitializer() {
                // Arity 0, matching Function0.
                super(0);
            }
        }
        // LazyKt.lazy uses the synchronized mode by default, so the adapter is created at most
        // once per fragment instance.
        adapterLazy = LazyKt.lazy(new AdapterInitializer());
    }

    /**
     * Static bridges that let the nested callback classes reach the private loadMore and refresh
     * methods.
     */
    public static final void callLoadMore(CarSourceListFragment fragment) {
        fragment.loadMore();
    }

    public static final void callRefresh(CarSourceListFragment fragment) {
        fragment.refresh();
    }

    protected final CarSourceListViewModel getViewModel() {
        CarSourceListViewModel carSourceListViewModel = this.viewModel;
        if (carSourceListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return carSourceListViewModel;
    }

    protected final void setViewModel(CarSourceListViewModel carSourceListViewModel) {
        // A null argument is rejected with an exception before the field is written.
        Intrinsics.checkParameterIsNotNull(carSourceListViewModel, "<set-?>");
        this.viewModel = carSourceListViewModel;
    }

    protected final TextView getHintTextView() {
        TextView textView = this.hintTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hintTextView");
        }
        return textView;
    }

    protected final void setHintTextView(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.hintTextView = textView;
    }

    protected final DratetiaPtrRefresh getRefreshLayout() {
        DratetiaPtrRefresh dratetiaPtrRefresh = this.refreshLayout;
        if (dratetiaPtrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        }
        return dratetiaPtrRefresh;
    }

    protected final void setRefreshLayout(DratetiaPtrRefresh dratetiaPtrRefresh) {
        Intrinsics.checkParameterIsNotNull(dratetiaPtrRefresh, "<set-?>");
        this.refreshLayout = dratetiaPtrRefresh;
    }

    protected final RecyclerView getRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        return recyclerView;
    }

    protected final void setRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "<set-?>");
        this.recyclerView = recyclerView;
    }

    protected final LoadingDataTipsView getLoadingView() {
        LoadingDataTipsView loadingDataTipsView = this.loadingView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return loadingDataTipsView;
    }

    protected final void setLoadingView(LoadingDataTipsView loadingDataTipsView) {
        Intrinsics.checkParameterIsNotNull(loadingDataTipsView, "<set-?>");
        this.loadingView = loadingDataTipsView;
    }

    protected final LoadMoreView getFootView() {
        LoadMoreView loadMoreView = this.footView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return loadMoreView;
    }

    protected final void setFootView(LoadMoreView loadMoreView) {
        Intrinsics.checkParameterIsNotNull(loadMoreView, "<set-?>");
        this.footView = loadMoreView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and all wiring are done only when contentView is still null.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The content view is kept across view recreation and only built once
        if (this.contentView == null) {
            View view = inflater.inflate(com.dratetia.module.usedcartrader.R.layout.cluct_fragment_car_source_list, container,
                    false);
            Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026e_list, container, false)");
            this.contentView = view;
            // initView runs before initData, so the subclass's initData can already use the view
            // model, views and adapter.
            initView();
            initData();
            DratetiaPtrRefresh dratetiaPtrRefresh = this.refreshLayout;
            if (dratetiaPtrRefresh == null) {
                Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
            }
            // Runs after initView has installed the PtrHandler, so the first load goes through the
            // same onRefreshBegin path as a user's pull-down.
            dratetiaPtrRefresh.autoRefresh();
        }
        // Each onCreateView registers once and each onDestroyView unregisters once; keeping this
        // pairing avoids a second registration, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
        View view = this.contentView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        return view;
    }

    /**
     * The view model is resolved first because the adapter's lazy initializer needs it; the
     * adapter is then created while views are bound, and the footer, pull handler and observers
     * are wired after that.
     */
    private final void initView() {
        Fragment fragment = (Fragment) this;
        CourierManager courierManager = CourierManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(courierManager, "Courier.getInstance()");
        CourierAppInfo appInfo = courierManager.getAppInfo();
        Intrinsics.checkExpressionValueIsNotNull(appInfo, "Courier.getInstance().appConstant");
        Application application = appInfo.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "Courier.getInstance().appConstant.application");
        FavoriteCarsSource repository = getRepository();
        // ViewModelProviders scopes the view model to this fragment, so the same instance is
        // returned while the fragment lives; the factory receives the application and the
        // subclass's repository.
        ViewModel model = ViewModelProviders.of(fragment,
                (ViewModelProvider.Factory) new CarSourceViewModelFactory(application, repository))
                .get(CarSourceListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026istViewModel::class.java)");
        this.viewModel = (CarSourceListViewModel) model;
        View content = this.contentView;
        if (content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View hintView = content.findViewById(com.dratetia.module.usedcartrader.R.id.hint_text);
        Intrinsics.checkExpressionValueIsNotNull(hintView, "contentView.findViewById(R.id.hint_text)");
        this.hintTextView = (TextView) hintView;
        View content2 = this.contentView;
        if (content2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View listView = content2.findViewById(com.dratetia.module.usedcartrader.R.id.car_list);
        Intrinsics.checkExpressionValueIsNotNull(listView, "contentView.findViewById(R.id.car_list)");
        this.recyclerView = (RecyclerView) listView;
        View content3 = this.contentView;
        if (content3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View tipsView = content3.findViewById(com.dratetia.module.usedcartrader.R.id.loading_view);
        Intrinsics.checkExpressionValueIsNotNull(tipsView, "contentView.findViewById(R.id.loading_view)");
        this.loadingView = (LoadingDataTipsView) tipsView;
        View content4 = this.contentView;
        if (content4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        View refreshView = content4.findViewById(com.dratetia.module.usedcartrader.R.id.refresh);
        Intrinsics.checkExpressionValueIsNotNull(refreshView, "contentView.findViewById(R.id.refresh)");
        this.refreshLayout = (DratetiaPtrRefresh) refreshView;
        RecyclerView list = this.recyclerView;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        Context context = getContext();
        // A LinearLayoutManager built only from a context lays rows out vertically.
        list.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(context));
        RecyclerView list2 = this.recyclerView;
        if (list2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        // This first getAdapter call creates the adapter through adapterLazy.
        list2.setAdapter((RecyclerView.Adapter) getAdapter());
        Context footContext = getContext();
        int cluct_selector_list_item_white_gray = com.dratetia.module.usedcartrader.R.drawable.cluct_selector_list_item_white_gray;
        RecyclerView list3 = this.recyclerView;
        if (list3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        // The footer view gets the row selector drawable and the recycler view it belongs to.
        LoadMoreView loadMoreView = new LoadMoreView(footContext,
                cluct_selector_list_item_white_gray, list3);
        this.footView = loadMoreView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        CarSourceListFragment self = (CarSourceListFragment) this;
        // Reference to loadMore() used as the foot view's "load more" callback
        final class LoadMoreReference extends FunctionReference implements Function0 {
            @Override
            public Object invoke() {
                loadMore();
                return Unit.INSTANCE;
            }

            public final void loadMore() {
                CarSourceListFragment.callLoadMore((CarSourceListFragment) receiver);
            }

            LoadMoreReference(CarSourceListFragment fragment) {
                super(0, fragment);
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(CarSourceListFragment.class);
            }

            @Override
            public final String getName() {
                return "loadMore";
            }

            @Override
            public final String getSignature() {
                return "loadMore()V";
            }
        }
        Function0 loadMoreFunction = new LoadMoreReference(self);
        // A tap on the footer's load-more goes through LoadMoreReference to loadMore, which asks
        // the view model for the next page with refresh(false).
        loadMoreView.setOnMoreListener(() -> loadMoreFunction.invoke());
        FootProvider provider = new FootProvider();
        LoadMoreView footView = this.footView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        // Every FootItem in the adapter is drawn through this provider with the single shared
        // footView.
        provider.setFootView((View) footView);
        getAdapter()
                .register(FootItem.class,
                (ItemProvider) provider);
        DratetiaPtrRefresh dratetiaPtrRefresh = this.refreshLayout;
        if (dratetiaPtrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        }
        dratetiaPtrRefresh.setPtrHandler((PtrHandler) new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always reloads from the first page with refresh(true).
                CarSourceListFragment.this.getViewModel().refresh(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list content can be pulled down, as judged
                // by the default handler.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        CarSourceListViewModel model1 = this.viewModel;
        if (model1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The state LiveData returned by getFooterState drives the full-page loading view, the
        // list's visibility and the end of the pull animation.
        LiveData<UiState> refreshState = model1.getFooterState();
        LifecycleOwner owner = (LifecycleOwner) this;
        final class RefreshStateObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onStateChanged((UiState) o);
                return Unit.INSTANCE;
            }

            public final void onStateChanged(UiState state) {
                // Runs for every state, Loading included, so the pull header is closed whatever
                // state arrives.
                CarSourceListFragment.this.getRefreshLayout().refreshComplete();
                if (Intrinsics.areEqual(state, UiState.Loading.INSTANCE)) {
                    CarSourceListFragment.this.getLoadingView().showLoading();
                } else if (state instanceof UiState.Error) {
                    UiState.Error error = (UiState.Error) state;
                    CharSequence sequence = error.getMessage();
                    // A null or blank message (for example "   ") shows the no-network view, whose
                    // tap calls refresh(true); a message with visible text is shown as text
                    // instead.
                    if (sequence == null || StringsKt.isBlank(sequence)) {
                        CarSourceListFragment.this.getLoadingView()
                                .showNoNetRetry((LoadingDataTipsView.NoNetTouchListener) new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public final void onNoNetTouch() {
                                CarSourceListFragment.callRefresh(CarSourceListFragment.this);
                            }
                        });
                    } else if (CarSourceListFragment.this.getType() != 4) {
                        CarSourceListFragment.this.getLoadingView().showError(error.getMessage());
                    } else {
                        CarSourceListFragment.this.getLoadingView().showMessage(error.getMessage(), 0);
                    }
                    // The list is hidden on any error and made visible again only when Success
                    // arrives.
                    ViewExtKt.gone((View) CarSourceListFragment.this.getRecyclerView());
                } else if (Intrinsics.areEqual(state, UiState.Success.INSTANCE)) {
                    CarSourceListFragment.this.getLoadingView().hide();
                    CarSourceListFragment.this.getRecyclerView().setVisibility(View.VISIBLE);
                } else if (Intrinsics.areEqual(state, UiState.Empty.INSTANCE)) {
                    // Empty hides the loading view but leaves the recycler view's visibility as it
                    // was.
                    CarSourceListFragment.this.getLoadingView().hide();
                    // On Empty the backing item list is cleared directly and the adapter is
                    // notified so the view drops the old rows.
                    CarSourceListFragment.this.getAdapter().getDataList().clear();
                    ((RecyclerView.Adapter) CarSourceListFragment.this.getAdapter()).notifyDataSetChanged();
                }
            }

            RefreshStateObserver() {
                super(1);
            }
        }
        Function1 refreshStateHandler = new RefreshStateObserver();
        // The Kotlin handler is wrapped so it can be registered as a LiveData Observer tied to
        // this fragment's lifecycle.
        refreshState.observe(owner, (Observer) new CLUCOffNullObserver<>(refreshStateHandler));
        CarSourceListViewModel model2 = this.viewModel;
        if (model2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<UiState> loadMoreState = model2.getLoadState();
        final class LoadMoreStateObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onStateChanged((UiState) o);
                return Unit.INSTANCE;
            }

            /**
             * Success shows the footer's more state, Empty shows the no-more state with empty
             * text, and Error shows a fixed message with true; Loading matches no branch and
             * leaves the footer as it is.
             */
            public final void onStateChanged(UiState state) {
                if (Intrinsics.areEqual(state, UiState.Success.INSTANCE)) {
                    CarSourceListFragment.this.getFootView().showMore(false);
                } else if (Intrinsics.areEqual(state,
                        UiState.Empty.INSTANCE)) {
                    CarSourceListFragment.this.getFootView().showNoMore("");
                } else if (state instanceof UiState.Error) {
                    CarSourceListFragment.this.getFootView().showMessage("\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d", true);
                }
            }

            LoadMoreStateObserver() {
                super(1);
            }
        }
        Function1 loadMoreStateHandler = new LoadMoreStateObserver();
        loadMoreState.observe(owner, (Observer) new CLUCOffNullObserver<>(loadMoreStateHandler));
        CarSourceListViewModel model3 = this.viewModel;
        if (model3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        model3.getItems().observe(owner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                onListChanged((MultiTypeList) o);
            }

            // getItems replaces the whole adapter contents; a null list changes nothing.
            public final void onListChanged(MultiTypeList list) {
                if (list != null) {
                    CarSourceListFragment.this.getAdapter().replaceItems(list);
                }
            }
        });
        CarSourceListViewModel model4 = this.viewModel;
        if (model4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData<MultiTypeList> moreData = model4.getPagedItems();
        final class MoreDataObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onListChanged((MultiTypeList) o);
                return Unit.INSTANCE;
            }

            /**
             * getPagedItems appends a page to the current rows rather than replacing them; a null
             * page is ignored.
             */
            public final void onListChanged(MultiTypeList list) {
                if (list != null) {
                    CarSourceListFragment.this.getAdapter().addItems(list);
                }
            }

            MoreDataObserver() {
                super(1);
            }
        }
        Function1 moreDataHandler = new MoreDataObserver();
        moreData.observe(owner, (Observer) new CLUCOffNullObserver<>(moreDataHandler));
        CarSourceListViewModel model5 = this.viewModel;
        if (model5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        model5.getTitle().observe(owner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                onHintChanged((String) o);
            }

            // The hint is hidden only when it is null or has length 0; a hint of " " has length 1,
            // so it stays visible as a blank line.
            public final void onHintChanged(String hint) {
                TextView hintTextView = CarSourceListFragment.this.getHintTextView();
                CharSequence sequence = hint;
                hintTextView.setText(sequence);
                CarSourceListFragment.this.getHintTextView()
                        .setVisibility(sequence == null || sequence.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * refresh(false) asks for the next page, while refresh below passes true to reload from the
     * start.
     */
    private final void loadMore() {
        CarSourceListViewModel carSourceListViewModel = this.viewModel;
        if (carSourceListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        carSourceListViewModel.refresh(false);
    }

    private final void refresh() {
        CarSourceListViewModel carSourceListViewModel = this.viewModel;
        if (carSourceListViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        carSourceListViewModel.refresh(true);
    }

    /**
     * With the default posting thread mode this runs on the thread that posts the CollectEvent,
     * and it only receives events between onCreateView and onDestroyView.
     */
    @Subscribe
    public final void loadCollect(CollectEvent collectEvent) {
        Intrinsics.checkParameterIsNotNull(collectEvent, "event");
        // Any CollectEvent reloads the list from the first page.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters to match the register in onCreateView; contentView and the observers' wiring
        // are kept, so a later onCreateView only registers again.
        EventBus.getDefault().unregister(this);
        clearCachedViews();
    }

    /**
     * Called once, right after initView and before the automatic refresh starts.
     */
    public abstract void initData();

    /**
     * Clears viewCache only if it has been allocated; a null map is left as it is.
     */
    public void clearCachedViews() {
        HashMap map = this.viewCache;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Returns the single adapter, building it on the first call through adapterLazy.
     */
    protected final CarSourceListAdapter getAdapter() {
        Lazy lazy = this.adapterLazy;
        KProperty kProperty = delegatedProperties[0];
        return (CarSourceListAdapter) lazy.getValue();
    }

    /**
     * Called on each initView run to build the view model factory.
     */
    public abstract FavoriteCarsSource getRepository();

    /**
     * Passed to the adapter, and compared with 4 when an error with a message is shown.
     */
    protected abstract int getType();
}
