/*
 * Shows a pull-to-refresh, load-more list of recommended community items, fed by a
 * RecommendViewModel and kept current by EventBus events. onCreateView inflates the layout once
 * and then runs initViews, which binds the widgets and registers with EventBus, and after it
 * initViewModel, which starts the first load and observes three LiveData streams: the first-page
 * list, pull-refresh results and next-page results. Each stream's observer turns a Resource status
 * into adapter updates and into states of the tips view or the footer. The static accessors let
 * the anonymous listeners reach the late-set fields, throwing if a field has not been assigned
 * yet. onDestroy ends the EventBus registration.
 */
package com.dratetia.libraries.clcommunity.ui.main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent;
import com.dratetia.libraries.clcommunity.event.DelReplyEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.model.chelunhui.RecommendRefreshEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.adapter.MainRecommendAdapter;
import com.dratetia.libraries.clcommunity.ui.main.util.MainRecommendDecoration;
import com.dratetia.libraries.clcommunity.ui.main.vm.RecommendViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.widget.DratetiaPtrRefresh;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;

import cn.branonex.common.account.user.AccountManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentRecommendMain extends Fragment {
    /**
     * Singleton holder for the factory method, reached from the static newInstance below.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Root view of the fragment, kept across view recreations so that the layout is inflated and
     * wired only once per fragment instance.
     */
    private View mView;
    private DratetiaPtrRefresh mPtrRefresh;
    private RecommendViewModel viewModel;
    private MainRecommendAdapter mAdapter;
    private LoadMoreView mYFootView;
    private RecyclerView mRecyclerView;
    private LoadingDataTipsView alertView;

    /**
     * Entry point used by the pull handler; it only forwards to reloadRecommend.
     */
    public static final void onPullRefresh(FragmentRecommendMain fragment) {
        fragment.reloadRecommend();
    }

    /**
     * Returns the view model, or throws Kotlin's UninitializedPropertyAccessException if
     * initViewModel has not assigned it yet. The accessors below follow the same rule for their
     * own fields.
     */
    public static final RecommendViewModel getViewModel(FragmentRecommendMain fragment) {
        RecommendViewModel model = fragment.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        return model;
    }

    public static final MainRecommendAdapter getAdapter(FragmentRecommendMain fragment) {
        MainRecommendAdapter adapter = fragment.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        return adapter;
    }

    public static final DratetiaPtrRefresh getPtrRefresh(FragmentRecommendMain fragment) {
        DratetiaPtrRefresh refresh = fragment.mPtrRefresh;
        if (refresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPtrRefresh");
        }

        return refresh;
    }

    public static final RecyclerView getRecyclerView(FragmentRecommendMain fragment) {
        RecyclerView recyclerView = fragment.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        return recyclerView;
    }

    public static final LoadMoreView getFootView(FragmentRecommendMain fragment) {
        LoadMoreView footView = fragment.mYFootView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mYFootView");
        }

        return footView;
    }

    public static final LoadingDataTipsView getAlertView(FragmentRecommendMain fragment) {
        LoadingDataTipsView tipsView = fragment.alertView;
        if (tipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }

        return tipsView;
    }

    /**
     * Reuses mView when it already exists. A second call on the same instance therefore returns
     * the same view without inflating again, registering with EventBus again or adding observers
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        boolean created;
        if (this.mView != null) {
            created = true;
        } else {
            created = false;
        }

        if (!created) {
            // Inflated without a parent, so nothing is attached here; the fragment manager
            // attaches the returned view.
            View inflated = inflater.inflate(R.layout.clcom_fragment_list, (ViewGroup) null);
            Intrinsics.checkExpressionValueIsNotNull(inflated, "inflater.inflate(R.layou\u2026lcom_fragment_list, null)");
            this.mView = inflated;
            // initViews must run first, because initViewModel calls alertView at once and its
            // observers use the adapter, the footer and the pull frame.
            this.initViews();
            this.initViewModel();
        }

        View view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        return view;
    }

    /**
     * Looks up the tips view, the pull frame and the RecyclerView, gives the list a vertical
     * linear layout, an adapter and a decoration, and adds a load-more footer. It also connects
     * the pull gesture to reloadRecommend and the footer's request to loadMore.
     */
    private final void initViews() {
        // Registration happens here and only once, because initViews runs only on the first
        // onCreateView; onDestroy removes it.
        EventBus.getDefault().register((Object) this);
        View view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        View found = view.findViewById(R.id.alertview);
        Intrinsics.checkExpressionValueIsNotNull(found, "mView.findViewById(R.id.alertview)");
        this.alertView = (LoadingDataTipsView) found;
        view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        found = view.findViewById(R.id.clMulti_main_ptr_frame);
        Intrinsics.checkExpressionValueIsNotNull(found, "mView.findViewById(R.id.clMulti_main_ptr_frame)");
        this.mPtrRefresh = (DratetiaPtrRefresh) found;
        view = this.mView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mView");
        }

        found = view.findViewById(R.id.mutiRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(found, "mView.findViewById(R.id.mutiRecyclerView)");
        this.mRecyclerView = (RecyclerView) found;
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) this.getActivity());
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        // The adapter receives the fragment itself, not a Context.
        this.mAdapter = new MainRecommendAdapter((Fragment) this);
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        MainRecommendAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        recyclerView.addItemDecoration((RecyclerView.ItemDecoration) (new MainRecommendDecoration()));
        DratetiaPtrRefresh ptrRefresh = this.mPtrRefresh;
        if (ptrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPtrRefresh");
        }

        ptrRefresh.setPtrHandler((PtrHandler) (new PtrHandler() {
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
                // Starts a view-model refresh. Its result reaches the refreshData observer, which
                // ends the pull animation.
                FragmentRecommendMain.onPullRefresh(FragmentRecommendMain.this);
            }
        }));
        ptrRefresh = this.mPtrRefresh;
        if (ptrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPtrRefresh");
        }

        // Lets horizontal swipes pass through instead of being taken as a pull.
        ptrRefresh.disableWhenHorizontalMove(true);
        Context context = (Context) this.getActivity();
        int background = R.drawable.clcom_selector_list_item_white_gray;
        RecyclerView footParent = this.mRecyclerView;
        if (footParent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // The footer is built with the list as its parent and added through the adapter, so it
        // appears after the last item.
        this.mYFootView = new LoadMoreView(context, background, footParent);
        adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        LoadMoreView footView = this.mYFootView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mYFootView");
        }

        adapter.addFooter((View) footView);
        footView = this.mYFootView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mYFootView");
        }

        footView.setOnMoreListener((LoadMoreView.OnMoreListener) (new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                FragmentRecommendMain.getViewModel(FragmentRecommendMain.this).loadMore();
            }
        }));
    }

    /**
     * Gets the view model scoped to this fragment, shows the loading tip, calls loadData for the
     * first page and only then subscribes. Each observer is tied to the fragment's lifecycle, so
     * it receives the current value when it becomes active and stops after the fragment is
     * destroyed.
     */
    private final void initViewModel() {
        // ViewModelProviders keeps the same instance across configuration changes, so data already
        // loaded survives a rotation.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(RecommendViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026endViewModel::class.java]");
        this.viewModel = (RecommendViewModel) model;
        LoadingDataTipsView tipsView = this.alertView;
        if (tipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }

        tipsView.showLoading();
        RecommendViewModel recommendViewModel = this.viewModel;
        if (recommendViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        recommendViewModel.loadData();
        recommendViewModel = this.viewModel;
        if (recommendViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        LiveData<Resource<List<Object>>> refreshData = recommendViewModel.getRefreshData();
        Observer<Resource<List<Object>>> refreshObserver = new Observer<Resource<List<Object>>>() {
            @Override
            public final void onChanged(Resource<List<Object>> it) {
                FragmentRecommendMain.getPtrRefresh(FragmentRecommendMain.this).refreshComplete();
                UiState.Status status;
                // A null Resource gives a null status, which matches no branch, so the value is
                // ignored after the animation ends.
                if (it != null) {
                    status = it.getStatus();
                } else {
                    status = null;
                }

                if (status == UiState.Status.SUCCESS) {
                    // Reached only when status is SUCCESS, and status is non-null only when it is
                    // non-null, so it.getData() cannot dereference null here. The first callback
                    // receives the items and the second runs for the empty case.
                    CommunityExtKt.ifNotEmptyOrElse(it.getData(), new Function1() {
                        @Override
                        public Object invoke(Object items) {
                            this.onItems((List) items);
                            return Unit.INSTANCE;
                        }

                        public final void onItems(List it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            // Refreshed items go through insertItems, not setItems, and the list
                            // then jumps to position 0.
                            FragmentRecommendMain.getAdapter(FragmentRecommendMain.this).insertItems(it);
                            FragmentRecommendMain.getAdapter(FragmentRecommendMain.this).getItemAt(it.size());
                            FragmentRecommendMain.getRecyclerView(FragmentRecommendMain.this).scrollToPosition(0);
                        }
                    }, new Function0() {
                        @Override
                        public Object invoke() {
                            this.onEmpty();
                            return Unit.INSTANCE;
                        }

                        // An empty refresh result hides the footer.
                        public final void onEmpty() {
                            FragmentRecommendMain.getFootView(FragmentRecommendMain.this).hide();
                        }
                    });
                }

            }
        };
        refreshData.observe((LifecycleOwner) this, (Observer) refreshObserver);
        recommendViewModel = this.viewModel;
        if (recommendViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        recommendViewModel.getMoreData().observe((LifecycleOwner) this, (Observer) (new Observer<Resource<List<Object>>>() {
            @Override
            public final void onChanged(Resource<List<Object>> it) {
                UiState.Status status;
                if (it != null) {
                    status = it.getStatus();
                } else {
                    status = null;
                }

                if (status == UiState.Status.SUCCESS) {
                    CommunityExtKt.ifNotEmptyOrElse(it.getData(), new Function1() {
                        @Override
                        public Object invoke(Object items) {
                            this.onItems((List) items);
                            return Unit.INSTANCE;
                        }

                        public final void onItems(List it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            FragmentRecommendMain.getAdapter(FragmentRecommendMain.this).appendItems(it);
                            // A page smaller than 5 items is treated as the last page. For
                            // example, 3 items hide the footer, while 5 or more show the load-more
                            // prompt again.
                            if (it.size() < 5) {
                                FragmentRecommendMain.getFootView(FragmentRecommendMain.this).hide();
                            } else {
                                FragmentRecommendMain.getFootView(FragmentRecommendMain.this).showMore(false);
                            }

                        }
                    }, new Function0() {
                        @Override
                        public Object invoke() {
                            this.onEmpty();
                            return Unit.INSTANCE;
                        }

                        public final void onEmpty() {
                            FragmentRecommendMain.getFootView(FragmentRecommendMain.this).hide();
                        }
                    });
                } else {
                    // The status is read again on each else branch; the result is the same,
                    // because it is not reassigned.
                    if (it != null) {
                        status = it.getStatus();
                    } else {
                        status = null;
                    }

                    if (status == UiState.Status.LOADING) {
                        FragmentRecommendMain.getFootView(FragmentRecommendMain.this).showLoading();
                    } else {
                        if (it != null) {
                            status = it.getStatus();
                        } else {
                            status = null;
                        }

                        if (status == UiState.Status.FAILED) {
                            // The text is a fixed literal, and the true flag is passed together
                            // with it; the footer's listener is still the one that calls loadMore.
                            FragmentRecommendMain.getFootView(FragmentRecommendMain.this).showMessage("\u70b9\u51fb\u91cd\u65b0\u52a0\u8f7d", true);
                        }
                    }
                }
            }
        }));
        recommendViewModel = this.viewModel;
        if (recommendViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        recommendViewModel.getListData().observe((LifecycleOwner) this, (Observer) (new Observer<Resource<List<Object>>>() {
            @Override
            public final void onChanged(Resource<List<Object>> it) {
                UiState.Status status;
                if (it != null) {
                    status = it.getStatus();
                } else {
                    status = null;
                }

                if (status == UiState.Status.SUCCESS) {
                    FragmentRecommendMain.getAlertView(FragmentRecommendMain.this).hideLoading();
                    List list = (List) it.getData();
                    // A null data list on SUCCESS, or an empty one (ifNotEmpty is given no else
                    // callback), leaves the adapter and footer unchanged; the loading tip is
                    // already hidden at this point.
                    if (list != null) {
                        CommunityExtKt.ifNotEmpty((Collection) list, new Function1() {
                            @Override
                            public Object invoke(Object items) {
                                this.onItems((List) items);
                                return Unit.INSTANCE;
                            }

                            public final void onItems(List it) {
                                Intrinsics.checkParameterIsNotNull(it, "it");
                                // setItems replaces the contents, unlike insertItems on refresh
                                // and appendItems on load-more. The same 5-item threshold then
                                // decides whether the footer offers more: 4 items hide it, 10
                                // items show it.
                                FragmentRecommendMain.getAdapter(FragmentRecommendMain.this).setItems(it);
                                if (it.size() < 5) {
                                    FragmentRecommendMain.getFootView(FragmentRecommendMain.this).hide();
                                } else {
                                    FragmentRecommendMain.getFootView(FragmentRecommendMain.this).showMore(false);
                                }

                            }
                        });
                    }
                } else {
                    if (it != null) {
                        status = it.getStatus();
                    } else {
                        status = null;
                    }

                    if (status == UiState.Status.LOADING) {
                        FragmentRecommendMain.getAlertView(FragmentRecommendMain.this).showLoading();
                    } else {
                        if (it != null) {
                            status = it.getStatus();
                        } else {
                            status = null;
                        }

                        if (status == UiState.Status.FAILED) {
                            FragmentRecommendMain.getAlertView(FragmentRecommendMain.this).showNoNetRetry((LoadingDataTipsView.NoNetTouchListener) (new LoadingDataTipsView.NoNetTouchListener() {
                                @Override
                                public final void onNoNetTouch() {
                                    FragmentRecommendMain.getAlertView(FragmentRecommendMain.this).showLoading();
                                    FragmentRecommendMain.getViewModel(FragmentRecommendMain.this).loadData();
                                }
                            }));
                        }
                    }
                }
            }
        }));
    }

    /**
     * Delegates to refresh(), whose result arrives through getRefreshData rather than getListData.
     */
    private final void reloadRecommend() {
        RecommendViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        model.refresh();
    }

    /**
     * EventBus handler, which with the default thread mode runs on the posting thread. It jumps to
     * the top and then calls autoRefresh on the pull frame; the frame's handler, onRefreshBegin,
     * is what routes a refresh to reloadRecommend.
     */
    @Subscribe
    public final void onEvent(RecommendRefreshEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }

        // The layout manager is null-checked before scrolling; the other fields go through the
        // throwing checks.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }

        DratetiaPtrRefresh ptrRefresh = this.mPtrRefresh;
        if (ptrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPtrRefresh");
        }

        ptrRefresh.autoRefresh();
    }

    /**
     * Updates displayed nicknames through the adapter, using the new nick and the current
     * account's user id from AccountManager.
     */
    @Subscribe
    public final void onEvent(NickEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        MainRecommendAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.updateNick(event.getNick(), AccountManager.getUserId((Context) this.getActivity()));
    }

    @Subscribe
    public final void onEvent(AdmireTopicEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        MainRecommendAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.updateAdmire(event.getTid(), event.getIsAdmire(), event.getAdmires());
    }

    @Subscribe
    public final void onEvent(AddReplyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        MainRecommendAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        String tid = event.getModel().tid;
        // Throws if the model's tid is null, before the adapter is called.
        Intrinsics.checkExpressionValueIsNotNull((Object) tid, "event.model.tid");
        adapter.incrementReply(tid);
    }

    @Subscribe
    public final void onEvent(DelReplyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        MainRecommendAdapter adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.decrementReply(event.getTid());
    }

    /**
     * Unregisters in onDestroy, not in onDestroyView, so events still reach the cached views while
     * the fragment instance lives.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check covers a fragment destroyed before onCreateView ever ran, in
        // which case initViews never registered it.
        if (EventBus.getDefault().isRegistered((Object) this)) {
            EventBus.getDefault().unregister((Object) this);
        }

    }

    /**
     * Static shortcut to Companion.newInstance.
     */
    public static final FragmentRecommendMain newInstance() {
        return Companion.newInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking a marker argument; it only delegates to the private one and is
         * the one used to build the static Companion field.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Creates the fragment with an empty argument Bundle, so getArguments() returns a non-null
         * Bundle even though no keys are set.
         */
        public final FragmentRecommendMain newInstance() {
            Bundle args = new Bundle();
            FragmentRecommendMain fragment = new FragmentRecommendMain();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
