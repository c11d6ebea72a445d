package com.dratetia.module.gasstation.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.libraries.clui.indicator.CLPagerIndicator;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager;
import com.dratetia.module.base.ui.CLBaseActivity;
import com.dratetia.module.base.ui.ptr.CLPtrRefresh;
import com.dratetia.module.city.event.SelectedCityEvent;
import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.model.HomeBannerModel;
import com.dratetia.module.gasstation.model.OilTypeItem;
import com.dratetia.module.gasstation.price.GasStationOilPriceList;
import com.dratetia.module.gasstation.ui.home.adpter.HomeBannerAdapter;
import com.dratetia.module.gasstation.ui.home.adpter.HomeStationListAdapter;
import com.dratetia.module.gasstation.utils.CourierGateway;
import com.dratetia.module.gasstation.utils.LoadState;
import com.dratetia.module.gasstation.viewmodel.GasStationViewModel;
import com.dratetia.module.gasstation.widget.condition.GasStationConditionView;
import com.dratetia.module.gasstation.widget.tip.PermissionTipView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.location.LocalCity;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.permission.PermissionLauncher;
import com.dratetia.support.permission.PermissionResult;
import com.dratetia.support.permission.callback.ListCallback;
import com.google.android.material.appbar.AppBarLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Home screen for gas stations: a collapsing banner header, a toolbar that fades in as the header
 * scrolls away, filter conditions, and a paged station list backed by GasStationViewModel.
 */
public final class CLGSHomeActivity extends CLBaseActivity {

    public static final Launcher Companion = new Launcher((DefaultConstructorMarker) null);

    private GasStationConditionView conditionView;
    private FrameLayout conditionContainer;
    private TextView cityView;
    private AppBarLayout appBarLayout;
    private CLAutoViewPager bannerViewPager;
    private CLPagerIndicator bannerIndicator;
    /**
     * Scroll distance over which the toolbar goes from transparent to opaque; set to 0 when there
     * are no banners so the toolbar stays fully opaque.
     */
    private float scrollRange = DensityUtils.dpToPxFloat(80.0f);
    private CLPtrRefresh ptrFrameLayout;
    private RecyclerView stationRv;
    private LoadingDataTipsView alertView;
    private GasStationViewModel gasStationViewModel;
    private PermissionTipView permissionTipView;
    /**
     * Starts at -1 so the first updateToolbarAlpha call always differs from it and applies the
     * styling.
     */
    private float lastOffset = -1.0f;
    /**
     * Opaque white drawable whose alpha is changed in place; it is set as the toolbar background,
     * so alpha changes show directly.
     */
    private ColorDrawable toolbarBackground = new ColorDrawable(-1);
    private Drawable navigationDrawable;
    private ImageView iconView;
    private ImageView orderView;
    private boolean atTop = true;
    /**
     * 1 sorts by distance and needs location permission, 2 is used when permission is missing; 0
     * means not chosen yet and blocks fetchStations.
     */
    private int sortOrder;
    private LoadMoreView footView;
    private final int layoutId = R.layout.clgs_activity_home;
    private final HomeBannerAdapter bannerAdapter = new HomeBannerAdapter();
    private final HomeStationListAdapter stationAdapter = new HomeStationListAdapter(null, null, null, 7, null);
    /**
     * oilType and oilNo stay blank until the condition view reports a selection, and fetchStations
     * does nothing while either is blank.
     */
    private String oilType = "";
    private String oilNo = "";

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Opening a condition collapses the app bar without animation and forces the toolbar opaque,
     * so the details panel lines up under a solid toolbar.
     */
    private final class ConditionClickHandler extends Lambda<Unit> implements Function1<String, Unit> {
        ConditionClickHandler() {
            super(1);
        }

        @Override
        public Unit invoke(String it) {
            CLGSHomeActivity.this.appBarLayout.setExpanded(false, false);
            CLGSHomeActivity.this.updateToolbarAlpha(1.0f);
            return Unit.INSTANCE;
        }
    }

    /**
     * Stores the chosen oil type and number, then refetches with the current sort order.
     */
    private final class OilSelectionHandler extends Lambda<Unit> implements Function2<String, String, Unit> {
        OilSelectionHandler() {
            super(2);
        }

        @Override
        public Unit invoke(String oilType, String oilNo) {
            CLGSHomeActivity.access$setOilType$p(CLGSHomeActivity.this, oilType);
            CLGSHomeActivity.access$setOilNo$p(CLGSHomeActivity.this, oilNo);
            CLGSHomeActivity.access$refreshStations(CLGSHomeActivity.this);
            return Unit.INSTANCE;
        }
    }

    /**
     * Picking sort order 1 without permission only asks for permission; the sort and refetch then
     * happen in the permission callback once it is granted.
     */
    private final class OrderSelectionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
        OrderSelectionHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Integer value) {
            int order = value.intValue();
            // Distance ordering needs the location permission first
            if (order == 1 && !CLGSHomeActivity.access$hasLocationPermission(CLGSHomeActivity.this)) {
                CLGSHomeActivity.access$requestLocationPermission(CLGSHomeActivity.this, true);
            } else {
                CLGSHomeActivity.access$setSortOrder$p(CLGSHomeActivity.this, order);
                CLGSHomeActivity.access$refreshStations(CLGSHomeActivity.this);
            }
            return Unit.INSTANCE;
        }
    }

    public static final GasStationConditionView access$getConditionView$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.conditionView;
    }

    public static final void access$setScrollRange$p(CLGSHomeActivity cLGSHomeActivity, float f) {
        cLGSHomeActivity.scrollRange = f;
    }

    public static final void access$setSortOrder$p(CLGSHomeActivity cLGSHomeActivity, int i) {
        cLGSHomeActivity.sortOrder = i;
    }

    public static final void access$setOilType$p(CLGSHomeActivity cLGSHomeActivity, String str) {
        cLGSHomeActivity.oilType = str;
    }

    public static final void access$requestLocationPermission(CLGSHomeActivity cLGSHomeActivity, boolean z) {
        cLGSHomeActivity.requestLocationPermission(z);
    }

    public static final void access$refreshStations(CLGSHomeActivity cLGSHomeActivity) {
        cLGSHomeActivity.fetchStations();
    }

    public static final void access$updateToolbarAlpha(CLGSHomeActivity cLGSHomeActivity, float f) {
        cLGSHomeActivity.updateToolbarAlpha(f);
    }

    public static final void access$setOilNo$p(CLGSHomeActivity cLGSHomeActivity, String str) {
        cLGSHomeActivity.oilNo = str;
    }

    public static final void access$setAtTop$p(CLGSHomeActivity cLGSHomeActivity, boolean z) {
        cLGSHomeActivity.atTop = z;
    }

    public static final HomeBannerAdapter access$getBannerAdapter$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.bannerAdapter;
    }

    public static final CLAutoViewPager access$getBannerViewPager$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.bannerViewPager;
    }

    public static final CLPagerIndicator access$getBannerIndicator$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.bannerIndicator;
    }

    public static final float access$getScrollRange$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.scrollRange;
    }

    public static final CLPtrRefresh access$getPtrFrameLayout$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.ptrFrameLayout;
    }

    public static final HomeStationListAdapter access$getStationAdapter$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.stationAdapter;
    }

    public static final LoadMoreView access$getFootView$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.footView;
    }

    public static final LoadingDataTipsView access$getAlertView$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.alertView;
    }

    public static final AppBarLayout access$getAppBarLayout$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.appBarLayout;
    }

    public static final boolean access$hasLocationPermission(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.hasLocationPermission();
    }

    public static final void access$reloadStations(CLGSHomeActivity cLGSHomeActivity) {
        cLGSHomeActivity.reloadStations();
    }

    public static final boolean access$isAtTop$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.atTop;
    }

    public static final RecyclerView access$getStationRv$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.stationRv;
    }

    public static final GasStationViewModel access$getGasStationViewModel$p(CLGSHomeActivity cLGSHomeActivity) {
        return cLGSHomeActivity.gasStationViewModel;
    }

    /**
     * Order matters: bindViews must run before updateLocationState and setupConditionView, which
     * use the bound views, and observeViewModel creates the view model that loadInitialData uses.
     */
    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy so city and price events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);
        setupToolbar();
        bindViews();
        updateLocationState();
        setupConditionView();
        observeViewModel();
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With permission, distance sort is the default and the tip is hidden. Without it, the prompt
     * is shown unprompted and the sort falls back to 2 with the tip visible and clickable.
     */
    private final void updateLocationState() {
        if (hasLocationPermission()) {
            GasStationConditionView gasStationConditionView = this.conditionView;
            gasStationConditionView.setDistanceDefault(true);
            this.sortOrder = 1;
            PermissionTipView permissionTipView2 = this.permissionTipView;
            permissionTipView2.setVisibility(8);
            return;
        }
        requestLocationPermission(false);
        GasStationConditionView gasStationConditionView2 = this.conditionView;
        gasStationConditionView2.setDistanceDefault(false);
        this.sortOrder = 2;
        PermissionTipView permissionTipView3 = this.permissionTipView;
        permissionTipView3.setVisibility(0);
        PermissionTipView permissionTipView4 = this.permissionTipView;
        permissionTipView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLGSHomeActivity.access$requestLocationPermission(CLGSHomeActivity.this, true);
            }
        });
    }

    /**
     * userInitiated tells whether a user tap led here. Only a non-user request refetches after a
     * denial, because a user-started request keeps the current list. Only a user request can open
     * the settings dialog after a permanent denial.
     */
    private final void requestLocationPermission(final boolean userInitiated) {
        PermissionLauncher.requestPermissions((Context) this, (String[]) new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, new ListCallback() {
            @Override
            public void onGranted(List<PermissionResult> list) {
                CLGSHomeActivity.access$getConditionView$p(CLGSHomeActivity.this).setDistanceDefault(true);
                CLGSHomeActivity.access$setSortOrder$p(CLGSHomeActivity.this, 1);
                CLGSHomeActivity.access$refreshStations(CLGSHomeActivity.this);
            }

            @Override
            public void onRationale(List<PermissionResult> list) {
                CLGSHomeActivity.access$getConditionView$p(CLGSHomeActivity.this).setDistanceDefault(false);
                CLGSHomeActivity.access$setSortOrder$p(CLGSHomeActivity.this, 2);
                if (!userInitiated) {
                    CLGSHomeActivity.access$refreshStations(CLGSHomeActivity.this);
                }
            }

            @Override
            public void onDenied(List<PermissionResult> list) {
                CLGSHomeActivity.access$getConditionView$p(CLGSHomeActivity.this).setDistanceDefault(false);
                CLGSHomeActivity.access$setSortOrder$p(CLGSHomeActivity.this, 2);
                if (!userInitiated) {
                    CLGSHomeActivity.access$refreshStations(CLGSHomeActivity.this);
                } else if (CourierGateway.instance.isLocationTipShown("clgs_activity_tip")) {
                    new CommonDialogFragment.Builder().setTitle((CharSequence) "提示")
                            .setContent((CharSequence) "需要您打开定位权限")
                            .setPositiveButton((CharSequence) "去打开", new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Opens this app's system detail page, where the user can
                                    // grant location by hand.
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", CLGSHomeActivity.this.getPackageName(), null));
                                    CLGSHomeActivity.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton((CharSequence) "取消", CancelClickListener.INSTANCE)
                            .show(CLGSHomeActivity.this.getSupportFragmentManager());
                } else {
                    // The settings prompt is only shown from the second permanent denial on
                    CourierGateway.instance.setLocationTipShown("clgs_activity_tip", true);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Rechecks on every resume because permission may have been changed in system settings while
     * away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PermissionTipView permissionTipView2 = this.permissionTipView;
        permissionTipView2.setVisibility(hasLocationPermission() ? 8 : 0);
    }

    /**
     * Both fine and coarse location must be granted; either one alone counts as no permission.
     */
    private final boolean hasLocationPermission() {
        Context context = this;
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0;
    }

    private final void loadInitialData() {
        GasStationViewModel gasStationViewModel2 = this.gasStationViewModel;
        gasStationViewModel2.loadBanners();
        GasStationViewModel gasStationViewModel3 = this.gasStationViewModel;
        gasStationViewModel3.loadOilTypes();
    }

    private final void observeViewModel() {
        ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) this).get(GasStationViewModel.class);
        GasStationViewModel gasStationViewModel2 = (GasStationViewModel) viewModel;
        this.gasStationViewModel = gasStationViewModel2;
        LiveData<List<HomeBannerModel>> banners = gasStationViewModel2.getBanners();
        LifecycleOwner lifecycleOwner = this;
        LifecycleOwner lifecycleOwner2 = lifecycleOwner;
        banners.observe(lifecycleOwner2, new Observer<List<HomeBannerModel>>() {
            @Override
            public void onChanged(List<HomeBannerModel> list) {
                // An empty banner list is handled like a missing one
                if (list == null || list.isEmpty()) {
                    list = null;
                }
                if (list != null) {
                    CLGSHomeActivity.access$getBannerViewPager$p(CLGSHomeActivity.this).setVisibility(0);
                    CLGSHomeActivity.access$getBannerAdapter$p(CLGSHomeActivity.this).setData(list);
                    CLGSHomeActivity.access$getBannerIndicator$p(CLGSHomeActivity.this).notifyDataSetChanged();
                } else {
                    CLGSHomeActivity.access$getBannerViewPager$p(CLGSHomeActivity.this).setVisibility(8);
                    CLGSHomeActivity.access$setScrollRange$p(CLGSHomeActivity.this, 0.0f);
                    CLGSHomeActivity.access$updateToolbarAlpha(CLGSHomeActivity.this, 1.0f);
                }
            }
        });
        GasStationViewModel gasStationViewModel3 = this.gasStationViewModel;
        gasStationViewModel3.getShopList().observe(lifecycleOwner2, new Observer<MultiTypeList>() {
            @Override
            public void onChanged(MultiTypeList items) {
                // A new first page ends any pull-to-refresh and replaces the whole list; paged
                // results come through getFilteredShopList and are appended.
                CLGSHomeActivity.access$getPtrFrameLayout$p(CLGSHomeActivity.this).refreshComplete();
                HomeStationListAdapter adapter = CLGSHomeActivity.access$getStationAdapter$p(CLGSHomeActivity.this);
                adapter.setItems(items);
            }
        });
        GasStationViewModel gasStationViewModel4 = this.gasStationViewModel;
        gasStationViewModel4.getFilteredShopList().observe(lifecycleOwner2, new Observer<MultiTypeList>() {
            @Override
            public void onChanged(MultiTypeList items) {
                HomeStationListAdapter adapter = CLGSHomeActivity.access$getStationAdapter$p(CLGSHomeActivity.this);
                adapter.addItems(items);
            }
        });
        GasStationViewModel gasStationViewModel5 = this.gasStationViewModel;
        gasStationViewModel5.getOilTypes().observe(lifecycleOwner2, new Observer<List<OilTypeItem>>() {
            @Override
            public void onChanged(List<OilTypeItem> list) {
                CLGSHomeActivity.access$getConditionView$p(CLGSHomeActivity.this).setOilTypes(list);
            }
        });
        GasStationViewModel gasStationViewModel6 = this.gasStationViewModel;
        gasStationViewModel6.getLoadStateLive().observe(lifecycleOwner2, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                // Other LoadState values leave the alert and footer views as they are.
                if (LoadState.LoadingState.instance.equals(loadState)) {
                    CLGSHomeActivity.access$getAlertView$p(CLGSHomeActivity.this).hide();
                    CLGSHomeActivity.access$getFootView$p(CLGSHomeActivity.this).showNoMore("我是有底线的");
                } else if (LoadState.IdleState.instance.equals(loadState)) {
                    CLGSHomeActivity.access$getAlertView$p(CLGSHomeActivity.this)
                            .showMessage("附近暂无符合条件的加油站", 5);
                    CLGSHomeActivity.access$getFootView$p(CLGSHomeActivity.this).hide();
                } else if (LoadState.ReadyState.instance.equals(loadState)) {
                    CLGSHomeActivity.access$getAlertView$p(CLGSHomeActivity.this).hide();
                    CLGSHomeActivity.access$getFootView$p(CLGSHomeActivity.this).showMore(false);
                }
            }
        });
    }

    /**
     * The status bar is made translucent so the banner draws behind it; the toolbar gets matching
     * top padding.
     */
    private final void setupToolbar() {
        Drawable drawable = getResources().getDrawable(R.drawable.clbase_svg_back_white_btn);
        this.navigationDrawable = drawable;
        StatusBarUtils.setTranslucentStatusBar((Activity) this, true);
        StatusBarUtils.setStatusBarColorAndStyle((Activity) this, 0, true);
        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            Context context = this;
            StatusBarUtils.applyStatusBarPadding(context, (View) getToolbar());
            Drawable drawable2 = this.navigationDrawable;
            toolbar.setNavigationIcon(drawable2);
            View inflate = LayoutInflater.from(context).inflate(R.layout.clgs_home_menu, (ViewGroup) null);
            this.iconView = (ImageView) inflate.findViewById(R.id.clgs_home_icon);
            this.cityView = (TextView) inflate.findViewById(R.id.clgs_home_city);
            this.orderView = (ImageView) inflate.findViewById(R.id.clgs_home_order);
            // 8388629 is Gravity.END | Gravity.CENTER_VERTICAL.
            toolbar.addRightView(inflate, 8388629);
            ImageView imageView = this.orderView;
            if (imageView != null) {
                imageView.setOnClickListener(OrderClickListener.INSTANCE);
            }
            toolbar.setBackground(this.toolbarBackground);
            TextView textView = this.cityView;
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // "301" tags the request so onCitySelected reacts only to city picks that
                        // started here.
                        bundle.putString("eventType", "301");
                        bundle.putInt("cityLevel", 2);
                        CourierManager.getInstance().startActivity((Context) CLGSHomeActivity.this,
                                new CourierRequest.Builder().setAction("selectCity").setExtras(bundle).build());
                    }
                });
            }
            // Posted so the toolbar has been laid out and has a real height before the header
            // minimum heights are set from it.
            toolbar.post(new HeaderHeightUpdater(toolbar, this));
        }
        TextView textView2 = this.cityView;
        if (textView2 != null) {
            String cityName = LocalCityHelper.getCity(this);
            if (cityName == null) {
                // Fallback label when no local city has been stored yet.
                cityName = "广州市";
            }
            textView2.setText(cityName);
        }
        // Starts transparent to match the expanded header.
        updateToolbarAlpha(0.0f);
    }

    private final void setupConditionView() {
        FrameLayout frameLayout = this.conditionContainer;
        // Tapping the dim area outside the condition details closes them.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLGSHomeActivity.access$getConditionView$p(CLGSHomeActivity.this).hideDetails();
            }
        });
        GasStationConditionView gasStationConditionView = this.conditionView;
        gasStationConditionView.setOnConditionClicked(new ConditionClickHandler());
        GasStationConditionView gasStationConditionView2 = this.conditionView;
        gasStationConditionView2.setOnOilSelected(new OilSelectionHandler());
        GasStationConditionView gasStationConditionView3 = this.conditionView;
        gasStationConditionView3.setOnOrderSelected(new OrderSelectionHandler());
    }

    /**
     * Runs only once oil type, oil number and a sort order are all set; until then a request would
     * be incomplete.
     */
    private final void fetchStations() {
        if (!StringsKt.isBlank(this.oilType) && !StringsKt.isBlank(this.oilNo) && this.sortOrder != 0) {
            LoadingDataTipsView loadingDataTipsView = this.alertView;
            loadingDataTipsView.showLoading();
            GasStationViewModel gasStationViewModel2 = this.gasStationViewModel;
            gasStationViewModel2.loadShopList(this.oilType, this.oilNo, this.sortOrder);
        }
    }

    private final void bindViews() {
        View findViewById = findViewById(R.id.clgs_home_condition);
        this.conditionView = (GasStationConditionView) findViewById;
        View findViewById2 = findViewById(R.id.clgs_home_condition_details);
        this.conditionContainer = (FrameLayout) findViewById2;
        GasStationConditionView gasStationConditionView = this.conditionView;
        FrameLayout frameLayout = this.conditionContainer;
        gasStationConditionView.setConditionDetailsContainer(frameLayout);
        FrameLayout frameLayout2 = this.conditionContainer;
        Resources resources = getResources();
        // Bottom padding of one third of the screen height keeps the condition details panel from
        // filling the screen.
        frameLayout2.setPadding(0, 0, 0, resources.getDisplayMetrics().heightPixels / 3);
        View findViewById3 = findViewById(R.id.clgs_home_app_bar);
        this.appBarLayout = (AppBarLayout) findViewById3;
        View findViewById4 = findViewById(R.id.clgs_home_view_pager);
        this.bannerViewPager = (CLAutoViewPager) findViewById4;
        View findViewById5 = findViewById(R.id.clgs_home_indicator);
        this.bannerIndicator = (CLPagerIndicator) findViewById5;
        CLAutoViewPager cLAutoViewPager = this.bannerViewPager;
        cLAutoViewPager.setAdapter(this.bannerAdapter);
        CLPagerIndicator cLPagerIndicator = this.bannerIndicator;
        CLAutoViewPager cLAutoViewPager2 = this.bannerViewPager;
        cLPagerIndicator.bindViewPager((ViewPager) cLAutoViewPager2);
        AppBarLayout appBarLayout2 = this.appBarLayout;
        appBarLayout2.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                CLGSHomeActivity activity = CLGSHomeActivity.this;
                // verticalOffset runs from 0 down to minus the collapse distance, so -offset /
                // scrollRange rises from 0. For example, -40px over an 80px range gives 0.5. With
                // range 0 the result is infinity, and updateToolbarAlpha clamps it to 1.
                CLGSHomeActivity.access$updateToolbarAlpha(activity, -verticalOffset / CLGSHomeActivity.access$getScrollRange$p(activity));
                CLGSHomeActivity.access$setAtTop$p(CLGSHomeActivity.this, verticalOffset == 0);
            }
        });
        View findViewById6 = findViewById(R.id.clgs_home_ptr);
        this.ptrFrameLayout = (CLPtrRefresh) findViewById6;
        CLPtrRefresh cLPtrRefresh = this.ptrFrameLayout;
        cLPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CLGSHomeActivity.access$reloadStations(CLGSHomeActivity.this);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh only when the header is fully expanded and the list is at its
                // top, so it does not steal normal scrolling.
                return CLGSHomeActivity.access$isAtTop$p(CLGSHomeActivity.this)
                        && !CLGSHomeActivity.access$getStationRv$p(CLGSHomeActivity.this).canScrollVertically(-1);
            }
        });
        CLPtrRefresh cLPtrRefresh2 = this.ptrFrameLayout;
        cLPtrRefresh2.setEnabled(true);
        View findViewById7 = findViewById(R.id.clgs_home_info_container);
        this.stationRv = (RecyclerView) findViewById7;
        View findViewById8 = findViewById(R.id.clgs_home_page_alert);
        this.alertView = (LoadingDataTipsView) findViewById8;
        View findViewById9 = findViewById(R.id.clgs_permission_tip);
        this.permissionTipView = (PermissionTipView) findViewById9;
        Context context = this;
        RecyclerView recyclerView = this.stationRv;
        this.footView = new LoadMoreView(context, R.drawable.clgs_selector_list_item_white_gray, recyclerView);
        LoadMoreView loadMoreView = this.footView;
        loadMoreView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                CLGSHomeActivity.access$getGasStationViewModel$p(CLGSHomeActivity.this).requestShopList();
            }
        });
        LoadMoreView loadMoreView2 = this.footView;
        loadMoreView2.hide();
        FootProvider footProvider = new FootProvider();
        LoadMoreView loadMoreView3 = this.footView;
        footProvider.setFootView(loadMoreView3);
        this.stationAdapter.register(FootItem.class, footProvider);
        RecyclerView recyclerView2 = this.stationRv;
        recyclerView2.setAdapter(this.stationAdapter);
    }

    /**
     * Resets paging in the view model to the first page for the current query; the list is
     * replaced when getShopList emits.
     */
    private final void reloadStations() {
        LoadingDataTipsView loadingDataTipsView = this.alertView;
        loadingDataTipsView.showLoading();
        GasStationViewModel gasStationViewModel2 = this.gasStationViewModel;
        gasStationViewModel2.resetOilQueryPos();
    }

    /**
     * f is the collapse fraction, clamped to at most 1. Work is skipped when it has not changed,
     * or changed by no more than 0.1, except at exactly 0 or 1 so the end states are always
     * applied.
     */
    private final void updateToolbarAlpha(float f) {
        int parseColor2;
        int parseColor3;
        float f2 = 1.0f;
        if (f <= ((float) 1)) {
            f2 = f;
        }
        float f3 = this.lastOffset;
        if (f3 != f2) {
            if (Math.abs(f3 - f2) > 0.1f || f2 == 0.0f || f2 == 1.0f) {
                this.toolbarBackground.setAlpha((int) (255 * f2));
                // Above 0.8 the background is close to white, so icons and text turn dark, the
                // status bar leaves full screen, and the title and divider show. Otherwise they
                // are white over the banner.
                if (f2 > 0.8f) {
                    StatusBarUtils.setFullScreen((Activity) this, false);
                    parseColor3 = Color.parseColor("#333333");
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(parseColor3, PorterDuff.Mode.SRC_IN);
                    ImageView imageView = this.orderView;
                    if (imageView != null) {
                        imageView.setColorFilter(porterDuffColorFilter);
                    }
                    ImageView imageView2 = this.iconView;
                    if (imageView2 != null) {
                        imageView2.setColorFilter(porterDuffColorFilter);
                    }
                    TextView textView = this.cityView;
                    if (textView != null) {
                        textView.setTextColor(parseColor3);
                    }
                    TextView textView2 = this.cityView;
                    if (textView2 != null) {
                        Drawable[] compoundDrawablesRelative = textView2.getCompoundDrawablesRelative();
                        if (compoundDrawablesRelative != null) {
                            // Index 2 of the relative compound drawables is the end drawable
                            // beside the city name.
                            Drawable drawable = compoundDrawablesRelative[2];
                            if (drawable != null) {
                                drawable.setColorFilter(porterDuffColorFilter);
                            }
                        }
                    }
                    Drawable drawable2 = this.navigationDrawable;
                    drawable2.setColorFilter(porterDuffColorFilter);
                    ClToolbar toolbar = getToolbar();
                    if (toolbar != null) {
                        toolbar.setTitle((CharSequence) "加油站");
                    }
                    ClToolbar toolbar2 = getToolbar();
                    if (toolbar2 != null) {
                        toolbar2.setDividerVisibility(0);
                    }
                } else {
                    StatusBarUtils.setFullScreen((Activity) this, true);
                    ClToolbar toolbar3 = getToolbar();
                    if (toolbar3 != null) {
                        toolbar3.setTitle((CharSequence) "");
                    }
                    parseColor2 = Color.parseColor("#FFFFFF");
                    PorterDuffColorFilter porterDuffColorFilter2 = new PorterDuffColorFilter(parseColor2, PorterDuff.Mode.SRC_IN);
                    ImageView imageView3 = this.orderView;
                    if (imageView3 != null) {
                        imageView3.setColorFilter(porterDuffColorFilter2);
                    }
                    ImageView imageView4 = this.iconView;
                    if (imageView4 != null) {
                        imageView4.setColorFilter(porterDuffColorFilter2);
                    }
                    TextView textView3 = this.cityView;
                    if (textView3 != null) {
                        textView3.setTextColor(parseColor2);
                    }
                    TextView textView4 = this.cityView;
                    if (textView4 != null) {
                        Drawable[] compoundDrawablesRelative2 = textView4.getCompoundDrawablesRelative();
                        if (compoundDrawablesRelative2 != null) {
                            Drawable drawable3 = compoundDrawablesRelative2[2];
                            if (drawable3 != null) {
                                drawable3.setColorFilter(porterDuffColorFilter2);
                            }
                        }
                    }
                    Drawable drawable4 = this.navigationDrawable;
                    drawable4.setColorFilter(porterDuffColorFilter2);
                    ClToolbar toolbar4 = getToolbar();
                    if (toolbar4 != null) {
                        toolbar4.setDividerVisibility(8);
                    }
                }
                // Updated only when styling was applied, so small steps add up until they pass
                // 0.1.
                this.lastOffset = f2;
            }
        }
    }

    @Subscribe
    public final void onCitySelected(SelectedCityEvent event) {
        if ("301".equals(event.getEventType())) {
            CLCityCityModel selectedCity = event.getSelectedCity();
            if (selectedCity != null) {
                LocalCityHelper.setLocalCity((Context) this, new LocalCity(selectedCity.getName(), selectedCity.getCityCode(), selectedCity.getAddressCode()));
                TextView textView = this.cityView;
                if (textView != null) {
                    textView.setText((CharSequence) selectedCity.getName());
                }
                reloadStations();
            }
        }
    }

    /**
     * Any posted price list event reloads the stations.
     */
    @Subscribe
    public final void onChangePrice$gasstation_release(GasStationOilPriceList event) {
        reloadStations();
    }

    /**
     * Static entry point for opening this screen from any Context.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            // With a non-Activity context this start needs FLAG_ACTIVITY_NEW_TASK, which Android
            // requires.
            Intent intent = new Intent(context, CLGSHomeActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
