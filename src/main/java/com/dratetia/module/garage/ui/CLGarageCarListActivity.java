/*
 * Garage car list screen. initViews binds the list, loading view, add button and load-more footer,
 * reads the garage type from the launch intent, and then creates two view models and observes
 * them. GarageViewModel drives list contents, the loading overlay, error tips and the footer, and
 * it loads the first page. GarageCarListViewModel reports the picked car, which is returned as the
 * activity result, posted on the EventBus, and then closes the screen. Results coming back from
 * the add-car screen trigger a reload.
 */
package com.dratetia.module.garage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.savedstate.SavedStateRegistryOwner;

import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.garage.R;
import com.dratetia.module.garage.event.CarSelectedEvent;
import com.dratetia.module.garage.model.CLGarageCarModel;
import com.dratetia.module.garage.model.CLGarageType;
import com.dratetia.module.garage.ui.model.CarListErrorModel;
import com.dratetia.module.garage.ui.adapter.GarageCarListAdapter;
import com.dratetia.module.garage.ui.decoration.GarageCarListDecoration;
import com.dratetia.module.garage.vm.GarageCarListViewModel;
import com.dratetia.module.garage.vm.GarageViewModel;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

public final class CLGarageCarListActivity extends CLGarageBaseActivity {

    /**
     * Static entry point for opening this screen, created in the static initializer.
     */
    public static final Launcher LAUNCHER;

    /**
     * Extra key for the returned car; it is public and not final, so the result is written under
     * whatever value it holds when a car is selected.
     */
    public static String resultKey;

    private RecyclerView carListView;

    private TextView addNewCarTextView;

    /**
     * These lateinit-style fields stay null until bindViews, readGarageType or observeViewModels
     * assign them; reading one earlier through a require helper throws
     * UninitializedPropertyAccessException.
     */
    private GarageCarListAdapter adapter; // lateinit

    private GarageViewModel garageViewModel; // lateinit

    private GarageCarListViewModel carListViewModel; // lateinit

    private LoadMoreView footView; // lateinit

    private LoadingDataTipsView loadingView; // lateinit

    private CLGarageType garageType; // lateinit

    private final int layoutId = R.layout.clgarage_activity_garage;

    // 以下访问器在字段尚未初始化时抛出异常
    public static final LoadingDataTipsView requireLoadingView(CLGarageCarListActivity activity) {
        LoadingDataTipsView view = activity.loadingView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return view;
    }

    public static final GarageCarListAdapter requireAdapter(CLGarageCarListActivity activity) {
        GarageCarListAdapter carAdapter = activity.adapter;
        if (carAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return carAdapter;
    }

    public static final CLGarageType requireGarageType(CLGarageCarListActivity activity) {
        CLGarageType type = activity.garageType;
        if (type == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageType");
        }
        return type;
    }

    public static final LoadMoreView requireFootView(CLGarageCarListActivity activity) {
        LoadMoreView loadMoreView = activity.footView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return loadMoreView;
    }

    public static final GarageViewModel requireGarageViewModel(CLGarageCarListActivity activity) {
        GarageViewModel viewModel = activity.garageViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
        }
        return viewModel;
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Builds both view models from one SavedStateViewModelFactory, registers every observer on
     * this activity's lifecycle, gives the type to the car list view model and finally asks for
     * the first page of cars.
     */
    private final void observeViewModels() {
        Bundle bundle = new Bundle();
        Intent intent = this.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // The launch extras become the factory's default arguments, so the view models' saved
        // state starts from them.
        bundle.putAll(intent.getExtras());
        CLGarageType type = this.garageType;
        if (type == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageType");
        }

        // Overwrites any garageType extra with the resolved value, so the view models see Default
        // when the intent carried none or a non-CLGarageType value.
        bundle.putSerializable("garageType", (Serializable) type);
        SavedStateViewModelFactory factory = new SavedStateViewModelFactory(this.getApplication(), (SavedStateRegistryOwner) this, bundle);
        // Both view models live in this activity's ViewModelStore, so they survive configuration
        // changes and are reused instead of rebuilt.
        ViewModelProvider viewModelProvider = new ViewModelProvider((ViewModelStoreOwner) this, (ViewModelProvider.Factory) factory);
        ViewModel provider = viewModelProvider.get(GarageViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provider, "viewModelProvider.get(GarageViewModel::class.java)");
        this.garageViewModel = (GarageViewModel) provider;
        provider = viewModelProvider.get(GarageCarListViewModel.class);
        Intrinsics.checkNotNullExpressionValue(provider, "viewModelProvider.get(Ga…istViewModel::class.java)");
        this.carListViewModel = (GarageCarListViewModel) provider;

        LifecycleOwner owner = (LifecycleOwner) this;
        LiveData<Result> actionState = requireGarageViewModel(this).getActionState();

        // Action state only drives the loading overlay and a Tips message on error; it never
        // changes the list items, and a blank error message is shown as empty text.
        actionState.observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleResult((Result) it);
            }

            public final void handleResult(Result result) {
                if (result instanceof Result.Pending) {
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).showLoading();
                } else if (result instanceof Result.Error) {
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).hide();
                    Context context = (Context) CLGarageCarListActivity.this;
                    CharSequence message = ((Result.Error) result).getMessage();
                    Tips.show(context, (String) (StringsKt.isBlank(message) ? "" : message));
                } else {
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).hide();
                }

            }
        }));

        // A null or empty list is ignored, leaving the adapter's previous items; a non-empty list
        // replaces them all through setItems.
        requireGarageViewModel(this).getCars().observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleCars((List) it);
            }

            public final void handleCars(List<CLGarageCarModel> cars) {
                Collection<CLGarageCarModel> collection = cars;
                if (collection != null && !collection.isEmpty()) {
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(collection);
                    CLGarageCarListActivity.requireAdapter(CLGarageCarListActivity.this).setItems(items);
                }

            }
        }));

        // First-page state: Pending shows the overlay. Error replaces the list with one
        // CarListErrorModel holding the message. Loading replaces it with one EmptyItem and hides
        // the overlay. Idle only hides the overlay. Any other value changes nothing.
        requireGarageViewModel(this).getListState().observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleResult((Result) it);
            }

            public final void handleResult(Result result) {
                if (result instanceof Result.Pending) {
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).showLoading();
                } else if (result instanceof Result.Error) {
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).hide();
                    MultiTypeList items = new MultiTypeList();
                    CharSequence message = ((Result.Error) result).getMessage();
                    String errorMessage = (String) (StringsKt.isBlank(message) ? "" : message);
                    items.add(new CarListErrorModel(errorMessage));
                    CLGarageCarListActivity.requireAdapter(CLGarageCarListActivity.this).setItems(items);
                } else if (Intrinsics.areEqual(result, Result.Loading.INSTANCE)) {
                    MultiTypeList items = new MultiTypeList();
                    items.add(new EmptyItem());
                    CLGarageCarListActivity.requireAdapter(CLGarageCarListActivity.this).setItems(items);
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).hide();
                } else if (Intrinsics.areEqual(result, Result.Idle.INSTANCE)) {
                    CLGarageCarListActivity.requireLoadingView(CLGarageCarListActivity.this).hide();
                }

            }
        }));

        // Later pages are appended with addItems rather than replacing the list; unlike the
        // first-page observer, an empty list is still passed through and only null is skipped.
        requireGarageViewModel(this).getMoreCars().observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleCars((List) it);
            }

            public final void handleCars(List<CLGarageCarModel> cars) {
                if (cars != null) {
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(cars);
                    CLGarageCarListActivity.requireAdapter(CLGarageCarListActivity.this).addItems(items);
                }

            }
        }));

        // Footer state: Error calls showMessage with true, Loading hides the footer and Idle calls
        // showMore(false); Pending and any other value leave the footer as it is.
        requireGarageViewModel(this).getLoadMoreState().observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleResult((Result) it);
            }

            public final void handleResult(Result result) {
                if (result instanceof Result.Error) {
                    CLGarageCarListActivity.requireFootView(CLGarageCarListActivity.this).showMessage("", true);
                } else if (Intrinsics.areEqual(result, Result.Loading.INSTANCE)) {
                    CLGarageCarListActivity.requireFootView(CLGarageCarListActivity.this).hide();
                } else if (Intrinsics.areEqual(result, Result.Idle.INSTANCE)) {
                    CLGarageCarListActivity.requireFootView(CLGarageCarListActivity.this).showMore(false);
                }

            }
        }));

        GarageCarListViewModel carListModel = this.carListViewModel;
        if (carListModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carListViewModel");
        }

        // A non-null selection ends the flow; a null value is ignored so the screen stays open.
        carListModel.getCarModel().observe(owner, (Observer) (new Observer() {
            @Override
            public void onChanged(Object it) {
                this.handleSelectedCar((CLGarageCarModel) it);
            }

            public final void handleSelectedCar(CLGarageCarModel car) {
                if (car != null) {
                    Intent intent = new Intent();
                    // The model is stored as a Parcelable, so the cast throws if CLGarageCarModel
                    // does not implement it.
                    intent.putExtra(resultKey, (Parcelable) car);
                    CLGarageCarListActivity.this.setResult(RESULT_OK, intent);
                    // The selection is also posted as a CarSelectedEvent on the default EventBus,
                    // reaching subscribers that did not start this screen for a result.
                    EventBus.getDefault().post(new CarSelectedEvent(car));
                    CLGarageCarListActivity.this.finish();
                }

            }
        }));

        carListModel = this.carListViewModel;
        if (carListModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carListViewModel");
        }

        type = this.garageType;
        if (type == null) {
            Intrinsics.throwUninitializedPropertyAccessException("garageType");
        }

        // Runs after every observer is attached, so states emitted by the first refreshCars call
        // reach the overlay, list and footer handlers.
        carListModel.setGarageType(type);
        GarageViewModel viewModel = requireGarageViewModel(this);
        viewModel.refreshCars();
    }

    /**
     * The toolbar is optional in the base class, so layouts without it skip this step.
     */
    private final void clearToolbarTitle() {
        ClToolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.setTitle("");
        }

    }

    /**
     * Looks up the views, then builds the adapter with its layout manager, item decoration and
     * load-more footer. It must run before observeViewModels, whose observers reach the adapter,
     * loading view and footer through the require helpers.
     */
    private final void bindViews() {
        View view = this.findViewById(R.id.clgarage_car_list);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clgarage_car_list)");
        this.carListView = (RecyclerView) view;
        view = this.findViewById(R.id.clgarage_loading_view);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clgarage_loading_view)");
        this.loadingView = (LoadingDataTipsView) view;
        view = this.findViewById(R.id.clgarage_garage_add_new_car);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.clgarage_garage_add_new_car)");
        TextView textView = (TextView) view;
        this.addNewCarTextView = textView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addNewCarTextView");
        }

        // The garage type is read when the button is clicked, by which time readGarageType has set
        // it; the result returns under request code 101.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                CLGarageEditCarActivity.Companion companion = CLGarageEditCarActivity.Companion;
                CLGarageCarListActivity activity = CLGarageCarListActivity.this;

                companion.start((Activity) activity, CLGarageCarListActivity.requireGarageType(activity), 101);
            }
        });
        this.adapter = new GarageCarListAdapter((FragmentActivity) this);
        RecyclerView listView = this.carListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carListContainer");
        }

        listView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager((Context) this)));
        listView = this.carListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carListContainer");
        }

        GarageCarListAdapter carAdapter = this.adapter;
        if (carAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        listView.setAdapter((RecyclerView.Adapter) carAdapter);
        listView = this.carListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carListContainer");
        }

        listView.addItemDecoration((RecyclerView.ItemDecoration) (new GarageCarListDecoration()));
        // The footer is attached to the list view and handed to a FootProvider registered for
        // FootItem, and its more-listener calls the view model's loadMore.
        FootProvider footProvider = new FootProvider();
        Context context = this;
        LoadMoreView loadMoreView = new LoadMoreView(context, 0);
        this.footView = loadMoreView;

        listView = this.carListView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("carListContainer");
        }

        loadMoreView.setListView(listView);

        loadMoreView.setOnMoreListener((LoadMoreView.OnMoreListener) (new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                CLGarageCarListActivity.requireGarageViewModel(CLGarageCarListActivity.this).loadMore();
            }
        }));

        LoadMoreView loadMoreView1 = this.footView;
        if (loadMoreView1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        View footView = (View) loadMoreView1;
        footProvider.setFootView(footView);
        carAdapter = this.adapter;
        if (carAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        carAdapter.register(FootItem.class, (ItemProvider) footProvider);
        LoadMoreView loadMoreView2 = this.footView;
        if (loadMoreView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }

        // The footer starts hidden until the loadMoreState observer changes it.
        loadMoreView2.hide();
    }

    /**
     * Reloads the first page when request 101 returns 1001, or when request 102 returns 1002 or
     * 1003. Any other request or result code leaves the current list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == 1001) {
                    GarageViewModel viewModel = this.garageViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
                    }

                    viewModel.refreshCars();
                }
                break;
            case 102:
                if (resultCode == 1003 || resultCode == 1002) {
                    GarageViewModel viewModel = this.garageViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("garageViewModel");
                    }

                    viewModel.refreshCars();
                }
        }

    }

    /**
     * Falls back to Default when the extra is missing or is not a CLGarageType; e.g.
     * Launcher.launch with a null type stores a null extra, which resolves here to Default.
     */
    private final void readGarageType() {
        Serializable extra = this.getIntent().getSerializableExtra("garageType");
        CLGarageType type = (CLGarageType) (!(extra instanceof CLGarageType) ? null : extra);
        if (type == null) {
            type = CLGarageType.Default;
        }

        this.garageType = type;
    }

    /**
     * Order matters: bindViews creates what the observers use, readGarageType sets the type the
     * view models receive, and observeViewModels comes last because it reads both.
     */
    @Override
    public void initViews() {
        this.bindViews();
        this.readGarageType();
        this.clearToolbarTitle();
        this.observeViewModels();

    }

    /**
     * Both methods put the type under the garageType extra that readGarageType reads back.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * No null check on type here, so a null type opens the screen as Default; launchForResult
         * rejects null instead.
         */
        public final void launch(Context context, CLGarageType type) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CLGarageCarListActivity.class);
            intent.putExtra("garageType", (Serializable) type);
            context.startActivity(intent);
        }

        /**
         * The picked car comes back to the fragment's onActivityResult under resultKey, with the
         * requestCode given here.
         */
        public final void launchForResult(Fragment fragment, CLGarageType type, int requestCode) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intrinsics.checkNotNullParameter(type, "type");
            Intent intent = new Intent(fragment.getContext(), CLGarageCarListActivity.class);
            intent.putExtra("garageType", (Serializable) type);
            fragment.startActivityForResult(intent, requestCode);
        }

    }

    static {
        // Both statics are set once when the class loads, before any call through LAUNCHER.
        resultKey = "";
        LAUNCHER = new Launcher(null);
    }
}
