/*
 * Shows a filterable, pull-to-refresh, paged list of shops and hands back the one the user taps.
 * Location updates, filter picks in the condition view and pull-to-refresh all go through
 * loadShops, which sends the current city, area, category ids, ordering mode and shop-state filter
 * to the shops view model. The view model's LiveData streams then fill the adapter, the list
 * footer and the full-page loading view. Ordering by distance needs both location permissions,
 * which are checked at startup and again after the runtime request with code 201. A tapped shop is
 * both posted as a ShopSelectEvent and returned as an OK result, and callers open the screen
 * through Companion.start.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.base.common.EncryptedPrefs;
import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.base.ui.list.CLOSGapDecoration;
import com.dratetia.module.base.ui.widget.CLOSLocationPermissionsDialog;
import com.dratetia.module.base.ui.widget.ListFooterView;
import com.dratetia.module.base.ui.widget.ptr.CLOSPtrRefresh;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.maintain.event.ShopSelectEvent;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.NetworkStatus;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceLocationViewModel;
import com.dratetia.module.ownservice.ui.home.CLOSOwnerServiceShopsViewModel;
import com.dratetia.module.ownservice.ui.home.ShopsEmptyModel;
import com.dratetia.module.ownservice.ui.widget.condition.CLOSOwnerServiceConditionView;
import com.dratetia.support.courier.CLCityCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.location.CarGuardianCarInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选择门店界面
 */
public final class CLOSOwnerServiceShopListForSelectedActivity extends CLOSBaseActivity {
    /**
     * The one shared Launcher; its constructor is private, so callers start this screen with
     * Companion.start.
     */
    public static final Launcher Companion = new Launcher();
    private final int layoutId = R.layout.clos_activity_shop_list_for_selected;
    private CLOSOwnerServiceShopsViewModel shopsViewModel;
    private CLOSOwnerServiceLocationViewModel locationViewModel;
    private CLOSOwnerServiceConditionView conditionView;
    private CLOSPtrRefresh refreshLayout;
    private RecyclerView shopsContainer;
    private FrameLayout conditionDetailsContainer;
    private ListFooterView footView;
    /**
     * Stays true only until the first Loading state arrives; from then on every Loading state
     * shows the full-page loading view.
     */
    private boolean nearbyEnabled = true;
    private LoadingDataTipsView loadingPageAlertView;
    /**
     * 0 orders shops by distance and needs location permission; 1 is the fallback when permission
     * is missing. Any other value comes straight from the order index picked in the condition
     * view.
     */
    private int distanceMode;
    /**
     * Starting city code sent with loadShops until the location observer replaces it with the
     * located city's code.
     */
    private String cityCode = "021";
    /**
     * Stays null until an area is picked in the condition view, and is passed to loadShops as it
     * stands.
     */
    private String areaCode;
    /**
     * Starts as the all-states filter and changes only through the condition view's shop-state
     * callback.
     */
    private CLOSOwnerServiceConditionView.ShopState shopStateFilter = CLOSOwnerServiceConditionView.ShopState.AllShopState.INSTANCE;
    private CLOSOwnerServiceShopsForSelectedAdapter adapter;
    /**
     * Both category ids come from the launching intent in readIntentAndLocation; getStringExtra
     * gives null when an extra is absent, and that null reaches loadShops.
     */
    private String categoryId;
    private String subCategoryId;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    private final void initViewModels() {
        // The provider is scoped to this activity, so both view models outlive configuration
        // changes and each get returns the same instance.
        ViewModelProvider providers = new ViewModelProvider(this);
        this.shopsViewModel = providers.get(CLOSOwnerServiceShopsViewModel.class);
        this.locationViewModel = providers.get(CLOSOwnerServiceLocationViewModel.class);

        // Each location result sets cityCode, shows the city in the condition view and then
        // reloads. So every new location starts a fresh first-page load with the current filters.
        this.locationViewModel.getLocation().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onLocationChanged(CarGuardianCarInfo it) {
                CLOSOwnerServiceShopListForSelectedActivity.this.cityCode = it.getCityCode();
                CLOSOwnerServiceShopListForSelectedActivity.this.conditionView.setCity(it.getCity(), it.getCityCode());
                CLOSOwnerServiceShopListForSelectedActivity.this.loadShops();
            }

            @Override
            public void onChanged(Object value) {
                onLocationChanged((CarGuardianCarInfo) value);
            }
        }));

        // First-page results replace the adapter's whole item list. A null list is ignored, and
        // then the pull-to-refresh indicator is not stopped here.
        this.shopsViewModel.getShops().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onShopsChanged(List<CLOSShopModel> shops) {
                if (shops != null) {
                    MultiTypeList items = new MultiTypeList();
                    if (!shops.isEmpty()) {
                        items.addAll(shops);
                        CLOSOwnerServiceShopListForSelectedActivity.this.adapter.setItems(items);
                    } else {
                        // An empty result becomes a single ShopsEmptyModel with false and an empty
                        // message. The error path below builds the same model with true and a
                        // message.
                        items.add(new ShopsEmptyModel(false, ""));
                        CLOSOwnerServiceShopListForSelectedActivity.this.adapter.setItems(items);
                    }

                    // Ends the pull-to-refresh animation once the new first page is in place.
                    CLOSOwnerServiceShopListForSelectedActivity.this.refreshLayout.refreshComplete();
                }
            }

            @Override
            public void onChanged(Object value) {
                this.onShopsChanged((List) value);
            }
        }));

        // Tracks the state of the first-page request and drives the full-page loading view and the
        // error item.
        this.shopsViewModel.getShopsResult().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onNetworkStateChanged(NetworkState it) {
                NetworkStatus status = it.getState();
                if (status == NetworkStatus.Loading.instance) {
                    // 首次加载时不显示整页加载提示
                    if (CLOSOwnerServiceShopListForSelectedActivity.this.nearbyEnabled) {
                        CLOSOwnerServiceShopListForSelectedActivity.this.nearbyEnabled = false;
                    } else {
                        CLOSOwnerServiceShopListForSelectedActivity.this.loadingPageAlertView.showLoading();
                    }
                } else if (status == NetworkStatus.Error.instance) {
                    MultiTypeList items = new MultiTypeList();
                    String message = it.getMessage();
                    // When the state carries no message, a fixed retry text is shown instead.
                    if (message == null) {
                        message = "网络异常, 请点击重试";
                    }

                    items.add(new ShopsEmptyModel(true, message));
                    // On error the list becomes that single item, and both the refresh indicator
                    // and the loading view are stopped, so neither keeps spinning after a failure.
                    CLOSOwnerServiceShopListForSelectedActivity.this.adapter.setItems(items);
                    CLOSOwnerServiceShopListForSelectedActivity.this.refreshLayout.refreshComplete();
                    CLOSOwnerServiceShopListForSelectedActivity.this.loadingPageAlertView.hideLoading();
                } else if (status == NetworkStatus.Success.instance) {
                    CLOSOwnerServiceShopListForSelectedActivity.this.loadingPageAlertView.hideLoading();
                }

            }

            @Override
            public void onChanged(Object value) {
                this.onNetworkStateChanged((NetworkState) value);
            }
        }));

        // Next-page results are appended with addItems, so the rows already shown are kept.
        this.shopsViewModel.getMoreShops().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onMoreShopsChanged(List<CLOSShopModel> shops) {
                if (shops != null) {
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(shops);
                    CLOSOwnerServiceShopListForSelectedActivity.this.adapter.addItems(items);
                }

            }

            @Override
            public void onChanged(Object value) {
                this.onMoreShopsChanged((List) value);
            }
        }));

        this.shopsViewModel.getLoadingMore().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onLoadingMoreChanged(Boolean it) {
                if (it.booleanValue()) {
                    CLOSOwnerServiceShopListForSelectedActivity.this.footView.showEmptyMessage(false);
                }

            }

            @Override
            public void onChanged(Object value) {
                this.onLoadingMoreChanged((Boolean) value);
            }
        }));

        this.shopsViewModel.getHasMore().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onHasMoreChanged(Boolean hasMore) {
                if (hasMore.booleanValue()) {
                    CLOSOwnerServiceShopListForSelectedActivity.this.footView.showNoMore("大量城市门店正在入驻中");
                } else {
                    CLOSOwnerServiceShopListForSelectedActivity.this.footView.showEmptyMessage(false);
                }

            }

            @Override
            public void onChanged(Object value) {
                this.onHasMoreChanged((Boolean) value);
            }
        }));

        // Errors from this stream are shown in the list footer with a retry text, while the list
        // keeps its items.
        this.shopsViewModel.getErrorResult().observe((LifecycleOwner) this, (Observer) (new Observer() {
            public final void onErrorChanged(NetworkState it) {
                if (it != null) {
                    CLOSOwnerServiceShopListForSelectedActivity.this.footView.showMessage("网络异常, 请点击重试", true);
                }

            }

            @Override
            public void onChanged(Object value) {
                this.onErrorChanged((NetworkState) value);
            }
        }));

        // The city list for the condition view comes from the courier module. If that module is
        // not registered, or it returns a null LiveData, the condition view never gets city data.
        CLCityCourierClient clCityCourierClient = CourierManager.getInstance().getModule(CLCityCourierClient.class);
        if (clCityCourierClient != null) {
            LiveData<List<CLCityProvinceModel>> cityListData = clCityCourierClient.loadCityList();
            if (cityListData != null) {
                cityListData.observe((LifecycleOwner) this, new NonNullObserver<List<CLCityProvinceModel>>(new Function1<List<CLCityProvinceModel>, Unit>() {
                    public final void onCityListLoaded(List<CLCityProvinceModel> cityList) {
                        CLOSOwnerServiceShopListForSelectedActivity.this.conditionView.setCityData(cityList);
                    }

                    @Override
                    public Unit invoke(List<CLCityProvinceModel> cityList) {
                        this.onCityListLoaded(cityList);
                        return Unit.INSTANCE;
                    }
                }));
            }

        }

    }

    /**
     * Reads the fields at call time, so every caller sets the field it changes before calling.
     * Location updates, order, area and shop-state changes, and pull-to-refresh all land here.
     */
    private final void loadShops() {
        this.shopsViewModel.loadShops(this.cityCode, this.areaCode, this.categoryId, this.subCategoryId, this.distanceMode, this.shopStateFilter);
    }

    private final void initShopListViews() {
        this.conditionView = (CLOSOwnerServiceConditionView) this.findViewById(R.id.clos_shop_list_condition);
        this.refreshLayout = (CLOSPtrRefresh) this.findViewById(R.id.clos_shop_list_ptr);
        this.shopsContainer = (RecyclerView) this.findViewById(R.id.clos_shop_list_shops_container);
        this.conditionDetailsContainer = (FrameLayout) this.findViewById(R.id.clos_shop_list_condition_details);
        this.loadingPageAlertView = (LoadingDataTipsView) this.findViewById(R.id.clos_shop_list_page_alert);
        // This screen hides the service and shop-state sections of the condition view.
        this.conditionView.hideAllServiceView();
        this.conditionView.hideShopStateView();
        this.adapter = new CLOSOwnerServiceShopsForSelectedAdapter(this);
        // The footer uses the white/gray selector background. Its load-more callback asks the view
        // model for the next page.
        this.footView = new ListFooterView((Context) this, R.drawable.clos_selector_list_item_white_gray);
        this.footView.setListView(this.shopsContainer);
        this.footView.setOnMoreListener(new ListFooterView.OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                CLOSOwnerServiceShopListForSelectedActivity.this.shopsViewModel.loadMore();
            }
        });
        // The footer starts hidden.
        this.footView.hideFooter();
        FootProvider footProvider = new FootProvider();
        footProvider.setFootView(this.footView);
        // FootItem entries are drawn by a FootProvider that holds this single footer view.
        this.adapter.register(FootItem.class, footProvider);
        this.shopsContainer.setLayoutManager(new LinearLayoutManager((Context) this));
        this.shopsContainer.setAdapter(this.adapter);
        this.shopsContainer.addItemDecoration(new CLOSGapDecoration(0.0F, 1, null));
        // Tapping the details container resets the conditions; back press does the same while it
        // is visible.
        this.conditionDetailsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLOSOwnerServiceShopListForSelectedActivity.this.conditionView.resetConditions();
            }
        });
        // Bottom padding is a third of the screen height, for example 800px on a 2400px-tall
        // screen. That area belongs to the container, so taps there reach the reset listener
        // above.
        this.conditionDetailsContainer.setPadding(0, 0, 0, this.getResources().getDisplayMetrics().heightPixels / 3);
        this.conditionView.setConditionDetailsContainer(this.conditionDetailsContainer);

        // The picked index becomes distanceMode. For index 0 without both permissions only the
        // dialog is shown, and distanceMode and the list stay as they were.
        this.conditionView.setOnOrderSelected(new Function1<Integer, Unit>() {
            public final void onOrderSelected(int index) {
                if (index == 0) {
                    // 按距离排序需要定位权限
                    if (!CLOSOwnerServiceShopListForSelectedActivity.this.checkLocationPermission()) {
                        CLOSOwnerServiceShopListForSelectedActivity.this.showLocationPermissionDialog();
                    } else {
                        CLOSOwnerServiceShopListForSelectedActivity.this.distanceMode = index;
                        CLOSOwnerServiceShopListForSelectedActivity.this.loadShops();
                    }
                } else {
                    CLOSOwnerServiceShopListForSelectedActivity.this.distanceMode = index;
                    CLOSOwnerServiceShopListForSelectedActivity.this.loadShops();
                }

            }

            @Override
            public Unit invoke(Integer index) {
                this.onOrderSelected(index.intValue());
                return Unit.INSTANCE;
            }
        });

        // The chosen area code is stored first, so the reload uses it.
        this.conditionView.setOnAddressSelected(new Function1<String, Unit>() {
            public final void onAddressSelected(String areaCode) {
                CLOSOwnerServiceShopListForSelectedActivity.this.areaCode = areaCode;
                CLOSOwnerServiceShopListForSelectedActivity.this.loadShops();
            }

            @Override
            public Unit invoke(String areaCode) {
                this.onAddressSelected(areaCode);
                return Unit.INSTANCE;
            }
        });

        this.conditionView.setOnShopStateSelected(new Function1<CLOSOwnerServiceConditionView.ShopState, Unit>() {
            public final void onShopStateSelected(CLOSOwnerServiceConditionView.ShopState it) {
                CLOSOwnerServiceShopListForSelectedActivity.this.shopStateFilter = it;
                CLOSOwnerServiceShopListForSelectedActivity.this.loadShops();
            }

            @Override
            public Unit invoke(CLOSOwnerServiceConditionView.ShopState it) {
                this.onShopStateSelected(it);
                return Unit.INSTANCE;
            }
        });

        this.conditionView.setNestedScrollingEnabled(false);
        // A pull reloads the first page. PtrDefaultHandler allows the pull only while the content
        // is scrolled to its top.
        this.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CLOSOwnerServiceShopListForSelectedActivity.this.loadShops();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        this.adapter.setOnShopClick(new Function1<CLOSShopModel, Unit>() {
            public final void onShopClicked(CLOSShopModel shop) {
                // The caller reads shopId and shopName from this result intent.
                Intent result = new Intent();
                result.putExtra("shopId", shop.getShopId());
                result.putExtra("shopName", shop.getShopName());
                // The event is posted before setResult and finish, so listeners other than the
                // caller also get the full shop model.
                EventBus.getDefault().post(new ShopSelectEvent(shop));
                CLOSOwnerServiceShopListForSelectedActivity.this.setResult(RESULT_OK, result);
                CLOSOwnerServiceShopListForSelectedActivity.this.finish();
            }

            @Override
            public Unit invoke(CLOSShopModel shop) {
                this.onShopClicked(shop);
                return Unit.INSTANCE;
            }
        });

        // Starts with the loading view's content hidden; the network-state observer shows and
        // hides loading from then on.
        this.loadingPageAlertView.hideContent();
    }

    private final boolean checkLocationPermission() {
        Context context = (Context) this;
        // Both coarse and fine location must be granted.
        // If only one is granted, this returns false.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    private final void showLocationPermissionDialog() {
        // The order, fine then coarse, matters, because onRequestPermissionsResult checks
        // grantResults[0] and grantResults[1] in this order.
        final String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // The dialog's go button records in EncryptedPrefs that the permission was requested, then
        // makes the system request with code 201.
        CLOSLocationPermissionsDialog.Companion.newInstance(permissions, supportFragmentManager).setListener(new CLOSLocationPermissionsDialog.OnGoClickListener() {
            @Override
            public void onGoClick() {
                EncryptedPrefs.INSTANCE.setLocationPermissionRequested(true);
                ActivityCompat.requestPermissions((Activity) CLOSOwnerServiceShopListForSelectedActivity.this, permissions, 201);
            }
        });
    }

    private final void initToolbar() {
        ClToolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            toolbar.setTitle("选择门店");
        }

    }

    private final void readIntentAndLocation() {
        // Sets the default ordering from the permission state before the first load.
        if (this.checkLocationPermission()) {
            this.enableDistanceDefault();
        } else {
            this.disableDistanceDefault();
        }

        this.categoryId = this.getIntent().getStringExtra("categoryId");
        this.subCategoryId = this.getIntent().getStringExtra("subCategoryId");
    }

    /**
     * The order matters. initShopListViews must run first, because readIntentAndLocation and all the
     * observers use conditionView, adapter, footView and refreshLayout. readIntentAndLocation must
     * run before initViewModels, because the location observer calls loadShops, which needs
     * categoryId, subCategoryId and distanceMode already set.
     */
    @Override
    public void initViews() {
        EventTracker.trackEvent((Context) this, "xiaobaoyang_XZMD1.0", "小保养选择门店页面总曝光");
        this.initShopListViews();
        this.initToolbar();
        this.readIntentAndLocation();
        this.initViewModels();
    }

    @Override
    public void onBackPressed() {
        // While the condition details are open, back resets the conditions instead of leaving the
        // screen.
        if (this.conditionDetailsContainer.getVisibility() == View.VISIBLE) {
            this.conditionView.resetConditions();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            // Both entries must be granted. The length check covers the empty array Android
            // returns when the request is interrupted. On success, startLocation's result reaches
            // the location observer, which reloads.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                this.enableDistanceDefault();
                this.locationViewModel.startLocation();
            } else {
                // A denial, or only one of the two grants, falls back to ordering mode 1.
                this.disableDistanceDefault();
            }
        }

    }

    private final void enableDistanceDefault() {
        // Mode 0 and the condition view's distance default are set together, so the view and the
        // next load agree.
        this.distanceMode = 0;
        this.conditionView.setDistanceDefault(true);
    }

    private final void disableDistanceDefault() {
        // Mode 1 goes with the distance default turned off in the condition view.
        this.distanceMode = 1;
        this.conditionView.setDistanceDefault(false);
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Starts the screen for a result with request code 10001. Null category ids are put as
         * extras as they are and reach loadShops as null.
         */
        public final void start(Activity context, String categoryId, String subCategoryId) {
            Intent result = new Intent((Context) context, CLOSOwnerServiceShopListForSelectedActivity.class);
            result.putExtra("categoryId", categoryId);
            result.putExtra("subCategoryId", subCategoryId);
            context.startActivityForResult(result, 10001);
        }
    }

}
