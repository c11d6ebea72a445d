/*
 * Shows a screen for choosing an inspection station: a banner pager, a condition bar for city,
 * sort order and address, and a station list with pull-to-refresh and paging. initViews binds the
 * views, picks the first sort order from the location permission state, subscribes to the view
 * model's LiveData and then asks the view model to refresh. First-page loads go through
 * loadStations, which sends the current orderType and address to the view model. Results come back
 * through the observers, which update the list adapter, the footer and the alert view. Most
 * listeners reach private state through the static accessor methods at the end of the class.
 */
package com.dratetia.module.inspection.ui.select;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.libraries.clui.indicator.CLPagerIndicator;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager;
import com.dratetia.module.base.ui.CLBaseActivity;
import com.dratetia.module.base.ui.ptr.CLPtrRefresh;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.inspection.R;
import com.dratetia.module.inspection.cache.InspectionConfig;
import com.dratetia.module.inspection.cache.UiState;
import com.dratetia.module.inspection.model.BannerModel;
import com.dratetia.module.inspection.ui.select.adpter.SelectStationBannerAdapter;
import com.dratetia.module.inspection.ui.select.adpter.SelectStationListAdapter;
import com.dratetia.module.inspection.viewmodel.InspectionViewModel;
import com.dratetia.module.inspection.widget.condition.InspectionConditionView;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.permission.callback.ListCallback;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.PermissionResult;
import com.google.android.material.appbar.AppBarLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class CLISelectStationActivity extends CLBaseActivity {
    /**
     * Single shared launcher; callers start this screen with launcher.launch(context, parameters)
     * instead of building the intent themselves.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Property descriptors for the two lazy properties; getInspectionViewModel reads index 0 and
     * getAdapter reads index 1, matching the order listed here.
     */
    static final KProperty[] delegatedProperties = {
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLISelectStationActivity.class), "inspectionViewModel", "getInspectionViewModel()Lcom/dratetia/module/inspection/viewmodel/InspectionViewModel;")),
        (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLISelectStationActivity.class), "adapter", "getAdapter()Lcom/dratetia/module/inspection/ui/select/adpter/SelectStationListAdapter;"))};
    private final int layoutId = R.layout.cli_activity_select_station;
    /**
     * The view model is created on first access, scoped to this activity's ViewModelStore and
     * built with the default factory, so it survives configuration changes while the activity's
     * store lives.
     */
    private final Lazy inspectionViewModel = new ViewModelLazy<InspectionViewModel>(
        Reflection.getOrCreateKotlinClass(InspectionViewModel.class),
        new Function0<ViewModelStore>() {
            @Override
            public final ViewModelStore invoke() {
                ViewModelStore viewModelStore = CLISelectStationActivity.this.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
        },
        new Function0<ViewModelProvider.Factory>() {
            @Override
            public final ViewModelProvider.Factory invoke() {
                ViewModelProvider.Factory defaultViewModelProviderFactory = CLISelectStationActivity.this.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory;
            }
        });
    /**
     * Created on first use from the intent parameters, so readIntentParameters must run before
     * anything calls getAdapter; otherwise getInspectionParameters throws because
     * inspectionParameters is still null.
     */
    private final Lazy stationAdapter = LazyKt.lazy(new Function0<SelectStationListAdapter>() {
        @Override
        public final SelectStationListAdapter invoke() {
            return new SelectStationListAdapter(getInspectionParameters(CLISelectStationActivity.this), null, null, 6, null);
        }
    });
    /**
     * Extra parameters handed in by the launcher; readIntentParameters always leaves this
     * non-null, substituting an empty map when needed.
     */
    private HashMap<String, String> inspectionParameters;
    private InspectionConditionView conditionView;
    /**
     * Holder that the condition bar renders its detail panels into; a tap on it collapses those
     * details.
     */
    private FrameLayout conditionContainer;
    private AppBarLayout appBarLayout;
    private CLAutoViewPager bannerViewPager;
    private CLPagerIndicator bannerIndicator;
    private CLPtrRefresh ptrRefresh;
    private RecyclerView stationRecyclerView;
    private LoadingDataTipsView alertView;
    private LoadMoreView footView;
    /**
     * 排序类型 1: 离我距离
     */
    private int orderType;
    /**
     * Address picked in the condition bar; null until one is chosen, and passed unchanged to both
     * first-page and paging requests.
     */
    private String address;
    private final SelectStationBannerAdapter bannerAdapter = new SelectStationBannerAdapter();
    /**
     * True while the app bar is fully expanded (offset 0); pull-to-refresh may start only in that
     * state and only when the list is scrolled to its top.
     */
    private boolean atTop = true;

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Only forwards to the private constructor, so the class can create its single launcher
         * instance.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the map under the "inspection_parameter" key as a Serializable extra; HashMap is
         * Serializable, and readIntentParameters reads it back with the same key.
         */
        public final void launch(final Context context, final HashMap<String, String> map) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(map, "map");
            Intent intent = new Intent(context, CLISelectStationActivity.class);
            intent.putExtra("inspection_parameter", (Serializable) map);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Order matters: parameters are read before bindViews because bindViews calls getAdapter,
     * whose lazy creation reads them; views are bound before initConditionState and the listeners,
     * which dereference conditionView; a load started by initConditionState before the observers
     * attach still shows, since LiveData hands its latest value to an observer when it starts
     * observing.
     */
    @Override
    protected void initViews() {
        // Records a page-exposure analytics event each time the views are initialised.
        Analytics.onEvent(this, "2020_nianjian4.0", "上线验车_选年检站页面曝光");
        readIntentParameters();
        setPageTitle();
        bindViews();
        initConditionState();
        bindConditionListeners();
        observeViewModel();
        loadCities();
    }

    /**
     * Falls back to an empty map when the extra is missing or is not a HashMap, so later code can
     * rely on a non-null map.
     */
    private final void readIntentParameters() {
        Serializable serializableExtra = getIntent().getSerializableExtra("inspection_parameter");
        if (!(serializableExtra instanceof HashMap)) {
            serializableExtra = null;
        }
        HashMap<String, String> hashMap = (HashMap) serializableExtra;
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        this.inspectionParameters = hashMap;
    }

    /**
     * With permission, sort by distance and load right away. Without it, default to order 2 and
     * ask for permission. The first load then comes from the permission callback, because the
     * request is made with userInitiated = false.
     */
    private final void initConditionState() {
        // Only when both location permissions are already granted does the page start with
        // distance sorting and load at once.
        if (hasLocationPermission()) {
            InspectionConditionView inspectionConditionView = this.conditionView;
            if (inspectionConditionView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conditionView");
            }
            inspectionConditionView.setDistanceDefault(true);
            this.orderType = 1;
            loadStations();
            return;
        }
        requestLocationPermission(false);
        InspectionConditionView inspectionConditionView2 = this.conditionView;
        if (inspectionConditionView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        inspectionConditionView2.setDistanceDefault(false);
        this.orderType = 2;
    }

    /**
     * userInitiated is true when the user chose distance sorting from the condition bar, and false for the
     * initial request. When userInitiated is false a denial still loads the list with order 2. When userInitiated is true
     * the current list is kept, and a permanent denial may point the user to the app settings.
     */
    private final void requestLocationPermission(final boolean userInitiated) {
        // Fine and coarse location are requested together, and hasLocationPermission treats the
        // page as permitted only when both are granted.
        String[] strArr = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        PermissionLauncher.requestPermissions((Context) this, strArr, new ListCallback() {
            @Override
            public void onGranted(List<PermissionResult> list) {
                Intrinsics.checkNotNullParameter(list, "list");
                InspectionConditionView conditionView = CLISelectStationActivity.this.conditionView;
                if (conditionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                }
                conditionView.setDistanceDefault(true);
                orderType = 1;
                loadStations();
            }

            // Nothing happens here; each outcome is handled in its own callback.
            @Override
            public void onComplete() {
            }

            // Falls back to order 2 just like onDenied, but never shows the settings dialog.
            @Override
            public void onRationale(List<PermissionResult> list) {
                Intrinsics.checkNotNullParameter(list, "list");
                InspectionConditionView conditionView = CLISelectStationActivity.this.conditionView;
                if (conditionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                }
                conditionView.setDistanceDefault(false);
                orderType = 2;
                if (!userInitiated) {
                    loadStations();
                }
            }

            @Override
            public void onDenied(List<PermissionResult> list) {
                Intrinsics.checkNotNullParameter(list, "list");
                InspectionConditionView conditionView = CLISelectStationActivity.this.conditionView;
                if (conditionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                }
                conditionView.setDistanceDefault(false);
                orderType = 2;
                if (!userInitiated) {
                    loadStations();
                    return;
                }
                // On the first user-initiated denial only the flag is stored and nothing is shown;
                // once the flag is set, every later one offers a dialog whose positive button
                // opens the settings.
                if (InspectionConfig.INSTANCE.isLocationTipShown("cli_activity_tip")) {
                    new CommonDialogFragment.Builder().setTitle("提示").setContent("需要您打开定位权限").setPositiveButton("去打开", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Opens the system app-details screen for this package, where location
                            // can be granted by hand; nothing in this class reacts on return, so
                            // the order stays at 2 until distance is picked again.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", (View.OnClickListener) NoOpClickListener.instance).show(getSupportFragmentManager());
                } else {
                    InspectionConfig.INSTANCE.setLocationTipShown("cli_activity_tip", true);
                }
            }
        });
    }

    /**
     * Returns true only when both coarse and fine location are granted; 0 is
     * PackageManager.PERMISSION_GRANTED, so any other result for either one gives false.
     */
    private final boolean hasLocationPermission() {
        Context context = this;
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            return false;
        }
        return true;
    }

    /**
     * Only asks the view model to refresh; whatever it publishes is delivered through the
     * observers registered in observeViewModel.
     */
    private final void loadCities() {
        getInspectionViewModel().refresh();
    }

    /**
     * Every observer uses this activity as lifecycle owner, so callbacks run only while it is at
     * least started and are removed when it is destroyed.
     */
    private final void observeViewModel() {
        InspectionViewModel inspectionViewModel = getInspectionViewModel();
        CLISelectStationActivity owner = this;
        inspectionViewModel.getBanners().observe(owner, new Observer<List<BannerModel>>() {
            @Override
            public final void onChanged(List<BannerModel> list) {
                // A null or empty list hides the pager; otherwise the pager is shown, the adapter
                // gets the banners and the indicator is refreshed to match. Example: an empty list
                // sets empty to true, the conditional yields null and the GONE branch runs.
                Collection collection = list;
                boolean empty = false;
                if (collection == null || collection.isEmpty()) {
                    empty = true;
                }
                if (((empty ^ true) ? list : null) != null) {
                    CLISelectStationActivity.getBannerViewPager(CLISelectStationActivity.this).setVisibility(View.VISIBLE);
                    CLISelectStationActivity.getBannerAdapter(CLISelectStationActivity.this).setBanners(list);
                    CLISelectStationActivity.getBannerIndicator(CLISelectStationActivity.this).notifyDataSetChanged();
                    return;
                }
                CLISelectStationActivity.getBannerViewPager(CLISelectStationActivity.this).setVisibility(View.GONE);
            }
        });
        getInspectionViewModel().getStations().observe(owner, new Observer<MultiTypeList>() {
            @Override
            public final void onChanged(MultiTypeList multiTypeList) {
                // A first-page result ends any pull-to-refresh in progress and replaces the whole
                // list; later pages arrive through pagingStations instead.
                CLISelectStationActivity.getPtrRefresh(CLISelectStationActivity.this).refreshComplete();
                CLISelectStationActivity.getStationAdapter(CLISelectStationActivity.this).setItems(multiTypeList);
            }
        });
        getInspectionViewModel().getCityId().observe(owner, new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                SelectStationListAdapter stationAdapter = CLISelectStationActivity.getStationAdapter(CLISelectStationActivity.this);
                // The city id must be non-null; a null value throws here before it reaches the
                // adapter.
                Intrinsics.checkNotNullExpressionValue(value, "it");
                stationAdapter.setCityId(value);
            }
        });
        getInspectionViewModel().getPagingStations().observe(owner, new Observer<MultiTypeList>() {
            @Override
            public final void onChanged(MultiTypeList multiTypeList) {
                // Appends the next page after the rows already shown rather than replacing them.
                CLISelectStationActivity.getStationAdapter(CLISelectStationActivity.this).appendItems(multiTypeList);
            }
        });
        // Each matched state sets both the full-page alert view and the list footer; a state that
        // matches none of these branches leaves both unchanged.
        getInspectionViewModel().getLoadState().observe(owner, new Observer<UiState>() {
            @Override
            public final void onChanged(UiState uiState) {
                // Empty hides the alert view and marks the footer as having no more rows to load.
                if (Intrinsics.areEqual(uiState, UiState.Empty.instance)) {
                    CLISelectStationActivity.getAlertView(CLISelectStationActivity.this).hide();
                    CLISelectStationActivity.getFootView(CLISelectStationActivity.this).showNoMore("我是有底线的");
                } else if (Intrinsics.areEqual(uiState, UiState.Success.instance)) {
                    CLISelectStationActivity.getAlertView(CLISelectStationActivity.this).showMessage("附近暂无符合条件的检测站", 5);
                    CLISelectStationActivity.getFootView(CLISelectStationActivity.this).hide();
                } else if (Intrinsics.areEqual(uiState, UiState.Cancelled.instance)) {
                    CLISelectStationActivity.getAlertView(CLISelectStationActivity.this).hide();
                    CLISelectStationActivity.getFootView(CLISelectStationActivity.this).showMore(false);
                } else if (Intrinsics.areEqual(uiState, UiState.Failure.instance)) {
                    // On failure the alert view offers a no-network retry that reloads the first
                    // page with the current order and address, and the footer is hidden.
                    CLISelectStationActivity.getAlertView(CLISelectStationActivity.this).showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                        @Override
                        public final void onNoNetTouch() {
                            CLISelectStationActivity.reloadStations(CLISelectStationActivity.this);
                        }
                    });
                    CLISelectStationActivity.getFootView(CLISelectStationActivity.this).hide();
                } else if (Intrinsics.areEqual(uiState, UiState.Retry.instance)) {
                    CLISelectStationActivity.getAlertView(CLISelectStationActivity.this).hide();
                    CLISelectStationActivity.getFootView(CLISelectStationActivity.this).showMessage("点击重新加载", true);
                }
            }
        });
        getInspectionViewModel().getLocationLiveData().observe(owner, new Observer<CarGuardianCarInfo>() {
            @Override
            public final void onChanged(CarGuardianCarInfo locationInfo) {
                // Null location updates are ignored; otherwise city code and name go to the
                // condition bar, and either one being null throws.
                if (locationInfo != null) {
                    InspectionConditionView conditionView = CLISelectStationActivity.this.conditionView;
                    if (conditionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                    }
                    String cityCode = locationInfo.getCityCode();
                    Intrinsics.checkNotNullExpressionValue(cityCode, "it.cityCode");
                    conditionView.setCityCode(cityCode);
                    InspectionConditionView conditionView2 = CLISelectStationActivity.this.conditionView;
                    if (conditionView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                    }
                    String city = locationInfo.getCity();
                    Intrinsics.checkNotNullExpressionValue(city, "it.city");
                    conditionView2.setCityName(city);
                }
            }
        });
        LiveData<List<CLCityProvinceModel>> cityList = getInspectionViewModel().getCityList();
        // getCityList may return null, in which case the condition bar never receives city data
        // from here.
        if (cityList != null) {
            cityList.observe(owner, new Observer<List<CLCityProvinceModel>>() {
                @Override
                public final void onChanged(List<CLCityProvinceModel> list) {
                    CLISelectStationActivity.getConditionView(CLISelectStationActivity.this).setCityData(list);
                }
            });
        }
    }

    private final void setPageTitle() {
        setTitle("选年检站");
    }

    /**
     * Wires the condition bar: tapping the details holder collapses the details, opening a
     * condition collapses the app bar, and choosing an order or address reloads the first page.
     */
    private final void bindConditionListeners() {
        FrameLayout frameLayout = this.conditionContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionContainer");
        }
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLISelectStationActivity.getConditionView(CLISelectStationActivity.this).hideDetails();
            }
        });
        InspectionConditionView inspectionConditionView = this.conditionView;
        if (inspectionConditionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        // The condition value is ignored; any condition tap collapses the app bar at once, without
        // animation.
        inspectionConditionView.setOnConditionClicked(new Function1() {
            @Override
            public Object invoke(Object condition) {
                invoke((String) condition);
                return Unit.INSTANCE;
            }

            public final void invoke(String condition) {
                Intrinsics.checkNotNullParameter(condition, "it");
                CLISelectStationActivity.getAppBarLayout(CLISelectStationActivity.this).setExpanded(false, false);
            }
        });
        InspectionConditionView inspectionConditionView2 = this.conditionView;
        if (inspectionConditionView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        inspectionConditionView2.setOnOrderSelected(new Function1() {
            @Override
            public Object invoke(Object order) {
                invoke(((Number) order).intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(int order) {
                // Choosing distance (1) without permission leaves orderType unchanged and starts a
                // user-initiated request; only onGranted then stores 1 and reloads. Example:
                // picking 2 stores 2 and reloads now, while picking 1 without permission keeps the
                // old order until the grant arrives.
                if (order == 1 && !CLISelectStationActivity.hasLocationPermissionOf(CLISelectStationActivity.this)) {
                    CLISelectStationActivity.triggerLocationRequest(CLISelectStationActivity.this, true);
                    return;
                }
                CLISelectStationActivity.setOrderType(CLISelectStationActivity.this, order);
                CLISelectStationActivity.reloadStations(CLISelectStationActivity.this);
            }
        });
        InspectionConditionView inspectionConditionView3 = this.conditionView;
        if (inspectionConditionView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        inspectionConditionView3.setOnAddressSelected(new Function1() {
            @Override
            public Object invoke(Object address) {
                invoke((String) address);
                return Unit.INSTANCE;
            }

            // The address is stored as given, null included, and replaces any earlier one for
            // every later request.
            public final void invoke(String address) {
                CLISelectStationActivity.setAddress(CLISelectStationActivity.this, address);
                CLISelectStationActivity.reloadStations(CLISelectStationActivity.this);
            }
        });
    }

    /**
     * Path for every first-page load: clears the alert view's loading state, then requests
     * stations with the current orderType and address. Callers must set those fields first;
     * results arrive through the stations and loadState observers.
     */
    private final void loadStations() {
        LoadingDataTipsView loadingDataTipsView = this.alertView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }
        loadingDataTipsView.hideLoading();
        getInspectionViewModel().requestStations(this.orderType, this.address);
    }

    /**
     * Finds every view, wires them together and installs the adapters; it must run before any code
     * reads these fields, because each accessor throws while its field is still null.
     */
    private final void bindViews() {
        View findViewById = findViewById(R.id.cli_select_station_condition);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.cli_select_station_condition)");
        this.conditionView = (InspectionConditionView) findViewById;
        View findViewById2 = findViewById(R.id.cli_select_station_condition_details);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.cli_se…tation_condition_details)");
        this.conditionContainer = (FrameLayout) findViewById2;
        InspectionConditionView inspectionConditionView = this.conditionView;
        if (inspectionConditionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        FrameLayout frameLayout = this.conditionContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionContainer");
        }
        // The condition bar renders its detail panels into this holder rather than into its own
        // layout.
        inspectionConditionView.setConditionDetailsContainer((ViewGroup) frameLayout);
        FrameLayout frameLayout2 = this.conditionContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionContainer");
        }
        Resources resources = getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Bottom padding of one third of the screen height leaves the lower part of the holder
        // free of panel content; on a display 1920 pixels tall this is 640 pixels, and taps there
        // reach the holder's collapse listener.
        frameLayout2.setPadding(0, 0, 0, resources.getDisplayMetrics().heightPixels / 3);
        View findViewById3 = findViewById(R.id.cli_select_station_app_bar);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.cli_select_station_app_bar)");
        this.appBarLayout = (AppBarLayout) findViewById3;
        View findViewById4 = findViewById(R.id.cli_select_station_view_pager);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.cli_select_station_view_pager)");
        this.bannerViewPager = (CLAutoViewPager) findViewById4;
        View findViewById5 = findViewById(R.id.cli_select_station_indicator);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.cli_select_station_indicator)");
        this.bannerIndicator = (CLPagerIndicator) findViewById5;
        CLAutoViewPager viewPager = this.bannerViewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerViewPager");
        }
        // The pager gets its adapter before the indicator binds to it; the banner observer later
        // calls notifyDataSetChanged on the indicator after each update.
        viewPager.setAdapter(this.bannerAdapter);
        CLPagerIndicator indicator = this.bannerIndicator;
        if (indicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerIndicator");
        }
        CLAutoViewPager pager = this.bannerViewPager;
        if (pager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerViewPager");
        }
        indicator.bindViewPager(pager);
        AppBarLayout appBarLayout2 = this.appBarLayout;
        if (appBarLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBarLayout");
        }
        // verticalOffset is 0 only when the app bar is fully expanded and negative while it
        // collapses, so atTop follows that state.
        appBarLayout2.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                CLISelectStationActivity.this.atTop = verticalOffset == 0;
            }
        });
        View findViewById6 = findViewById(R.id.cli_select_station_ptr);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.cli_select_station_ptr)");
        this.ptrRefresh = (CLPtrRefresh) findViewById6;
        CLPtrRefresh refresh = this.ptrRefresh;
        if (refresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ptrFrameLayout");
        }
        // A pull reloads the first page. It may start only when the header is fully expanded and
        // the list cannot scroll up (canScrollVertically(-1) is false); otherwise the gesture
        // scrolls instead of refreshing.
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                CLISelectStationActivity.reloadStations(CLISelectStationActivity.this);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return atTop && !CLISelectStationActivity.getStationRecyclerView(CLISelectStationActivity.this).canScrollVertically(-1);
            }
        });
        CLPtrRefresh refreshLayout = this.ptrRefresh;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ptrFrameLayout");
        }
        refreshLayout.setEnabled(true);
        View findViewById7 = findViewById(R.id.cli_select_station_info_container);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.cli_se…t_station_info_container)");
        this.stationRecyclerView = (RecyclerView) findViewById7;
        View findViewById8 = findViewById(R.id.cli_select_station_page_alert);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.cli_select_station_page_alert)");
        this.alertView = (LoadingDataTipsView) findViewById8;
        Context context = this;
        int i = R.drawable.cli_selector_list_item_white_gray;
        RecyclerView recyclerView = this.stationRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stationRv");
        }
        // The footer needs the recycler view, so it is created only after stationRecyclerView is
        // assigned.
        this.footView = new LoadMoreView(context, i, recyclerView);
        LoadMoreView loadMoreView = this.footView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        // Loading more bypasses loadStations and calls the paging request directly with the
        // current order and address; its rows arrive through pagingStations and are appended.
        loadMoreView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                getInspectionViewModelOf(CLISelectStationActivity.this).requestPagingStations(CLISelectStationActivity.getOrderType(CLISelectStationActivity.this), CLISelectStationActivity.getAddress(CLISelectStationActivity.this));
            }
        });
        LoadMoreView loadMoreView2 = this.footView;
        if (loadMoreView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        // Hidden until a loadState update shows it.
        loadMoreView2.hide();
        SelectStationListAdapter adapter4 = getAdapter();
        LoadMoreView loadMoreView3 = this.footView;
        if (loadMoreView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        // The footer is attached to the adapter before the adapter is set on the list.
        adapter4.addFootView(loadMoreView3);
        RecyclerView recyclerView2 = this.stationRecyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stationRv");
        }
        recyclerView2.setAdapter(getAdapter());
    }

    /**
     * The first call creates the view model or fetches it from this activity's store; later calls
     * return the same instance.
     */
    private final InspectionViewModel getInspectionViewModel() {
        Lazy lazy = this.inspectionViewModel;
        KProperty kProperty = delegatedProperties[0];
        return (InspectionViewModel) lazy.getValue();
    }

    /**
     * The first call builds the adapter from the intent parameters, so it throws if made before
     * readIntentParameters.
     */
    private final SelectStationListAdapter getAdapter() {
        Lazy lazy = this.stationAdapter;
        KProperty kProperty = delegatedProperties[1];
        return (SelectStationListAdapter) lazy.getValue();
    }

    /**
     * Static accessors like this one let the listener classes reach private state; each view
     * accessor throws an uninitialized-property exception if called before bindViews assigned its
     * field.
     */
    public static final InspectionConditionView getConditionView(CLISelectStationActivity activity) {
        InspectionConditionView inspectionConditionView = activity.conditionView;
        if (inspectionConditionView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        return inspectionConditionView;
    }

    public static final void setOrderType(CLISelectStationActivity activity, int orderType) {
        activity.orderType = orderType;
    }

    public static final void setAddress(CLISelectStationActivity activity, String address) {
        activity.address = address;
    }

    /**
     * Lets listeners start a permission request; pass true only when the user asked for distance
     * sorting, so a denial keeps the current list.
     */
    public static final void triggerLocationRequest(CLISelectStationActivity activity, boolean userInitiated) {
        activity.requestLocationPermission(userInitiated);
    }

    public static final int getOrderType(CLISelectStationActivity activity) {
        return activity.orderType;
    }

    public static final void setAtTop(CLISelectStationActivity activity, boolean atTop) {
        activity.atTop = atTop;
    }

    public static final CLAutoViewPager getBannerViewPager(CLISelectStationActivity activity) {
        CLAutoViewPager viewPager = activity.bannerViewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerViewPager");
        }
        return viewPager;
    }

    /**
     * Reloads the first page with whatever orderType and address are current at the time of the
     * call.
     */
    public static final void reloadStations(CLISelectStationActivity activity) {
        activity.loadStations();
    }

    public static final SelectStationBannerAdapter getBannerAdapter(CLISelectStationActivity activity) {
        return activity.bannerAdapter;
    }

    public static final CLPagerIndicator getBannerIndicator(CLISelectStationActivity activity) {
        CLPagerIndicator indicator = activity.bannerIndicator;
        if (indicator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerIndicator");
        }
        return indicator;
    }

    public static final CLPtrRefresh getPtrRefresh(CLISelectStationActivity activity) {
        CLPtrRefresh refresh = activity.ptrRefresh;
        if (refresh == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ptrFrameLayout");
        }
        return refresh;
    }

    public static final SelectStationListAdapter getStationAdapter(CLISelectStationActivity activity) {
        return activity.getAdapter();
    }

    public static final LoadMoreView getFootView(CLISelectStationActivity activity) {
        LoadMoreView loadMoreView = activity.footView;
        if (loadMoreView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return loadMoreView;
    }

    public static final LoadingDataTipsView getAlertView(CLISelectStationActivity activity) {
        LoadingDataTipsView loadingDataTipsView = activity.alertView;
        if (loadingDataTipsView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertView");
        }
        return loadingDataTipsView;
    }

    public static final AppBarLayout getAppBarLayout(CLISelectStationActivity activity) {
        AppBarLayout appBarLayout2 = activity.appBarLayout;
        if (appBarLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBarLayout");
        }
        return appBarLayout2;
    }

    public static final boolean hasLocationPermissionOf(CLISelectStationActivity activity) {
        return activity.hasLocationPermission();
    }

    /**
     * Throws if called before readIntentParameters has stored the map, which the lazy adapter
     * depends on.
     */
    public static final HashMap getInspectionParameters(CLISelectStationActivity activity) {
        HashMap hashMap = activity.inspectionParameters;
        if (hashMap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("map");
        }
        return hashMap;
    }

    public static final boolean isAtTop(CLISelectStationActivity activity) {
        return activity.atTop;
    }

    public static final String getAddress(CLISelectStationActivity activity) {
        return activity.address;
    }

    public static final RecyclerView getStationRecyclerView(CLISelectStationActivity activity) {
        RecyclerView recyclerView = activity.stationRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stationRv");
        }
        return recyclerView;
    }

    public static final InspectionViewModel getInspectionViewModelOf(CLISelectStationActivity activity) {
        return activity.getInspectionViewModel();
    }
}
