/*
 * Gas station home screen: a collapsing header with a banner pager, a toolbar that fades from
 * transparent to opaque as the app bar collapses, a condition bar for oil type and sort order, and
 * a pull-to-refresh station list with a load-more footer. initViews wires these in a fixed order:
 * views are bound before the location state and condition callbacks use them, and the view model
 * is obtained in observeViewModel before loadInitialData calls it. User choices land in oilType,
 * oilNo and sortOrder, and fetchStations passes them to GasStationViewModel only when all three
 * are set. Results come back through LiveData observers that fill the adapter and switch the alert
 * and footer views, while EventBus city and price events trigger a reload.
 */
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
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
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

public final class CLGSHomeActivity extends CLBaseActivity {

    /**
     * Shared launcher; its start method is the entry point other code uses to open this screen.
     */
    public static final Launcher Companion = new Launcher((DefaultConstructorMarker) null);

    private GasStationConditionView conditionView;
    private FrameLayout conditionContainer;
    private TextView cityView;
    private AppBarLayout appBarLayout;
    private CLAutoViewPager bannerViewPager;
    private CLPagerIndicator bannerIndicator;
    /**
     * Scroll distance, 80dp in pixels, over which the toolbar goes from transparent to opaque. It
     * is set to 0 when there are no banners.
     */
    private float scrollRange = DensityUtils.dpToPxFloat(80.0f);
    private CLPtrRefresh ptrFrameLayout;
    private RecyclerView stationRv;
    private LoadingDataTipsView alertView;
    private GasStationViewModel gasStationViewModel;
    private PermissionTipView permissionTipView;
    /**
     * The last alpha actually applied to the toolbar. It starts at -1, which no clamped alpha
     * equals, so the first updateToolbarAlpha call always takes effect.
     */
    private float lastOffset = -1.0f;
    /**
     * -1 is 0xFFFFFFFF, opaque white; only its alpha is changed while scrolling.
     */
    private ColorDrawable toolbarBackground = new ColorDrawable(-1);
    private Drawable navigationDrawable;
    private ImageView iconView;
    private ImageView orderView;
    /**
     * True while the app bar is fully expanded (offset 0); pull-to-refresh is allowed only then.
     */
    private boolean atTop = true;
    /**
     * 0 means no order chosen yet and blocks fetchStations. 1 is the distance order that needs
     * location permission; 2 is the fallback used without it.
     */
    private int sortOrder;
    private LoadMoreView footView;
    private final int layoutId = R.layout.clgs_activity_home;
    private final HomeBannerAdapter bannerAdapter = new HomeBannerAdapter();
    private final HomeStationListAdapter stationAdapter = new HomeStationListAdapter(null, null, null, 7, null);
    /**
     * Both oil fields stay empty until the condition view reports a selection, and fetchStations
     * does nothing while either is blank.
     */
    private String oilType = "";
    private String oilNo = "";

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Runs when a condition tab is tapped. It collapses the app bar without animation and forces
     * the toolbar fully opaque, so the details panel opens under a solid toolbar.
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
     * Stores the chosen oil type and number together, then refreshes. The refresh loads only if a
     * sort order is already set.
     */
    private final class OilSelectionHandler extends Lambda<Unit> implements Function2<String, String, Unit> {
        OilSelectionHandler() {
            super(2);
        }

        @Override
        public Unit invoke(String oilType, String oilNo) {
            CLGSHomeActivity.setOilType(CLGSHomeActivity.this, oilType);
            CLGSHomeActivity.setOilNo(CLGSHomeActivity.this, oilNo);
            CLGSHomeActivity.refreshStations(CLGSHomeActivity.this);
            return Unit.INSTANCE;
        }
    }

    private final class OrderSelectionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
        OrderSelectionHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Integer value) {
            int order = value.intValue();
            // Distance ordering needs the location permission first
            if (order == 1 && !CLGSHomeActivity.hasLocationPermission(CLGSHomeActivity.this)) {
                // The sort order is left unchanged here; the permission callback's onGranted
                // switches it to 1 and refreshes.
                CLGSHomeActivity.requestLocationPermission(CLGSHomeActivity.this, true);
            } else {
                // Any order other than distance, or distance with permission already held, is
                // applied and loaded at once.
                CLGSHomeActivity.setSortOrder(CLGSHomeActivity.this, order);
                CLGSHomeActivity.refreshStations(CLGSHomeActivity.this);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * These static accessors let the anonymous listeners and handler classes read and change the
     * activity's private state. Each one simply forwards to the field or to the instance method.
     */
    public static final GasStationConditionView getConditionView(CLGSHomeActivity activity) {
        return activity.conditionView;
    }

    public static final void setScrollRange(CLGSHomeActivity activity, float range) {
        activity.scrollRange = range;
    }

    public static final void setSortOrder(CLGSHomeActivity activity, int order) {
        activity.sortOrder = order;
    }

    public static final void setOilType(CLGSHomeActivity activity, String oilType) {
        activity.oilType = oilType;
    }

    public static final void requestLocationPermission(CLGSHomeActivity activity, boolean userInitiated) {
        activity.requestLocationPermission(userInitiated);
    }

    public static final void refreshStations(CLGSHomeActivity activity) {
        activity.fetchStations();
    }

    public static final void updateToolbarAlpha(CLGSHomeActivity activity, float alpha) {
        activity.updateToolbarAlpha(alpha);
    }

    public static final void setOilNo(CLGSHomeActivity activity, String oilNo) {
        activity.oilNo = oilNo;
    }

    public static final void setAtTop(CLGSHomeActivity activity, boolean atTop) {
        activity.atTop = atTop;
    }

    public static final HomeBannerAdapter getBannerAdapter(CLGSHomeActivity activity) {
        return activity.bannerAdapter;
    }

    public static final CLAutoViewPager getBannerViewPager(CLGSHomeActivity activity) {
        return activity.bannerViewPager;
    }

    public static final CLPagerIndicator getBannerIndicator(CLGSHomeActivity activity) {
        return activity.bannerIndicator;
    }

    public static final float getScrollRange(CLGSHomeActivity activity) {
        return activity.scrollRange;
    }

    public static final CLPtrRefresh getPtrFrameLayout(CLGSHomeActivity activity) {
        return activity.ptrFrameLayout;
    }

    public static final HomeStationListAdapter getStationAdapter(CLGSHomeActivity activity) {
        return activity.stationAdapter;
    }

    public static final LoadMoreView getFootView(CLGSHomeActivity activity) {
        return activity.footView;
    }

    public static final LoadingDataTipsView getAlertView(CLGSHomeActivity activity) {
        return activity.alertView;
    }

    public static final AppBarLayout getAppBarLayout(CLGSHomeActivity activity) {
        return activity.appBarLayout;
    }

    public static final boolean hasLocationPermission(CLGSHomeActivity activity) {
        return activity.hasLocationPermission();
    }

    public static final void reloadStations(CLGSHomeActivity activity) {
        activity.reloadStations();
    }

    public static final boolean isAtTop(CLGSHomeActivity activity) {
        return activity.atTop;
    }

    public static final RecyclerView getStationRv(CLGSHomeActivity activity) {
        return activity.stationRv;
    }

    public static final GasStationViewModel getGasStationViewModel(CLGSHomeActivity activity) {
        return activity.gasStationViewModel;
    }

    @Override
    protected void initViews() {
        // Registered first and unregistered in onDestroy, so city and price events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
        setupToolbar();
        bindViews();
        // Must follow bindViews, because it uses conditionView and permissionTipView.
        updateLocationState();
        setupConditionView();
        observeViewModel();
        // Must follow observeViewModel, which assigns gasStationViewModel.
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private final void updateLocationState() {
        // With permission held, distance becomes the default order (1) and the tip is hidden. No
        // load happens here because no oil has been selected yet.
        if (hasLocationPermission()) {
            this.conditionView.setDistanceDefault(true);
            this.sortOrder = 1;
            this.permissionTipView.setVisibility(View.GONE);
            return;
        }
        // Without permission, the request is made as not user-initiated, so a denial still
        // triggers a refresh with order 2. The visible tip re-requests as user-initiated when
        // tapped.
        requestLocationPermission(false);
        this.conditionView.setDistanceDefault(false);
        this.sortOrder = 2;
        this.permissionTipView.setVisibility(View.VISIBLE);
        this.permissionTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLGSHomeActivity.requestLocationPermission(CLGSHomeActivity.this, true);
            }
        });
    }

    /**
     * userInitiated decides what happens after a refusal. An automatic request always refreshes
     * with order 2. A request from a tap does not refresh, and on denial it may point the user to
     * system settings.
     */
    private final void requestLocationPermission(final boolean userInitiated) {
        PermissionLauncher.requestPermissions((Context) this, (String[]) new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, new ListCallback() {
            @Override
            public void onGranted(List<PermissionResult> list) {
                // Granting switches to distance order (1) and reloads, whoever started the
                // request.
                CLGSHomeActivity.getConditionView(CLGSHomeActivity.this).setDistanceDefault(true);
                CLGSHomeActivity.setSortOrder(CLGSHomeActivity.this, 1);
                CLGSHomeActivity.refreshStations(CLGSHomeActivity.this);
            }

            @Override
            public void onRationale(List<PermissionResult> list) {
                CLGSHomeActivity.getConditionView(CLGSHomeActivity.this).setDistanceDefault(false);
                CLGSHomeActivity.setSortOrder(CLGSHomeActivity.this, 2);
                if (!userInitiated) {
                    CLGSHomeActivity.refreshStations(CLGSHomeActivity.this);
                }
            }

            @Override
            public void onDenied(List<PermissionResult> list) {
                CLGSHomeActivity.getConditionView(CLGSHomeActivity.this).setDistanceDefault(false);
                CLGSHomeActivity.setSortOrder(CLGSHomeActivity.this, 2);
                if (!userInitiated) {
                    CLGSHomeActivity.refreshStations(CLGSHomeActivity.this);
                } else if (CourierGateway.instance.isLocationTipShown("clgs_activity_tip")) {
                    new CommonDialogFragment.Builder().setTitle("提示")
                            .setContent("需要您打开定位权限")
                            .setPositiveButton("去打开", new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // Opens this app's page in system settings through a
                                    // "package:" URI, where location can be enabled by hand.
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.fromParts("package", CLGSHomeActivity.this.getPackageName(), null));
                                    CLGSHomeActivity.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", CancelClickListener.INSTANCE)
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

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, because the permission can be changed in system settings
        // while the activity is in the background.
        this.permissionTipView.setVisibility(hasLocationPermission() ? View.GONE : View.VISIBLE);
    }

    private final boolean hasLocationPermission() {
        Context context = this;
        // Both the coarse and the fine permission must be granted; holding only coarse location
        // counts as no permission.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only banners and oil types are requested at start. The station list waits until
     * fetchStations has an oil selection and a sort order.
     */
    private final void loadInitialData() {
        this.gasStationViewModel.loadBanners();
        this.gasStationViewModel.loadOilTypes();
    }

    private final void observeViewModel() {
        // The provider is scoped to this activity, so the same GasStationViewModel instance is
        // returned across configuration changes.
        ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner) this).get(GasStationViewModel.class);
        GasStationViewModel model = (GasStationViewModel) viewModel;
        this.gasStationViewModel = model;
        LiveData<List<HomeBannerModel>> banners = model.getBanners();
        LifecycleOwner lifecycleOwner = this;
        banners.observe(lifecycleOwner, new Observer<List<HomeBannerModel>>() {
            @Override
            public void onChanged(List<HomeBannerModel> list) {
                // An empty banner list is handled like a missing one
                if (list == null || list.isEmpty()) {
                    list = null;
                }
                // When banners are present the pager is shown and the indicator is refreshed to
                // match the new page count. When there are none, the pager is hidden and
                // scrollRange becomes 0, and the toolbar is forced opaque because no banner sits
                // under it.
                if (list != null) {
                    CLGSHomeActivity.getBannerViewPager(CLGSHomeActivity.this).setVisibility(View.VISIBLE);
                    CLGSHomeActivity.getBannerAdapter(CLGSHomeActivity.this).setData(list);
                    CLGSHomeActivity.getBannerIndicator(CLGSHomeActivity.this).notifyDataSetChanged();
                } else {
                    CLGSHomeActivity.getBannerViewPager(CLGSHomeActivity.this).setVisibility(View.GONE);
                    CLGSHomeActivity.setScrollRange(CLGSHomeActivity.this, 0.0f);
                    CLGSHomeActivity.updateToolbarAlpha(CLGSHomeActivity.this, 1.0f);
                }
            }
        });
        // A full result replaces the adapter's items and ends the pull-to-refresh animation. The
        // filtered list below appends instead, for load-more pages.
        this.gasStationViewModel.getShopList().observe(lifecycleOwner, new Observer<MultiTypeList>() {
            @Override
            public void onChanged(MultiTypeList items) {
                CLGSHomeActivity.getPtrFrameLayout(CLGSHomeActivity.this).refreshComplete();
                HomeStationListAdapter adapter = CLGSHomeActivity.getStationAdapter(CLGSHomeActivity.this);
                adapter.setItems(items);
            }
        });
        this.gasStationViewModel.getFilteredShopList().observe(lifecycleOwner, new Observer<MultiTypeList>() {
            @Override
            public void onChanged(MultiTypeList items) {
                HomeStationListAdapter adapter = CLGSHomeActivity.getStationAdapter(CLGSHomeActivity.this);
                adapter.addItems(items);
            }
        });
        this.gasStationViewModel.getOilTypes().observe(lifecycleOwner, new Observer<List<OilTypeItem>>() {
            @Override
            public void onChanged(List<OilTypeItem> list) {
                CLGSHomeActivity.getConditionView(CLGSHomeActivity.this).setOilTypes(list);
            }
        });
        this.gasStationViewModel.getLoadStateLive().observe(lifecycleOwner, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                // LoadingState hides the alert and shows the footer's end-of-list text. IdleState
                // shows the empty-result message with a hidden footer. ReadyState hides the alert
                // and shows the footer's load-more state. Any other state leaves both views
                // unchanged.
                if (LoadState.LoadingState.instance.equals(loadState)) {
                    CLGSHomeActivity.getAlertView(CLGSHomeActivity.this).hide();
                    CLGSHomeActivity.getFootView(CLGSHomeActivity.this).showNoMore("我是有底线的");
                } else if (LoadState.IdleState.instance.equals(loadState)) {
                    CLGSHomeActivity.getAlertView(CLGSHomeActivity.this)
                            .showMessage("附近暂无符合条件的加油站", 5);
                    CLGSHomeActivity.getFootView(CLGSHomeActivity.this).hide();
                } else if (LoadState.ReadyState.instance.equals(loadState)) {
                    CLGSHomeActivity.getAlertView(CLGSHomeActivity.this).hide();
                    CLGSHomeActivity.getFootView(CLGSHomeActivity.this).showMore(false);
                }
            }
        });
    }

    private final void setupToolbar() {
        // The back icon is kept in a field so updateToolbarAlpha can tint it dark or white.
        Drawable drawable = getResources().getDrawable(R.drawable.clbase_svg_back_white_btn);
        this.navigationDrawable = drawable;
        StatusBarUtils.setTranslucentStatusBar((Activity) this, true);
        StatusBarUtils.setStatusBarColorAndStyle((Activity) this, 0, true);
        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            Context context = this;
            // The status bar is translucent, so the toolbar is padded by its height to keep its
            // content below it.
            StatusBarUtils.applyStatusBarPadding(context, (View) getToolbar());
            toolbar.setNavigationIcon(this.navigationDrawable);
            View inflate = LayoutInflater.from(context).inflate(R.layout.clgs_home_menu, (ViewGroup) null);
            this.iconView = (ImageView) inflate.findViewById(R.id.clgs_home_icon);
            this.cityView = (TextView) inflate.findViewById(R.id.clgs_home_city);
            this.orderView = (ImageView) inflate.findViewById(R.id.clgs_home_order);
            toolbar.addRightView(inflate, Gravity.END | Gravity.CENTER_VERTICAL);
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
                        // Event type "301" tags the city picker's result; onCitySelected ignores
                        // events that carry any other type.
                        bundle.putString("eventType", "301");
                        bundle.putInt("cityLevel", 2);
                        CourierManager.getInstance().startActivity((Context) CLGSHomeActivity.this,
                                new CourierRequest.Builder().setAction("selectCity").setExtras(bundle).build());
                    }
                });
            }
            // Posted so it runs after layout, once the toolbar's real height is known.
            toolbar.post(new HeaderHeightUpdater(toolbar, this));
        }
        TextView cityText = this.cityView;
        if (cityText != null) {
            // Falls back to a fixed default city name when no local city is stored.
            String cityName = LocalCityHelper.getCity(this);
            if (cityName == null) {
                cityName = "广州市";
            }
            cityText.setText(cityName);
        }
        // Starts transparent with light icons; because lastOffset starts at -1, this call always
        // applies.
        updateToolbarAlpha(0.0f);
    }

    private final void setupConditionView() {
        FrameLayout frameLayout = this.conditionContainer;
        // A tap on the details container outside the panel closes the condition details.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLGSHomeActivity.getConditionView(CLGSHomeActivity.this).hideDetails();
            }
        });
        this.conditionView.setOnConditionClicked(new ConditionClickHandler());
        this.conditionView.setOnOilSelected(new OilSelectionHandler());
        this.conditionView.setOnOrderSelected(new OrderSelectionHandler());
    }

    private final void fetchStations() {
        // Example: after oil type and number are chosen but sortOrder is still 0, nothing is
        // requested and the loading view is not shown.
        if (!StringsKt.isBlank(this.oilType) && !StringsKt.isBlank(this.oilNo) && this.sortOrder != 0) {
            this.alertView.showLoading();
            this.gasStationViewModel.loadShopList(this.oilType, this.oilNo, this.sortOrder);
        }
    }

    private final void bindViews() {
        this.conditionView = (GasStationConditionView) findViewById(R.id.clgs_home_condition);
        this.conditionContainer = (FrameLayout) findViewById(R.id.clgs_home_condition_details);
        this.conditionView.setConditionDetailsContainer(this.conditionContainer);
        FrameLayout container = this.conditionContainer;
        Resources resources = getResources();
        // Bottom padding of one third of the screen height, e.g. 640px on a 1920px-high display.
        container.setPadding(0, 0, 0, resources.getDisplayMetrics().heightPixels / 3);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.clgs_home_app_bar);
        this.bannerViewPager = (CLAutoViewPager) findViewById(R.id.clgs_home_view_pager);
        this.bannerIndicator = (CLPagerIndicator) findViewById(R.id.clgs_home_indicator);
        this.bannerViewPager.setAdapter(this.bannerAdapter);
        this.bannerIndicator.bindViewPager((ViewPager) this.bannerViewPager);
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                CLGSHomeActivity activity = CLGSHomeActivity.this;
                // verticalOffset is 0 when expanded and negative when collapsing. Example: -40dp
                // of scroll over the 80dp range gives an alpha of 0.5.
                CLGSHomeActivity.updateToolbarAlpha(activity, -verticalOffset / CLGSHomeActivity.getScrollRange(activity));
                CLGSHomeActivity.setAtTop(CLGSHomeActivity.this, verticalOffset == 0);
            }
        });
        this.ptrFrameLayout = (CLPtrRefresh) findViewById(R.id.clgs_home_ptr);
        this.ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CLGSHomeActivity.reloadStations(CLGSHomeActivity.this);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the app bar is fully expanded and the list cannot
                // scroll further up, so the gesture does not fight normal scrolling.
                return CLGSHomeActivity.isAtTop(CLGSHomeActivity.this)
                        && !CLGSHomeActivity.getStationRv(CLGSHomeActivity.this).canScrollVertically(-1);
            }
        });
        this.ptrFrameLayout.setEnabled(true);
        this.stationRv = (RecyclerView) findViewById(R.id.clgs_home_info_container);
        this.alertView = (LoadingDataTipsView) findViewById(R.id.clgs_home_page_alert);
        this.permissionTipView = (PermissionTipView) findViewById(R.id.clgs_permission_tip);
        Context context = this;
        this.footView = new LoadMoreView(context, R.drawable.clgs_selector_list_item_white_gray, this.stationRv);
        this.footView.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                // Load-more goes straight to the view model's next-page request; appended rows
                // arrive through getFilteredShopList.
                CLGSHomeActivity.getGasStationViewModel(CLGSHomeActivity.this).requestShopList();
            }
        });
        // Hidden until the first LoadState update shows it.
        this.footView.hide();
        FootProvider footProvider = new FootProvider();
        footProvider.setFootView(this.footView);
        // The footer view is registered as the provider for FootItem rows, so the list shows it as
        // its last row.
        this.stationAdapter.register(FootItem.class, footProvider);
        this.stationRv.setAdapter(this.stationAdapter);
    }

    /**
     * Unlike fetchStations, this skips the oil and order checks: it shows loading and resets the
     * query position in the view model, which runs the reload.
     */
    private final void reloadStations() {
        this.alertView.showLoading();
        this.gasStationViewModel.resetOilQueryPos();
    }

    private final void updateToolbarAlpha(float offset) {
        int lightColor;
        int darkColor;
        float alpha = 1.0f;
        // Values above 1 are clamped to 1; lower values pass through unchanged.
        if (offset <= ((float) 1)) {
            alpha = offset;
        }
        float lastAlpha = this.lastOffset;
        if (lastAlpha != alpha) {
            // Small changes are skipped until they exceed 0.1 from the last applied value, though
            // 0 and 1 are always applied. Example: with 0.5 last applied, 0.55 is ignored, 0.62 is
            // applied, and lastOffset moves only when a change is applied.
            if (Math.abs(lastAlpha - alpha) > 0.1f || alpha == 0.0f || alpha == 1.0f) {
                this.toolbarBackground.setAlpha((int) (255 * alpha));
                // Above 0.8 the toolbar counts as solid: the status bar leaves full-screen mode,
                // icons, city text and back arrow turn dark gray, and the title and divider
                // appear. At 0.8 or below everything turns white on the see-through header.
                if (alpha > 0.8f) {
                    StatusBarUtils.setFullScreen((Activity) this, false);
                    darkColor = Color.parseColor("#333333");
                    PorterDuffColorFilter darkFilter = new PorterDuffColorFilter(darkColor, PorterDuff.Mode.SRC_IN);
                    ImageView imageView = this.orderView;
                    if (imageView != null) {
                        imageView.setColorFilter(darkFilter);
                    }
                    ImageView imageView2 = this.iconView;
                    if (imageView2 != null) {
                        imageView2.setColorFilter(darkFilter);
                    }
                    TextView textView = this.cityView;
                    if (textView != null) {
                        textView.setTextColor(darkColor);
                    }
                    TextView textView2 = this.cityView;
                    if (textView2 != null) {
                        Drawable[] compoundDrawablesRelative = textView2.getCompoundDrawablesRelative();
                        if (compoundDrawablesRelative != null) {
                            // Index 2 of the relative compound drawables is the end drawable
                            // beside the city name.
                            Drawable drawable = compoundDrawablesRelative[2];
                            if (drawable != null) {
                                drawable.setColorFilter(darkFilter);
                            }
                        }
                    }
                    this.navigationDrawable.setColorFilter(darkFilter);
                    ClToolbar toolbar = getToolbar();
                    if (toolbar != null) {
                        toolbar.setTitle("加油站");
                    }
                    ClToolbar toolbar2 = getToolbar();
                    if (toolbar2 != null) {
                        toolbar2.setDividerVisibility(View.VISIBLE);
                    }
                } else {
                    StatusBarUtils.setFullScreen((Activity) this, true);
                    ClToolbar toolbar3 = getToolbar();
                    if (toolbar3 != null) {
                        toolbar3.setTitle("");
                    }
                    lightColor = Color.parseColor("#FFFFFF");
                    PorterDuffColorFilter lightFilter = new PorterDuffColorFilter(lightColor, PorterDuff.Mode.SRC_IN);
                    ImageView imageView3 = this.orderView;
                    if (imageView3 != null) {
                        imageView3.setColorFilter(lightFilter);
                    }
                    ImageView imageView4 = this.iconView;
                    if (imageView4 != null) {
                        imageView4.setColorFilter(lightFilter);
                    }
                    TextView textView3 = this.cityView;
                    if (textView3 != null) {
                        textView3.setTextColor(lightColor);
                    }
                    TextView textView4 = this.cityView;
                    if (textView4 != null) {
                        Drawable[] compoundDrawablesRelative2 = textView4.getCompoundDrawablesRelative();
                        if (compoundDrawablesRelative2 != null) {
                            Drawable drawable3 = compoundDrawablesRelative2[2];
                            if (drawable3 != null) {
                                drawable3.setColorFilter(lightFilter);
                            }
                        }
                    }
                    this.navigationDrawable.setColorFilter(lightFilter);
                    ClToolbar toolbar4 = getToolbar();
                    if (toolbar4 != null) {
                        toolbar4.setDividerVisibility(View.GONE);
                    }
                }
                this.lastOffset = alpha;
            }
        }
    }

    @Subscribe
    public final void onCitySelected(SelectedCityEvent event) {
        // Only events of type "301", the type this activity's city picker sends, are handled. The
        // city is saved as the local city, so LocalCityHelper returns it afterwards.
        if ("301".equals(event.getEventType())) {
            CLCityCityModel selectedCity = event.getSelectedCity();
            if (selectedCity != null) {
                LocalCityHelper.setLocalCity((Context) this, new LocalCity(selectedCity.getName(), selectedCity.getCityCode(), selectedCity.getAddressCode()));
                TextView textView = this.cityView;
                if (textView != null) {
                    textView.setText(selectedCity.getName());
                }
                reloadStations();
            }
        }
    }

    @Subscribe
    public final void onChangePrice(GasStationOilPriceList event) {
        // Any oil price list event reloads the stations.
        reloadStations();
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Public constructor taking an unused marker argument; it only delegates to the private
         * one and is how Companion is built.
         */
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
