/*
 * Shows one of three recent-item lists in a pull-to-refresh RecyclerView, chosen by the integer
 * given to newInstance: 1 loads the serial list, 2 the info list and 3 the tid list. onCreate
 * reads that type from the arguments. onViewCreated binds the views, gets a RecentSeeViewModel
 * scoped to the activity, starts the matching load and observes its LiveData. Each result switches
 * the LoadingDataTipsView between a retry prompt, a no-record alert and the filled list. A
 * separate count stream, shared with other instances in the same activity, puts this tab into the
 * empty state and clears its stored recents when it emits this tab's type.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.arch.OffNullObserver;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.ui.BaseFragment;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.adapter.CarAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.adapter.RecentSeeAdapter;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.model.RecentSeeViewModel;

import com.dratetia.libraries.clinfo.ui.info.adapter.InfoAdapter;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.support.cllistfragment.ListFragmentPtrRefresh;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The views and viewModel are assigned only in onViewCreated, and their getters and getViewModel
 * throw when a value is unset. Observers and listeners therefore reach them only after that point.
 */
public final class RecentSeeFragment extends BaseFragment {

    /**
     * Holds the newInstance factory, used in place of a bare constructor so the type always
     * travels in the arguments.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Public, but reading it through getRecyclerView throws while it is still null.
     */
    public RecyclerView recyclerView;

    public LoadingDataTipsView loadView;

    public ListFragmentPtrRefresh refresh;

    /**
     * Defaults to 0, which starts no load in onViewCreated. With 0, a count emission of 0 still
     * hides the list and shows the alert, but clears nothing.
     */
    private Integer paramType = 0;

    /**
     * Obtained at activity scope, so fragments in the same activity share one instance and one
     * count stream.
     */
    private RecentSeeViewModel viewModel;

    public static final class Companion {
        /**
         * Stores the type under "param", the key onCreate reads back.
         */
        public final RecentSeeFragment newInstance(int type) {
            RecentSeeFragment fragment = new RecentSeeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("param", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        /**
         * Delegates to the private constructor; the static companion field is built through this
         * one with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static accessor the inner handlers use to reach the view model. Throws
     * UninitializedPropertyAccessException if called before onViewCreated has assigned it.
     */
    public static final RecentSeeViewModel getViewModel(RecentSeeFragment fragment) {
        RecentSeeViewModel recentSeeViewModel = fragment.viewModel;
        if (recentSeeViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        return recentSeeViewModel;
    }

    /**
     * Fails fast with UninitializedPropertyAccessException instead of returning null when
     * onViewCreated has not yet run.
     */
    public final RecyclerView getRecyclerView() {
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        return recyclerView2;
    }

    /**
     * Rejects null through checkParameterIsNotNull, so the field can only be set to a real view.
     */
    public final void setRecyclerView(RecyclerView recyclerView2) {
        Intrinsics.checkParameterIsNotNull(recyclerView2, "<set-?>");
        this.recyclerView = recyclerView2;
    }

    public final LoadingDataTipsView getLoadView() {
        LoadingDataTipsView loadingDataTipsView = this.loadView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadView");
        }
        return loadingDataTipsView;
    }

    public final void setLoadView(LoadingDataTipsView loadingDataTipsView) {
        Intrinsics.checkParameterIsNotNull(loadingDataTipsView, "<set-?>");
        this.loadView = loadingDataTipsView;
    }

    public final ListFragmentPtrRefresh getRefresh() {
        ListFragmentPtrRefresh listFragmentPtrRefresh = this.refresh;
        if (listFragmentPtrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refresh");
        }
        return listFragmentPtrRefresh;
    }

    public final void setRefresh(ListFragmentPtrRefresh listFragmentPtrRefresh) {
        Intrinsics.checkParameterIsNotNull(listFragmentPtrRefresh, "<set-?>");
        this.refresh = listFragmentPtrRefresh;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // With no arguments, or no "param" key, paramType keeps or gets 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            paramType = arguments.getInt("param", 0);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recent_see, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Each lookup is checked for null right away, so a layout without the id fails here with
        // the lookup text in the exception.
        View findViewById = view.findViewById(R.id.recentSee);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.recentSee)");
        this.recyclerView = (RecyclerView) findViewById;

        View findViewById2 = view.findViewById(R.id.loadView);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.loadView)");
        this.loadView = (LoadingDataTipsView) findViewById2;

        View findViewById3 = view.findViewById(R.id.refresh);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.refresh)");
        ListFragmentPtrRefresh listFragmentPtrRefresh = (ListFragmentPtrRefresh) findViewById3;
        this.refresh = listFragmentPtrRefresh;
        if (listFragmentPtrRefresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refresh");
        }
        // onRefreshBegin ends the refresh at once, so a pull only shows and releases the header
        // and reloads nothing.
        listFragmentPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                RecentSeeFragment.this.getRefresh().refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, that is, when the
                // list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        ListFragmentPtrRefresh listFragmentPtrRefresh2 = this.refresh;
        if (listFragmentPtrRefresh2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refresh");
        }
        listFragmentPtrRefresh2.setEnabled(true);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        // Vertical linear layout tied to the host activity's context.
        recyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewModel viewModel2 = ViewModelProviders.of(requireActivity()).get(RecentSeeViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel2, "ViewModelProviders.of(re\u2026SeeViewModel::class.java)");
        this.viewModel = (RecentSeeViewModel) viewModel2;
        // The view model must be assigned before this dispatch because each load method reads it.
        // Types other than 1, 2 and 3 start no load.
        Integer num = this.paramType;
        if (num != null && num.intValue() == 1) {
            loadCarList();
        } else if (num != null && num.intValue() == 2) {
            loadInfoList();
        } else if (num != null && num.intValue() == 3) {
            loadRecentList();
        }
        RecentSeeViewModel recentSeeViewModel = this.viewModel;
        if (recentSeeViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again on the next onViewCreated.
        recentSeeViewModel.getCount().observe(getViewLifecycleOwner(), new OffNullObserver<>(new EmptyStateHandler()));
    }

    // Switches to the empty state when the emitted type matches this tab's type.
    final class EmptyStateHandler extends Lambda implements Function1 {

        /**
         * Ignores types that do not match this tab; for example, paramType 2 receiving 1 does
         * nothing. On a match it hides the list, shows the no-record alert and clears the stored
         * recents: type 1 passes "serial_id" to clearRecent, while types 2 and 3 pass an empty
         * key.
         */
        public final void handleType(int type) {
            Integer paramType = RecentSeeFragment.this.paramType;
            if (paramType != null && paramType.intValue() == type) {
                RecentSeeFragment.this.getRecyclerView().setVisibility(View.GONE);
                RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                if (type == 1) {
                    RecentSeeFragment.getViewModel(RecentSeeFragment.this).clearRecent("serial_id");
                } else if (type == 2) {
                    RecentSeeFragment.getViewModel(RecentSeeFragment.this).clearRecent("");
                } else if (type == 3) {
                    RecentSeeFragment.getViewModel(RecentSeeFragment.this).clearRecent("");
                }
            }
        }

        EmptyStateHandler() {
            // Arity 1 marks this as a one-argument function for the observer wrapper.
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            // Casts through Number, so the emitted value must be numeric or the cast throws
            // ClassCastException.
            handleType(((Number) obj).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Starts the serial load, then observes the result. If getSerialResult returns null, no
     * observer is attached and the screen stays in its current state.
     */
    private final void loadCarList() {
        RecentSeeViewModel recentSeeViewModel = this.viewModel;
        if (recentSeeViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        recentSeeViewModel.loadSerial();
        RecentSeeViewModel recentSeeViewModel2 = this.viewModel;
        if (recentSeeViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        LiveData<CustomData<MultiTypeList>> serialResult = recentSeeViewModel2.getSerialResult();
        if (serialResult != null) {
            serialResult.observe(getViewLifecycleOwner(), new Observer<CustomData<MultiTypeList>>() {
                @Override
                public final void onChanged(CustomData<MultiTypeList> it) {
                    Integer num;
                    // A null payload yields a null type, which falls through to the final else and
                    // shows the no-record alert.
                    if (it != null) {
                        num = it.getType();
                    } else {
                        num = null;
                    }
                    // Type 3 shows a retry prompt. Tapping it shows loading and calls
                    // triggerSerial, and the new result arrives through this same observer.
                    if (num != null && num.intValue() == 3) {
                        RecentSeeFragment.this.getLoadView().showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public final void onNoNetTouch() {
                                RecentSeeFragment.this.getLoadView().showLoading();
                                RecentSeeFragment.getViewModel(RecentSeeFragment.this).triggerSerial();
                            }
                        });
                    } else if (num != null && num.intValue() == 0) {
                        RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                    } else if (num != null && num.intValue() == 1) {
                        // Type 1 hides the tips, builds a car adapter with setHasMore(false), adds
                        // a divider from R.drawable.divider, and fills the adapter from the
                        // payload list.
                        RecentSeeFragment.this.getLoadView().hideContent();
                        CarAdapter carAdapter = new CarAdapter();
                        carAdapter.setHasMore(false);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(RecentSeeFragment.this.getActivity(), 1);
                        dividerItemDecoration.setDrawable(RecentSeeFragment.this.getResources().getDrawable(cn.branonex.violationqueryverycool.R.drawable.divider));
                        RecentSeeFragment.this.getRecyclerView().addItemDecoration(dividerItemDecoration);
                        RecentSeeFragment.this.getRecyclerView().setAdapter(carAdapter);
                        carAdapter.replaceItems(it.getData());
                    } else {
                        RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                    }
                }
            });
        }
    }

    /**
     * Same flow as loadCarList, but it uses the info tid load and result, retries with
     * triggerInfoTid, and adds no divider.
     */
    private final void loadInfoList() {
        RecentSeeViewModel recentSeeViewModel = this.viewModel;
        if (recentSeeViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        recentSeeViewModel.loadInfoTid();
        RecentSeeViewModel recentSeeViewModel2 = this.viewModel;
        if (recentSeeViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        LiveData<CustomData<MultiTypeList>> infoTidResult = recentSeeViewModel2.getInfoTidResult();
        if (infoTidResult != null) {
            infoTidResult.observe(getViewLifecycleOwner(), new Observer<CustomData<MultiTypeList>>() {
                @Override
                public final void onChanged(CustomData<MultiTypeList> it) {
                    Integer num;
                    if (it != null) {
                        num = it.getType();
                    } else {
                        num = null;
                    }
                    if (num != null && num.intValue() == 3) {
                        RecentSeeFragment.this.getLoadView().showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public final void onNoNetTouch() {
                                RecentSeeFragment.this.getLoadView().showLoading();
                                RecentSeeFragment.getViewModel(RecentSeeFragment.this).triggerInfoTid();
                            }
                        });
                    } else if (num != null && num.intValue() == 0) {
                        RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                    } else if (num != null && num.intValue() == 1) {
                        RecentSeeFragment.this.getLoadView().hideContent();
                        FragmentActivity activity = RecentSeeFragment.this.getActivity();
                        // The adapter needs the activity, so when the fragment is detached the
                        // tips are hidden but no adapter is set.
                        if (activity != null) {
                            InfoAdapter infoAdapter = new InfoAdapter(RecentSeeFragment.this, activity, null, null);
                            infoAdapter.setHasMore(false);
                            RecentSeeFragment.this.getRecyclerView().setAdapter(infoAdapter);
                            infoAdapter.replaceItems(it.getData());
                        }
                    } else {
                        RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                    }
                }
            });
        }
    }

    /**
     * Same flow again for the tid result, with retry through triggerTid and a RecentSeeAdapter
     * bound to this fragment.
     */
    private final void loadRecentList() {
        RecentSeeViewModel recentSeeViewModel = this.viewModel;
        if (recentSeeViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        recentSeeViewModel.loadTid();
        RecentSeeViewModel recentSeeViewModel2 = this.viewModel;
        if (recentSeeViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recentSeeViewModel");
        }
        LiveData<CustomData<MultiTypeList>> tidResult = recentSeeViewModel2.getTidResult();
        if (tidResult != null) {
            tidResult.observe(getViewLifecycleOwner(), new Observer<CustomData<MultiTypeList>>() {
                @Override
                public final void onChanged(CustomData<MultiTypeList> it) {
                    Integer num;
                    if (it != null) {
                        num = it.getType();
                    } else {
                        num = null;
                    }
                    if (num != null && num.intValue() == 3) {
                        RecentSeeFragment.this.getLoadView().showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public final void onNoNetTouch() {
                                RecentSeeFragment.this.getLoadView().showLoading();
                                RecentSeeFragment.getViewModel(RecentSeeFragment.this).triggerTid();
                            }
                        });
                    } else if (num != null && num.intValue() == 0) {
                        RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                    } else if (num != null && num.intValue() == 1) {
                        RecentSeeFragment.this.getLoadView().hideContent();
                        RecentSeeAdapter recentSeeAdapter = new RecentSeeAdapter(RecentSeeFragment.this, null);
                        recentSeeAdapter.setHasMore(false);
                        RecentSeeFragment.this.getRecyclerView().setAdapter(recentSeeAdapter);
                        recentSeeAdapter.replaceItems(it.getData());
                    } else {
                        RecentSeeFragment.this.getLoadView().showAlert("", cn.branonex.violationqueryverycool.R.drawable.clui_alert_no_record);
                    }
                }
            });
        }
    }
}
