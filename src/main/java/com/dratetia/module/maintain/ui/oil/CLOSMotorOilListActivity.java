/*
 * Shows a filterable, paged list of motor oils for one garage and car, and hands the oil the user
 * picks back to the screen that opened it. Launcher.start passes the garage id and car name as
 * intent extras. initViews binds the views, sets the title, reads those extras and wires a
 * CLOSMotorOilViewModel, in that order. A filter choice, pull-to-refresh or the footer's load-more
 * callback calls search or loadMore on the view model. LiveData observers push the resulting
 * conditions, pages and states into the condition view, adapter, footer and alert views, and
 * picking an oil both posts an OilSelectEvent and finishes with a RESULT_OK intent.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.base.ui.list.CLOSGapDecoration;
import com.dratetia.module.base.ui.widget.ListFooterView;
import com.dratetia.module.base.ui.widget.ptr.CLOSPtrRefresh;
import com.dratetia.module.maintain.event.OilSelectEvent;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.ui.widget.condition.CLOSMotorOilConditionView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class CLOSMotorOilListActivity extends CLOSBaseActivity {


    /**
     * Shared entry point; callers use CLOSMotorOilListActivity.launcher.start(...) instead of
     * building the intent themselves.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Handed to the base activity through getLayoutId. The layout must contain every id that
     * bindViews looks up, or the null check there throws.
     */
    private final int layoutId = R.layout.clos_activity_motor_oil_list;




    /**
     * Assigned only in bindViewModel, which runs last in initViews. Until then getViewModel
     * throws, so a listener firing earlier would fail instead of searching.
     */
    private CLOSMotorOilViewModel viewModel;

    private CLOSPtrRefresh ptrLayout;
    private RecyclerView listContainer;

    private CLOSMotorOilConditionView conditionView;

    private FrameLayout conditionDetailsContainer;

    private LoadingDataTipsView loadingPageAlertView;

    private PageAlertView pageAlertView;

    private ListFooterView footView;

    /**
     * Created in bindViews; search results replace its items and load-more results are appended to
     * them.
     */
    private CLOSMotorOilAdapter adapter;


    /**
     * Copied from the intent extra of the same name and may be null. Every search call sends an
     * empty string in that case.
     */
    private String garageId;

    /**
     * Handled like garageId: read from the intent, may be null, and sent to search as an empty
     * string when missing.
     */
    private String carName;

    // Accessors used by the listeners below; they fail fast when a view or the view model is not set yet.
    public static final CLOSMotorOilViewModel getViewModel(CLOSMotorOilListActivity activity) {
        CLOSMotorOilViewModel model = activity.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }
        return model;
    }

    /**
     * Unlike the view accessors, this returns null without throwing; each caller substitutes an
     * empty string.
     */
    public static final String getGarageId(CLOSMotorOilListActivity activity) {
        return activity.garageId;
    }

    public static final CLOSMotorOilConditionView getConditionView(CLOSMotorOilListActivity activity) {
        CLOSMotorOilConditionView view = activity.conditionView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        return view;
    }

    public static final String getCarName(CLOSMotorOilListActivity activity) {
        return activity.carName;
    }

    public static final CLOSMotorOilAdapter getAdapter(CLOSMotorOilListActivity activity) {
        CLOSMotorOilAdapter motorOilAdapter = activity.adapter;
        if (motorOilAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return motorOilAdapter;
    }

    public static final CLOSPtrRefresh getPtrLayout(CLOSMotorOilListActivity activity) {
        CLOSPtrRefresh refresh = activity.ptrLayout;
        if (refresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ptrLayout");
        }
        return refresh;
    }

    public static final LoadingDataTipsView getLoadingPageAlertView(CLOSMotorOilListActivity activity) {
        LoadingDataTipsView view = activity.loadingPageAlertView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingPageAlertView");
        }
        return view;
    }

    public static final PageAlertView getPageAlertView(CLOSMotorOilListActivity activity) {
        PageAlertView view = activity.pageAlertView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageAlertView");
        }
        return view;
    }

    public static final ListFooterView getFootView(CLOSMotorOilListActivity activity) {
        ListFooterView footer = activity.footView;
        if (footer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return footer;
    }

    /**
     * Builds the launch intent. The constructor taking a marker ignores its argument and only
     * delegates to the private one, so the static launcher field can be created.
     */
    public static final class Launcher {
        private Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }


        /**
         * All three arguments must be non-null, or checkNotNullParameter throws. The activity is
         * started for a result with request code 10001, so the caller gets back the intent with
         * motorOilId and motorOilName that selectMotorOil sets.
         */
        public final void start(Activity context, String garageId, String carName) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(garageId, "garageId");
            Intrinsics.checkNotNullParameter(carName, "carName");
            Intent intent = new Intent((Context)context, CLOSMotorOilListActivity.class);
            intent.putExtra("garageId", garageId);
            intent.putExtra("carName", carName);
            context.startActivityForResult(intent, 10001);
        }
    }


    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void initViews() {
        bindViews();
        setupToolbar();
        readIntentExtras();
        bindViewModel();
    }

    private final void bindViews() {
        // Each lookup is null-checked before its cast, so a layout lacking one of these ids fails
        // here with a message naming that id.
        View view = findViewById(R.id.clos_motor_oil_list_condition);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clos_motor_oil_list_condition)");
        conditionView = (CLOSMotorOilConditionView)view;
        view = findViewById(R.id.clos_motor_oil_list_ptr);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clos_motor_oil_list_ptr)");
        ptrLayout = (CLOSPtrRefresh)view;
        view = findViewById(R.id.clos_motor_oil_list_container);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clos_motor_oil_list_container)");
        listContainer = (RecyclerView)view;
        view = findViewById(R.id.clos_motor_oil_list_condition_details);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clos_m…l_list_condition_details)");
        conditionDetailsContainer = (FrameLayout)view;
        view = findViewById(R.id.clos_motor_oil_list_page_alert);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clos_motor_oil_list_page_alert)");
        loadingPageAlertView = (LoadingDataTipsView)view;
        view = findViewById(R.id.clos_page_alert);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clos_page_alert)");
        pageAlertView = (PageAlertView)view;
        CLOSMotorOilConditionView conditions = conditionView;
        if (conditionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }

        FrameLayout detailsContainer = conditionDetailsContainer;
        if (conditionDetailsContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsContainer");
        }

        // Gives the condition view this layout's FrameLayout to use as the container for its
        // condition details.
        conditions.setConditionDetailsContainer((ViewGroup)detailsContainer);
        adapter = new CLOSMotorOilAdapter();
        Context context = (Context)this;
        // The footer is built in code, not taken from the layout. It is attached to the list below
        // and also registered as the view shown for FootItem entries in the adapter.
        footView = new ListFooterView(context, R.drawable.clos_selector_list_item_white_gray);
        ListFooterView footer = footView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }

        RecyclerView list = listContainer;
        if (listContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilListContainer");
        }

        footer.setListView(list);
        footer = footView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }

        // The footer's load-more callback asks the view model for the next page. The rows come
        // back through getLoadMoreResults and the footer's state through getLoadMoreState.
        footer.setOnMoreListener((ListFooterView.OnLoadMoreListener)(new ListFooterView.OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                CLOSMotorOilListActivity.getViewModel(CLOSMotorOilListActivity.this).loadMore();
            }
        }));
        footer = footView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }

        // Starts hidden. The load-more state observer later shows a retry message on Error or
        // calls showEmptyMessage(false) on Idle.
        footer.hideFooter();
        FootProvider footProvider = new FootProvider();
        footer = footView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }

        footProvider.setFootView((View)footer);
        CLOSMotorOilAdapter motorOilAdapter = adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // FootItem entries in the adapter's list are rendered by this provider, which displays the
        // footView built above.
        motorOilAdapter.register(FootItem.class, (ItemProvider)footProvider);
        list = listContainer;
        if (listContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilListContainer");
        }

        list.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        list = listContainer;
        if (listContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilListContainer");
        }

        motorOilAdapter = adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        list.setAdapter((RecyclerView.Adapter)motorOilAdapter);
        list = listContainer;
        if (listContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilListContainer");
        }

        list.addItemDecoration((RecyclerView.ItemDecoration)(new CLOSGapDecoration(0.0F, 1, (DefaultConstructorMarker)null)));
        CLOSPtrRefresh refresh = ptrLayout;
        if (ptrLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ptrLayout");
        }

        // Pull-to-refresh reruns the first-page search with the filters currently selected in the
        // condition view. The spinner is stopped by refreshComplete in the search results
        // observer, and only when a non-null list arrives.
        refresh.setPtrHandler((PtrHandler)(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CLOSMotorOilViewModel model = CLOSMotorOilListActivity.getViewModel(CLOSMotorOilListActivity.this);
                String garage = CLOSMotorOilListActivity.getGarageId(CLOSMotorOilListActivity.this);
                // getStringExtra yields null when the extra was never set; search receives an
                // empty string instead.
                if (garage == null) {
                    garage = "";
                }

                String car = CLOSMotorOilListActivity.getCarName(CLOSMotorOilListActivity.this);
                if (car == null) {
                    car = "";
                }

                model.search(garage, car, CLOSMotorOilListActivity.getConditionView(CLOSMotorOilListActivity.this).getParamMap());
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the default check finds the content can be pulled
                // down, that is, when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        }));
        motorOilAdapter = adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // Called by the adapter with the tapped oil. The Function1 returns Unit.INSTANCE to
        // satisfy the Kotlin function type.
        motorOilAdapter.setOnMotorOilSelected((new Function1() {
            @Override
            public Object invoke(Object value) {
                this.selectMotorOil((CLOSMotorOilModel)value);
                return Unit.INSTANCE;
            }

            // Reports the choice two ways: an OilSelectEvent on the default EventBus, and a
            // RESULT_OK intent carrying the oil's id and title. setResult must come before finish
            // for the caller to receive that intent.
            public final void selectMotorOil(CLOSMotorOilModel it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Intent intent = new Intent();
                intent.putExtra("motorOilId", it.getId());
                intent.putExtra("motorOilName", it.getTitle());
                EventBus.getDefault().post(new OilSelectEvent(it));
                CLOSMotorOilListActivity.this.setResult(Activity.RESULT_OK, intent);
                CLOSMotorOilListActivity.this.finish();
            }
        }));
        conditions = conditionView;
        if (conditionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }

        // The condition view passes the map of selected filter parameters, which becomes the new
        // search query. garageId and carName get the same null-to-empty handling as in
        // pull-to-refresh.
        conditions.setOnConditionSelected((new Function1() {
            @Override
            public Object invoke(Object value) {
                this.onConditionsSelected((Map)value);
                return Unit.INSTANCE;
            }

            public final void onConditionsSelected(Map<String, String> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                CLOSMotorOilViewModel model = CLOSMotorOilListActivity.getViewModel(CLOSMotorOilListActivity.this);
                String garage = CLOSMotorOilListActivity.getGarageId(CLOSMotorOilListActivity.this);
                if (garage == null) {
                    garage = "";
                }

                String car = CLOSMotorOilListActivity.getCarName(CLOSMotorOilListActivity.this);
                if (car == null) {
                    car = "";
                }

                model.search(garage, car, it);
            }
        }));
    }

    /**
     * getToolbar may return null; the title is then skipped without error.
     */
    private final void setupToolbar() {
        ClToolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.setTitle("更换机油");
        }

    }

    private final void readIntentExtras() {
        // Either value is null when the caller did not pass that extra, for example when it did
        // not start this activity through Launcher.
        garageId = getIntent().getStringExtra("garageId");
        carName = getIntent().getStringExtra("carName");
    }




    private final void bindViewModel() {

        // A ViewModelProvider bound to this activity returns the same instance across
        // configuration changes, so a recreated activity reuses the existing view model and its
        // state.
        ViewModel provided = (new ViewModelProvider((ViewModelStoreOwner)this)).get(CLOSMotorOilViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provided, "providers.get(CLOSMotorOilViewModel::class.java)");
        viewModel = (CLOSMotorOilViewModel)provided;
        CLOSMotorOilViewModel model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }

        LiveData<List<CLOSMotorOilConditionsResult>> conditions = model.getConditions();
        LifecycleOwner owner = (LifecycleOwner)this;
        // Filter options from the view model fill the condition view. A null list is ignored,
        // which keeps the options already shown.
        conditions.observe(owner, (Observer)(new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onConditionsChanged((List)value);
            }

            public final void onConditionsChanged(List<CLOSMotorOilConditionsResult> list) {
                if (list != null) {
                    CLOSMotorOilListActivity.getConditionView(CLOSMotorOilListActivity.this).setConditions(list);
                }

            }
        }));
        model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }
        // Each non-null search page replaces the adapter's whole item list, and then the
        // pull-to-refresh indicator is stopped. A null value changes nothing and leaves a running
        // indicator running.
        model.getSearchResults().observe(owner, (Observer)(new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onSearchResults((List)value);
            }

            public final void onSearchResults(List<CLOSMotorOilModel> it) {
                if (it != null) {
                    MultiTypeList list = new MultiTypeList();
                    list.addAll(it);
                    CLOSMotorOilAdapter motorOilAdapter = CLOSMotorOilListActivity.getAdapter(CLOSMotorOilListActivity.this);
                    MultiTypeList items = list;
                    motorOilAdapter.setItems(items);
                    CLOSMotorOilListActivity.getPtrLayout(CLOSMotorOilListActivity.this).refreshComplete();
                }
            }
        }));
        model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }

        LiveData searchState = model.getSearchState();
        // Drives the page-level views for a search. Loading shows the loading view. Empty and
        // Error hide it and show a message in the page alert view, with fallback text when the
        // error message is blank. Idle hides both. A null value or any other Result value matches
        // no branch.
        Observer searchStateObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onSearchState((Result)value);
            }

            public final void onSearchState(Result result) {
                if (result != null) {
                    if (result instanceof Result.Loading) {
                        CLOSMotorOilListActivity.getLoadingPageAlertView(CLOSMotorOilListActivity.this).showLoading();
                    } else if (Intrinsics.areEqual(result, Result.Empty.INSTANCE)) {
                        CLOSMotorOilListActivity.getLoadingPageAlertView(CLOSMotorOilListActivity.this).hide();
                        CLOSMotorOilListActivity.getPageAlertView(CLOSMotorOilListActivity.this).showMessage("暂无满足条件的机油", 0);
                    } else if (result instanceof Result.Error) {
                        CLOSMotorOilListActivity.getLoadingPageAlertView(CLOSMotorOilListActivity.this).hide();
                        String message = ((Result.Error)result).getMessage();
                        CharSequence messageText = (CharSequence)message;
                        String shown;
                        // isBlank treats an empty or whitespace-only message, such as " ", as
                        // missing, so the fixed fallback text is shown instead.
                        if (StringsKt.isBlank(messageText)) {
                            message = "网络异常，请稍后重试";
                            shown = message;
                        } else {
                            shown = message;
                        }

                        PageAlertView alertView = CLOSMotorOilListActivity.getPageAlertView(CLOSMotorOilListActivity.this);
                        String text = shown;
                        alertView.showMessage(text, 4);
                    } else if (Intrinsics.areEqual(result, Result.Idle.INSTANCE)) {
                        CLOSMotorOilListActivity.getLoadingPageAlertView(CLOSMotorOilListActivity.this).hide();
                        CLOSMotorOilListActivity.getPageAlertView(CLOSMotorOilListActivity.this).hideLoading();
                    }
                }

            }
        };
        searchState.observe(owner, searchStateObserver);
        model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }

        LiveData loadMoreResults = model.getLoadMoreResults();
        // Each non-null load-more page is appended with addItems, keeping the rows already shown.
        // For example, a search returning 10 oils followed by one load-more of 10 gives the
        // adapter 20 oils in total.
        Observer loadMoreResultsObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onLoadMoreResults((List)value);
            }

            public final void onLoadMoreResults(List<CLOSMotorOilModel> it) {
                if (it != null) {
                    MultiTypeList list = new MultiTypeList();
                    list.addAll(it);
                    CLOSMotorOilAdapter motorOilAdapter = CLOSMotorOilListActivity.getAdapter(CLOSMotorOilListActivity.this);
                    MultiTypeList items = list;
                    motorOilAdapter.addItems(items);
                }

            }
        };
        loadMoreResults.observe(owner, loadMoreResultsObserver);
        model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }

        LiveData loadMoreState = model.getLoadMoreState();
        // Maps load-more states onto the footer. Empty hides it, Error shows a retry message, and
        // Idle calls showEmptyMessage(false). Loading, null and any other value match no branch
        // and leave the footer as it is.
        Observer loadMoreStateObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                this.onLoadMoreState((Result)value);
            }

            public final void onLoadMoreState(Result result) {
                if (Intrinsics.areEqual(result, Result.Empty.INSTANCE)) {
                    CLOSMotorOilListActivity.getFootView(CLOSMotorOilListActivity.this).hideFooter();
                } else if (result instanceof Result.Error) {
                    CLOSMotorOilListActivity.getFootView(CLOSMotorOilListActivity.this).showMessage("网络异常, 请点击重试", true);
                } else if (Intrinsics.areEqual(result, Result.Idle.INSTANCE)) {
                    CLOSMotorOilListActivity.getFootView(CLOSMotorOilListActivity.this).showEmptyMessage(false);
                }

            }
        };
        loadMoreState.observe(owner, loadMoreStateObserver);
        model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }

        // Both calls run only after all five observers are registered, so the states and results
        // they trigger are delivered to the views.
        model.refresh();
        model = viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("motorOilViewModel");
        }

        // Uses the same null-to-empty fallback as the listeners. The first query takes the
        // condition view's current parameter map, which holds only its initial values since no
        // user choice has happened yet.
        String garage = garageId;
        if (garageId == null) {
            garage = "";
        }

        String car = carName;
        if (carName == null) {
            car = "";
        }

        CLOSMotorOilConditionView conditionsView = conditionView;
        if (conditionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }

        model.search(garage, car, conditionsView.getParamMap());
    }
}
