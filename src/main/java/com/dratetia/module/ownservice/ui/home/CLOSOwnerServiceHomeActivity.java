/*
 * Runs a home screen with a collapsing header (banner, tool box grid, tool card, text-link
 * switcher, condition bar and fast-choose tags) above a pull-to-refresh shop list. initViews calls
 * initToolbar, bindViews, readIntentExtras, bindViewModels and checkLocationPermission in that
 * order, and each step relies on fields the earlier ones set. The filter state lives in six
 * fields: defaultCityCode, addressFilter, selectedCityCode, subCategoryFilter, distanceType and
 * shopState. Every filter callback updates its field and then calls loadShops, and the results
 * come back through shopsViewModel LiveData observers that fill the adapter and footer. The app
 * bar offset drives the toolbar's opacity and tint. The permission and city-picker results feed
 * the location view model, whose observer resets the city and reloads the shops.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.indicator.CLPagerAdapter;
import com.dratetia.libraries.clui.indicator.CLPagerIndicator;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.text.CLAutoScrollViewSwitcher;
import com.dratetia.libraries.clui.text.TextLinkHelper;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clui.viewpager.CLAutoViewPager;
import com.dratetia.module.base.common.EncryptedPrefs;
import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.base.ui.widget.CLOSLocationPermissionsDialog;
import com.dratetia.module.base.ui.list.CLOSGapDecoration;
import com.dratetia.module.base.ui.widget.ListFooterView;
import com.dratetia.module.base.ui.widget.ptr.CLOSPtrRefresh;
import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.ownservice.R;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.NetworkStatus;
import com.dratetia.module.ownservice.model.CLOSOperationListModel;
import com.dratetia.module.ownservice.model.CLOSOperationModel;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceSubCategory;
import com.dratetia.module.ownservice.model.CLOSShopModel;
import com.dratetia.module.ownservice.ui.viewmodel2.CLOSOperationViewModel;
import com.dratetia.module.ownservice.ui.widget.CLOSCarServiceItemsContainer;
import com.dratetia.module.ownservice.ui.widget.CLOSFastConditionChooseView;
import com.dratetia.module.ownservice.ui.widget.CLOSToolBoxCard;
import com.dratetia.module.ownservice.ui.widget.condition.CLOSOwnerServiceConditionView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CLCityCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;

import cn.branonex.common.account.user.AccountManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主服务主页，包含门店列表
 */
public final class CLOSOwnerServiceHomeActivity extends CLOSBaseActivity {

    /**
     * Static entry point. Callers use launcher.start(context, categoryId, subCategoryId) to open
     * this screen.
     */
    public static final Launcher launcher = new Launcher(null);
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque. For
     * example, at 3x density this is 390px, so collapsing by 195px gives alpha 0.5.
     */
    private static final float defaultHeight = DensityUtils.dpToPxFloat(130.0F);

    /**
     * Holds the only code that writes the "categoryId" and "subCategoryId" extras that
     * readIntentExtras reads back.
     */
    public static final class Launcher {
        private Launcher() {

        }

        /**
         * Delegates to the private constructor and ignores the marker. The static launcher field
         * passes null.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Writes both ids under the same keys readIntentExtras uses. Either id may be null or
         * blank, and in that case the categories observer skips preselecting a subcategory.
         */
        public final void start(final Context context, final String categoryId, final String subCategoryId) {
            final Intent intent = new Intent(context, CLOSOwnerServiceHomeActivity.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("subCategoryId", subCategoryId);
            context.startActivity(intent);
        }
    }

    /**
     * Returned to the base class through getLayoutId.
     */
    private final int layoutId = R.layout.clos_activity_home;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * The view models are assigned in bindViewModels, which runs after bindViews. Listeners set in
     * bindViews that use them, such as load-more, only fire later, after the fields are set.
     */
    private CLOSOwnerServiceHomeViewModel viewModel;
    private CLOSOwnerServiceCategoryViewModel categoryViewModel;
    private CLOSOwnerServiceLocationViewModel locationViewModel;
    private CLOSOwnerServiceShopsViewModel shopsViewModel;
    private CLOSOperationViewModel operationViewModel;


    // courier client, created on first use
    private final Lazy<AppCourierClient> courierClient = LazyKt.lazy(LazyThreadSafetyMode.NONE,
            new Function0<AppCourierClient>() {
                // Runs on the first getCourierClient call. LazyThreadSafetyMode.NONE does no
                // locking, so the value must only be read from one thread, as the UI callbacks
                // here do.
                @Override
                public AppCourierClient invoke() {
                    return CourierManager.getInstance().getModule(AppCourierClient.class);
                }
            });

    // views
    // header
    private AppBarLayout appBarLayout;
    /**
     * Header views, all looked up in bindViews.
     */
    private CLAutoViewPager bannerViewPager;
    private CLPagerIndicator bannerIndicator;
    private CLOSCarServiceItemsContainer toolBoxContainer;
    private CLOSToolBoxCard cardToolBox;
    private CLAutoScrollViewSwitcher textLinkSwitcher;
    private CLOSOwnerServiceConditionView conditionView;
    private CLOSFastConditionChooseView fastChooseView;
    /**
     * Shows or hides the fast-choose row as one unit, depending on whether any subcategories
     * arrived.
     */
    private Group fastChooseGroup;

    // info list views
    private RecyclerView recyclerView;
    /**
     * Panel host that the condition view opens its detail panels into. onBackPressed checks its
     * visibility to decide whether back closes a panel or the screen.
     */
    private FrameLayout conditionDetailsLayout;

    // header layout
    private ViewGroup headerLayout;

    /**
     * Static accessor that returns the headerLayout field of the given activity.
     */
    static ViewGroup getHeaderLayout(CLOSOwnerServiceHomeActivity activity) {
        return activity.headerLayout;
    }

    // alert
    private LoadingDataTipsView loadingPageAlertView;

    // list
    private ListFooterView footView;

    // data
    private CLOSHomeBannerAdapter bannerAdapter;
    /**
     * Builds and binds each line shown by textLinkSwitcher.
     */
    private TextLinkHelper<CLOSOperationModel> textLinkHelper;

    // toolbar
    private Drawable toolbarBackground;
    /**
     * Kept so updateToolbarAlpha can retint the back arrow between white and dark.
     */
    private Drawable navigationDrawable;
    /**
     * This field, cityView and orderIconView come from the menu inflated in initToolbar. They are
     * null-checked wherever they are used because getToolbar may return null and leave them unset.
     */
    private ImageView iconView;
    private TextView cityView;
    private ImageView orderIconView;

    // data
    private CLOSOwnerServiceShopsAdapter adapter;

    // ptr
    private CLOSPtrRefresh ptrFrameLayout;

    /**
     * Starts at -1 so the first updateToolbarAlpha call, made with 0 from bindViewModels, differs
     * from it and is applied. The field holds the last alpha that was applied, not the last raw
     * offset.
     */
    private float lastOffset = -1.0f;
    /**
     * True only while verticalOffset is 0. checkCanDoRefresh uses it so a pull gesture only
     * refreshes when the header is fully expanded.
     */
    private boolean appBarExpanded = true;
    /**
     * Raw intent extras. They may be null, and they are only used to find a matching subcategory
     * when the categories arrive.
     */
    private String categoryId;
    private String subCategoryId;

    // the first loading state does not show the loading view
    private boolean autoLocate = true;

    /**
     * Sent as the first loadShops argument. The location observer replaces it with the located or
     * chosen city's code.
     */
    private String defaultCityCode = "021";

    // filter conditions
    private String selectedCityCode;
    /**
     * Filter fields sent by loadShops. The category pickers write the category id into
     * selectedCityCode and the subcategory id into subCategoryFilter.
     */
    private String subCategoryFilter;
    private String addressFilter;
    /**
     * Set when the intent ids match a subcategory in the loaded categories. It stays null if
     * nothing matches and is not reset on later emissions.
     */
    private CLOSOwnerServiceSubCategory subCategory;
    /**
     * Set to 0 by useDefaultDistance, to 1 by useNearbyDistance, or to the type picked in the
     * order menu.
     */
    private int distanceType;
    /**
     * Starts with every shop state. The shop-state picker replaces it.
     */
    private CLOSOwnerServiceConditionView.ShopState shopState = CLOSOwnerServiceConditionView.ShopState.AllShopState.INSTANCE;

    /**
     * True only while the first-time prompt started from checkLocationPermission is pending. If
     * the user then denies permission, the city picker opens. Any result for request 201 clears
     * it.
     */
    private boolean needLocationPermission;

    // 绑定需要的ViewModel
    private void bindViewModels() {
        // Scoped to this activity, so each get returns the same instance for the life of the
        // screen.
        ViewModelProvider providers = new ViewModelProvider(this);
        viewModel = providers.get(CLOSOwnerServiceHomeViewModel.class);
        categoryViewModel = providers.get(CLOSOwnerServiceCategoryViewModel.class);
        shopsViewModel = providers.get(CLOSOwnerServiceShopsViewModel.class);
        locationViewModel = providers.get(CLOSOwnerServiceLocationViewModel.class);
        operationViewModel = providers.get(CLOSOperationViewModel.class);

        // Group 1 feeds the banner. The indicator is notified after the adapter gets its data so
        // it counts the new pages. A null or empty list hides the pager.
        viewModel.getGroup1Boxes().observe(this, new Observer<List<ToolsBoxModel>>() {
            @Override
            public final void onChanged(List<ToolsBoxModel> it) {
                if (!(it == null || it.isEmpty())) {
                    bannerViewPager.setVisibility(View.VISIBLE);
                    bannerAdapter.setData(it);
                    bannerIndicator.notifyDataSetChanged();
                } else {
                    bannerViewPager.setVisibility(View.GONE);
                }
            }
        });

        // Group 2 fills the tool box grid and hides it when empty.
        viewModel.getGroup2Boxes().observe(this, new Observer<List<ToolsBoxModel>>() {
            @Override
            public final void onChanged(List<ToolsBoxModel> it) {
                if (!(it == null || it.isEmpty())) {
                    toolBoxContainer.setItems(it);
                    toolBoxContainer.setVisibility(View.VISIBLE);
                } else {
                    toolBoxContainer.setVisibility(View.GONE);
                }
            }
        });

        // Group 3 fills the tool card and hides it when empty.
        viewModel.getGroup3Boxes().observe(this, new Observer<List<ToolsBoxModel>>() {
            @Override
            public final void onChanged(List<ToolsBoxModel> it) {
                if (!(it == null || it.isEmpty())) {
                    cardToolBox.setData(it);
                    cardToolBox.setVisibility(View.VISIBLE);
                } else {
                    cardToolBox.setVisibility(View.GONE);
                }
            }
        });

        // Ignores null locations. Each real location updates the city label and the condition
        // bar's city, then reloads shops for that city.
        locationViewModel.getLocation().observe(this, new Observer<CarGuardianCarInfo>() {
            @Override
            public final void onChanged(CarGuardianCarInfo it) {
                if (it == null) {
                    return;
                }
                if (cityView != null) {
                    cityView.setText(it.getCity());
                }

                // Set before loadShops below so the request uses the new city code and not the
                // previous one.
                defaultCityCode = it.getCityCode();
                conditionView.setCity(it.getCity(), it.getCityCode());

                loadShops();
            }
        });

        // Fills the fast-choose row and reapplies the selection. It does this if the categories
        // observer has already resolved subCategory, whichever of the two observers fires first.
        categoryViewModel.getSubCategories().observe(this, new Observer<List<CLOSOwnerServiceSubCategory>>() {
            @Override
            public final void onChanged(List<CLOSOwnerServiceSubCategory> it) {
                if (!(it == null || it.isEmpty())) {
                    fastChooseView.setData(it);
                    fastChooseGroup.setVisibility(View.VISIBLE);
                    if (subCategory != null) {
                        fastChooseView.selectSubCategory(subCategory.getCategoryId(),
                                subCategory.getSubCategoryId());
                    }
                } else {
                    fastChooseGroup.setVisibility(View.GONE);
                }
            }
        });

        // When both intent ids are non-blank, scans every category's subcategory list for an entry
        // matching both ids. break only leaves the inner loop, so a match in a later category
        // overwrites an earlier one and the last match wins.
        categoryViewModel.getCategories().observe(this, new Observer<List<CLOSOwnerServiceCategory>>() {
            @Override
            public final void onChanged(List<CLOSOwnerServiceCategory> categories) {
                if (!(categories == null || categories.isEmpty())) {
                    String categoryId = CLOSOwnerServiceHomeActivity.this.categoryId;
                    String subCategoryId = CLOSOwnerServiceHomeActivity.this.subCategoryId;
                    // A null or blank id on either side skips the search, and no preselection or
                    // load is made here.
                    if (!(categoryId == null || StringsKt.isBlank(categoryId))
                            && !(subCategoryId == null) && !StringsKt.isBlank(subCategoryId)) {
                        for (CLOSOwnerServiceCategory cat : categories) {
                            if (!(cat.getSubCategory() == null || cat.getSubCategory().isEmpty())) {
                                for (CLOSOwnerServiceSubCategory subCat : cat.getSubCategory()) {
                                    if (Intrinsics.areEqual(subCat.getCategoryId(), categoryId)
                                            && Intrinsics.areEqual(subCat.getSubCategoryId(), subCategoryId)) {
                                        subCategory = subCat;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The data is set before setCategorySelection so the selection has entries to
                    // match against.
                    conditionView.setData(categories);
                    if (subCategory != null) {
                        conditionView.setCategorySelection(subCategory.getCategoryId(),
                                subCategory.getSubCategoryId(), subCategory.getName());
                        fastChooseView.selectSubCategory(subCategory.getCategoryId(),
                                subCategory.getSubCategoryId());

                        // 搜索商店
                        selectedCityCode = subCategory.getCategoryId();
                        // Stores the same id pair that the fast-choose and condition callbacks
                        // store, so all three paths send identical filters through loadShops.
                        subCategoryFilter = subCategory.getSubCategoryId();

                        // The shop load only happens here when a subcategory was resolved.
                        // Otherwise the first load comes from the location observer.
                        loadShops();
                    }
                }
            }
        });

        // Replaces the whole list on each non-null emission. An empty result becomes a single
        // ShopsEmptyModel(false, "") placeholder. Both branches end any pull-to-refresh in
        // progress.
        shopsViewModel.getShops().observe(CLOSOwnerServiceHomeActivity.this, new Observer<List<CLOSShopModel>>() {
            @Override
            public final void onChanged(List<CLOSShopModel> shops) {
                if (shops != null) {
                    MultiTypeList items = new MultiTypeList();

                    if (shops.isEmpty()) {
                        items.add(new ShopsEmptyModel(false, ""));
                        adapter.setItems(items);

                    } else {
                        items.addAll(shops);
                        adapter.setItems(items);
                    }

                    ptrFrameLayout.refreshComplete();
                }
            }
        });

        // Tracks the first-page request. The first Loading is consumed by autoLocate and shows
        // nothing, and later ones show the loading overlay. Error replaces the list with a retry
        // placeholder, using the server message or a fixed fallback, and stops both indicators.
        // Success only hides the overlay.
        shopsViewModel.getShopsResult().observe(CLOSOwnerServiceHomeActivity.this, new Observer<NetworkState>() {
            @Override
            public final void onChanged(NetworkState it) {
                if (Intrinsics.areEqual(it.getState(), NetworkStatus.Loading.instance)) {
                    if (autoLocate) {
                        autoLocate = false;
                    } else {
                        loadingPageAlertView.showLoading();
                    }

                } else if (Intrinsics.areEqual(it.getState(), NetworkStatus.Error.instance)) {
                    MultiTypeList items = new MultiTypeList();
                    String message = it.getMessage();
                    if (message == null) {
                        message = "网络异常, 请点击重试";
                    }
                    items.add(new ShopsEmptyModel(true, message));
                    adapter.setItems(items);

                    ptrFrameLayout.refreshComplete();
                    loadingPageAlertView.hideLoading();

                } else if (Intrinsics.areEqual(it.getState(), NetworkStatus.Success.instance)) {
                    loadingPageAlertView.hideLoading();
                }
            }
        });

        // Appends the next page to the existing items instead of replacing them. Null emissions
        // are ignored.
        shopsViewModel.getMoreShops().observe(CLOSOwnerServiceHomeActivity.this, new Observer<List<CLOSShopModel>>() {
            @Override
            public final void onChanged(List<CLOSShopModel> shops) {
                if (shops != null) {
                    MultiTypeList items = new MultiTypeList();
                    items.addAll(shops);
                    adapter.addItems(items);
                }
            }
        });

        // On true the footer's empty message is turned off. False does nothing here.
        shopsViewModel.getLoadingMore().observe(CLOSOwnerServiceHomeActivity.this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                if (it) {
                    footView.showEmptyMessage(false);
                }
            }
        });

        // True shows the footer's fixed no-more text. False turns off the empty message.
        shopsViewModel.getHasMore().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                if (it) {
                    footView.showNoMore("大量城市门店正在入驻中");
                } else {
                    footView.showEmptyMessage(false);
                }
            }
        });

        // Any non-null paging error shows the footer's retry text with its clickable flag set.
        shopsViewModel.getErrorResult().observe(this, new Observer<NetworkState>() {
            @Override
            public final void onChanged(NetworkState it) {
                if (it != null) {
                    footView.showMessage("网络异常, 请点击重试", true);
                }
            }
        });

        // 城市列表
        final CLCityCourierClient cityClient = CourierManager.getInstance().getModule(CLCityCourierClient.class);
        // If the city courier module is absent or returns no LiveData, nothing is observed and the
        // condition bar gets no city list.
        LiveData<List<CLCityProvinceModel>> cityList = cityClient == null ? null : cityClient.loadCityList();
        if (cityList != null) {
            cityList.observe(this, new NonNullObserver<List<CLCityProvinceModel>>(
                    new Function1<List<CLCityProvinceModel>, Unit>() {
                        @Override
                        public Unit invoke(List<CLCityProvinceModel> it) {
                            conditionView.setCityData(it);
                            return Unit.INSTANCE;
                        }
                    }));
        }

        // Shows the switcher only when the operation model has a non-empty list. A null model or
        // empty list hides it.
        operationViewModel.getOperationModel().observe(this, new Observer<CLOSOperationListModel>() {
            @Override
            public final void onChanged(CLOSOperationListModel model) {
                List<CLOSOperationModel> list = model == null ? null : (List<CLOSOperationModel>) model.getList();
                if (!(list == null || list.isEmpty())) {
                    textLinkSwitcher.setData((List<CLOSOperationModel>) model.getList());
                    textLinkSwitcher.setVisibility(View.VISIBLE);
                } else {
                    textLinkSwitcher.setVisibility(View.GONE);
                }
            }
        });

        // load data
        viewModel.refresh();

        // The loads start only after every observer above has been registered.
        categoryViewModel.setCategoryKey(null);

        // Requests the operation list for a fixed key. The result arrives through the
        // getOperationModel observer above.
        operationViewModel.loadOperation("czfw_gg");

        // initial toolbar alpha
        updateToolbarAlpha(0.0f);
    }

    /**
     * The single place where shop requests are built. Every filter change sets its field first and
     * then calls this, so each request carries all current filters.
     */
    private void loadShops() {
        shopsViewModel.loadShops(defaultCityCode, addressFilter,
                selectedCityCode, subCategoryFilter, distanceType, shopState);
    }

    /**
     * Pull-to-refresh path. It re-sends the current filters unchanged.
     */
    private void refreshShops() {
        loadShops();
    }

    // 绑定控件
    private void bindViews() {
        // ptr refresh
        ptrFrameLayout = findViewById(R.id.clos_home_ptr);

        // header
        appBarLayout = findViewById(R.id.clos_home_app_bar);
        // Every lookup below must succeed, because the rest of bindViews and the observers call
        // these views without null checks.
        bannerViewPager = findViewById(R.id.clos_home_view_pager);
        bannerIndicator = findViewById(R.id.clos_home_indicator);
        toolBoxContainer = findViewById(R.id.clos_home_tool_box);
        cardToolBox = findViewById(R.id.clos_home_tool_card);
        textLinkSwitcher = findViewById(R.id.clos_home_text_link);
        conditionView = findViewById(R.id.clos_home_condition);
        fastChooseView = findViewById(R.id.clos_home_fast_choose);
        fastChooseGroup = findViewById(R.id.close_home_fast_choose_group);

        // recycle view
        recyclerView = findViewById(R.id.clos_home_info_container);
        conditionDetailsLayout = findViewById(R.id.clos_home_condition_details);

        // header layout
        headerLayout = findViewById(R.id.clos_home_header_layout);

        // alert
        loadingPageAlertView = findViewById(R.id.clos_home_page_alert);

        // The status bar is made translucent and transparent so the header draws under it.
        // initToolbar pads the toolbar by the status bar height.
        StatusBarUtils.setTranslucentStatusBar(this, true);
        StatusBarUtils.setStatusBarColorAndStyle(this, Color.TRANSPARENT, true);

        // init banner
        bannerAdapter = new CLOSHomeBannerAdapter();
        // The indicator is bound after the adapter is set so it can read the page count.
        bannerViewPager.setAdapter(bannerAdapter);
        bannerIndicator.bindViewPager(bannerViewPager);

        // init tool box
        toolBoxContainer.setmOnItemClickLitener(new CLOSCarServiceItemsContainer.OnItemClickListener() {
            // Looks up the tapped item and stops if there is none. It saves the item through
            // ToolsBoxManager, redraws that cell, opens its command and logs the item's name.
            @Override
            public final void onItemClick(final View view, final int position) {
                ToolsBoxModel item = toolBoxContainer.getItem(position);
                if (item == null) {
                    return;
                }

                ToolsBoxManager.Companion companion = ToolsBoxManager.companion;

                Context context = view.getContext();

                companion.save(context, item);

                toolBoxContainer.updateItem(position, item);

                getCourierClient().openUrl(view.getContext(), item.getCmd(), "");

                EventTracker.trackEvent(view.getContext(),
                        "CZFW_zhuye1.0", "icon_" + item.getName());
            }
        });


        // init text link switcher
        textLinkHelper = new TextLinkHelper<CLOSOperationModel>() {
            // getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            @Override
            public View makeView() {
                AppCompatTextView textView = new AppCompatTextView(CLOSOwnerServiceHomeActivity.this);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.g_text_size_normal));
                textView.setTextColor(getResources().getColor(R.color.cl_assistant_text_color));
                return (View) textView;
            }

            // Views that are not TextViews are left untouched. A blank or null URL makes the line
            // non-clickable. Otherwise a tap opens the URL and logs the title.
            @Override
            public void bindView(final View view, final CLOSOperationModel model) {
                final TextView textView = (view instanceof TextView) ? (TextView) view : null;
                if (textView != null) {
                    textView.setText(model.getTitle());

                    CharSequence link = model.getUrl();
                    if (link == null || StringsKt.isBlank(link)) {
                        textView.setClickable(false);

                    } else {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                getCourierClient().openUrl(v.getContext(), model.getUrl(), "");
                                EventTracker.trackEvent(v.getContext(),
                                        "CZFW_zhuye1.0", "公告_" + model.getTitle());
                            }
                        });
                    }
                }

            }
        };
        textLinkSwitcher.setHelper(textLinkHelper);

        // cityView is only set in initToolbar, which initViews runs before bindViews. If that
        // order were reversed, no click listener would be attached.
        if (cityView != null) {
            cityView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Bundle extras = new Bundle();

                    // Opens the city picker with cityLevel 2 under request code 301, which
                    // onActivityResult matches.
                    extras.putInt("cityLevel", 2);
                    CourierManager.getInstance()
                            .startActivityForResult(
                                    CLOSOwnerServiceHomeActivity.this,
                                    new CourierRequest.CourierRequestBuilder()
                                            .path("selectCity")
                                            .extras(extras)
                                            .build(),
                                    301);

                    EventTracker.trackEvent(CLOSOwnerServiceHomeActivity.this, "CZFW_zhuye1.0", "主页_定位");
                }
            });
        }

        // verticalOffset is 0 when fully expanded and negative when collapsing. Negating it and
        // dividing by defaultHeight gives the toolbar alpha. For example, -195px over 390px gives
        // 0.5.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int offset = -verticalOffset;
                updateToolbarAlpha(((float) offset) / defaultHeight);
                appBarExpanded = verticalOffset == 0;
            }
        });

        // The adapter gets the page tag and event names it uses for its own purchase tracking.
        adapter = new CLOSOwnerServiceShopsAdapter(this);
        adapter.setSortOrder("CZFW_zhuye1.0");
        adapter.updateFilter("CZFW_zhuye1.0",
                "主页_附近门店_购买_立即支付总点击",
                "CZFW_zhuye1.0",
                "主页_支付取消弹框_放弃支付总点击",
                "CZFW_zhuye1.0",
                "主页_支付取消弹框_继续支付总点击", null, null);

        // foot view
        footView = new ListFooterView(this, R.drawable.clos_selector_list_item_white_gray);
        // The footer is bound to the list before its load-more listener is set.
        footView.setListView(recyclerView);
        // Load-more asks the view model for the next page. The result comes back through the
        // getMoreShops observer, and failures come back through getErrorResult.
        footView.setOnMoreListener(new ListFooterView.OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                shopsViewModel.loadMore();
            }
        });
        // Starts hidden until the paging observers change it.
        footView.hideFooter();

        // Lets the multi-type adapter render FootItem rows with this footer view.
        FootProvider footProvider = new FootProvider();
        footProvider.setFootView(footView);
        adapter.register(FootItem.class, footProvider);

        // init list
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new CLOSGapDecoration());

        // fast choose
        fastChooseView.setOnFastChose(new Function3<String, String, String, Unit>() {
            // Does the same work as the condition bar's category callback, but syncs the condition
            // bar instead of the fast-choose row. It then reloads and logs the tag choice.
            @Override
            public Unit invoke(String categoryId, String subCategoryId, String subCategoryName) {
                // filter
                selectedCityCode = categoryId;
                subCategoryFilter = subCategoryId;


                // shops
                adapter.setKeyword(subCategoryId);

                // condition
                conditionView.setCategorySelection(categoryId, subCategoryId, subCategoryName);

                loadShops();

                EventTracker.trackEvent(CLOSOwnerServiceHomeActivity.this, "CZFW_zhuye1.0", "主页_标签选择");
                return Unit.INSTANCE;
            }
        });

        // init condition details
        conditionDetailsLayout.setOnClickListener(new View.OnClickListener() {
            // Tapping the dim area around an open panel closes it through resetConditions, the
            // same path as the back button.
            @Override
            public final void onClick(View v) {
                conditionView.resetConditions();
            }
        });

        // Bottom padding is one third of the screen height. For example, a 2400px screen gives
        // 800px, which keeps the panel out of the bottom third so that area stays tappable to
        // close.
        conditionDetailsLayout.setPadding(0, 0, 0,
                (int) (getResources().getDisplayMetrics().heightPixels / 3.0));


        // init condition
        conditionView.setConditionDetailsContainer(conditionDetailsLayout);
        // Opening a tab collapses the header without animation and forces full opacity at once
        // instead of waiting for offset callbacks. The event name is the prefix plus a suffix
        // chosen by tab id, and an unknown tab logs the bare prefix.
        conditionView.setOnConditionClicked(new Function1<String, Unit>() {
            @Override
            public Unit invoke(final String tab) {
                appBarLayout.setExpanded(false, false);
                updateToolbarAlpha(1.0f);

                String event = "主页_筛选_";
                switch (tab) {
                    case "location":
                        event += "地区";
                        break;
                    case "order":
                        event += "距离/评分";
                        break;
                    case "category":
                        event += "服务";
                        break;
                    case "shopState":
                        // This appends only the suffix, so the event reads
                        // "主页_筛选_营业状态".
                        event += "营业状态";
                        break;
                    default:
                        event += "";
                }
                EventTracker.trackEvent(CLOSOwnerServiceHomeActivity.this, "CZFW_zhuye1.0", event);
                return Unit.INSTANCE;
            }
        });

        // Type 0 requires both location permissions. Without them the permission dialog is shown
        // and distanceType and the list stay as they were. Any other type, or type 0 with
        // permission, is stored and the shops are reloaded.
        conditionView.setOnOrderSelected(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer type) {
                if (type == 0 && !hasLocationPermission()) {
                    // distance
                    showLocationDialog();
                } else {
                    distanceType = type;
                    loadShops();
                }
                return Unit.INSTANCE;
            }
        });

        // Stores the chosen address filter as given and reloads.
        conditionView.setOnAddressSelected(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                addressFilter = it;

                loadShops();
                return Unit.INSTANCE;
            }
        });

        // Mirrors the fast-choose callback and also selects the same entry in the fast-choose row
        // so the two controls agree.
        conditionView.setOnCategorySelected(new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String categoryId, String subCategoryId) {
                // filter
                selectedCityCode = categoryId;
                subCategoryFilter = subCategoryId;

                // shops
                adapter.setKeyword(subCategoryId);

                // fast
                fastChooseView.selectSubCategory(categoryId, subCategoryId);

                // load
                loadShops();
                return Unit.INSTANCE;
            }
        });

        // Stores the chosen shop state and reloads.
        conditionView.setOnShopStateSelected(new Function1<CLOSOwnerServiceConditionView.ShopState, Unit>() {
            @Override
            public Unit invoke(CLOSOwnerServiceConditionView.ShopState it) {
                shopState = it;
                loadShops();
                return Unit.INSTANCE;
            }
        });

        // The condition bar stops dispatching nested scroll events to its scrolling parent.
        conditionView.setNestedScrollingEnabled(false);

        // A refresh is allowed only when the header is fully expanded and the content is at its
        // top. Otherwise a downward drag collapses or expands the header instead.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshShops();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return appBarExpanded && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        ptrFrameLayout.setPullToRefresh(true);

        // Looks the courier module up on every tap and does nothing if it is missing. Unlike the
        // tool box grid, it neither saves the item nor logs an event.
        cardToolBox.setOnItemClicked(new Function2<View, ToolsBoxModel, Unit>() {
            @Override
            public Unit invoke(View view, ToolsBoxModel item) {
                AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                if (client != null) {
                    client.openUrl(view.getContext(), item.getCmd(), "");
                }
                return Unit.INSTANCE;
            }
        });

        // Hides the alert view's content at startup.
        loadingPageAlertView.hideContent();
    }

    /**
     * If a condition panel is open, back closes the panel and keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        if (conditionDetailsLayout.getVisibility() == View.VISIBLE) {
            conditionView.resetConditions();

        } else {
            super.onBackPressed();
        }
    }

    // 初始化Toolbar
    private void initToolbar() {
        // A white background that starts fully transparent. updateToolbarAlpha later changes the
        // alpha of this same instance.
        toolbarBackground = new ColorDrawable(0xFFFFFFFF);
        toolbarBackground.setAlpha(0);

        // Kept as a field so updateToolbarAlpha can change its colour filter on every alpha step.
        navigationDrawable = getResources().getDrawable(R.drawable.clos_svg_generic_back_white_btn);

        final ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            Context context = this;

            // Pads the toolbar by the status bar height, to match the translucent status bar set
            // in bindViews.
            StatusBarUtils.applyStatusBarPadding(context, getToolbar());

            toolbar.setNavigationIcon(navigationDrawable);

            // Inflated with no parent and then attached to the toolbar's end as a custom view.
            final View menuView = LayoutInflater.from(context)
                    .inflate(R.layout.clos_home_menu, null);

            iconView = menuView.findViewById(R.id.clos_home_icon);
            cityView = menuView.findViewById(R.id.clos_home_city);
            orderIconView = menuView.findViewById(R.id.clos_home_order);
            if (getToolbar() != null) {
                getToolbar().addCustomView(menuView, Gravity.END | Gravity.CENTER_VERTICAL);
            }

            if (orderIconView != null) {
                // A logged-out user is sent to login. A logged-in user opens the order list and
                // the tap is logged.
                orderIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AppCourierClient client = CourierManager.getInstance()
                                .getModule(AppCourierClient.class);

                        // order list
                        if (!AccountManager.isLogin(CLOSOwnerServiceHomeActivity.this)) {
                            client.doLogin(CLOSOwnerServiceHomeActivity.this, "车主服务", false);
                        } else {
                            client.openUrl(CLOSOwnerServiceHomeActivity.this,
                                    "sampleapp://order/list/open", "");
                            EventTracker.trackEvent(CLOSOwnerServiceHomeActivity.this,
                                    "CZFW_zhuye1.0", "主页_订单");
                        }
                    }
                });
            }

            // The toolbar uses the shared background drawable, so later alpha changes show without
            // setting it again.
            toolbar.setBackground(toolbarBackground);

            // Posted so getHeight runs after layout. Called directly here it could return 0 before
            // the toolbar is measured.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    // keep the collapsed header below the toolbar
                    headerLayout.setMinimumHeight(toolbar.getHeight());
                }
            });
        }
    }

    /**
     * Clamps values above 1 and does nothing if the value equals the last applied alpha. It
     * applies only on jumps larger than 0.1 or exactly at 0 or 1. Because lastOffset tracks the
     * last applied value, small steps add up: with 0.3 applied, 0.35 is skipped and 0.41 is
     * applied.
     */
    private void updateToolbarAlpha(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        }

        if (lastOffset != alpha) {
            if (Math.abs(lastOffset - alpha) > 0.1f || alpha == 0.0f || alpha == 1.0f) {
                // Converts 0..1 to the 0..255 drawable range, truncating. For example, alpha 0.5
                // becomes 127.
                toolbarBackground.setAlpha((int) (255 * alpha));

                // Above 0.8 the toolbar counts as opaque: the icons, city text and back arrow are
                // tinted dark, and the title and divider are shown. At or below 0.8 they turn
                // white, the title is cleared and the divider is hidden.
                if (alpha > 0.8f) {
                    StatusBarUtils.setFullScreen(this, false);

                    int color = Color.parseColor("#333333");
                    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

                    if (orderIconView != null) {
                        orderIconView.setColorFilter(filter);
                    }
                    if (iconView != null) {
                        iconView.setColorFilter(filter);
                    }
                    if (cityView != null) {
                        cityView.setTextColor(color);
                    }

                    if (cityView != null) {
                        // Index 2 of the relative compound drawables is the end drawable next to
                        // the city name.
                        Drawable[] drawables = cityView.getCompoundDrawablesRelative();
                        if (drawables != null && drawables[2] != null) {
                            drawables[2].setColorFilter(filter);
                        }
                    }

                    navigationDrawable.setColorFilter(filter);

                    if (getToolbar() != null) {
                        getToolbar().setTitle("洗车美容");
                    }
                    if (getToolbar() != null) {
                        getToolbar().setDividerVisibility(View.VISIBLE);
                    }

                } else {
                    StatusBarUtils.setFullScreen(this, true);
                    if (getToolbar() != null) {
                        getToolbar().setTitle("");
                    }

                    int color = Color.parseColor("#FFFFFF");
                    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

                    if (orderIconView != null) {
                        orderIconView.setColorFilter(filter);
                    }
                    if (iconView != null) {
                        iconView.setColorFilter(filter);
                    }
                    if (cityView != null) {
                        cityView.setTextColor(color);
                    }
                    if (cityView != null) {
                        Drawable[] compoundDrawablesRelative = cityView.getCompoundDrawablesRelative();
                        if (compoundDrawablesRelative != null && compoundDrawablesRelative[2] != null) {
                            compoundDrawablesRelative[2].setColorFilter(filter);
                        }
                    }

                    navigationDrawable.setColorFilter(filter);

                    if (getToolbar() != null) {
                        getToolbar().setDividerVisibility(View.GONE);
                    }
                }

                // Recorded only when a change is applied, so skipped small steps do not move the
                // reference point.
                lastOffset = alpha;
            }
        }

    }

    /**
     * Both coarse and fine location must be granted. Either one alone counts as no permission.
     */
    private boolean hasLocationPermission() {
        Context context = this;
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void readIntentExtras() {
        categoryId = getIntent().getStringExtra("categoryId");
        subCategoryId = getIntent().getStringExtra("subCategoryId");
    }

    /**
     * initToolbar must come first because bindViews uses cityView and bindViewModels calls
     * updateToolbarAlpha, which needs toolbarBackground and navigationDrawable. The extras are
     * read before bindViewModels so the categories observer sees them. checkLocationPermission
     * runs last because it touches conditionView.
     */
    @Override
    public void initViews() {
        initToolbar();

        bindViews();

        readIntentExtras();

        bindViewModels();

        checkLocationPermission();

        EventTracker.trackEvent(this, "CZFW_zhuye1.0", "车主服务主页总曝光");
    }

    /**
     * Never asked and denied: sets the flag and shows the prompt. Granted, whether asked before or
     * not: default distance. Asked before and still denied: nearby distance, type 1.
     */
    private void checkLocationPermission() {
        boolean isLocationGranted = hasLocationPermission();
        if (!EncryptedPrefs.INSTANCE.isLocationPermissionRequested()) {
            if (!isLocationGranted) {
                needLocationPermission = true;
                showLocationDialog();
            } else {
                useDefaultDistance();
            }
        } else if (isLocationGranted) {
            useDefaultDistance();
        } else {
            useNearbyDistance();
        }
    }

    /**
     * The dialog is created with both permissions and its appearance is logged. Tapping its go
     * button records that the question was asked and then requests both permissions under code
     * 201.
     */
    private void showLocationDialog() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        CLOSLocationPermissionsDialog dialog = CLOSLocationPermissionsDialog.Companion
                .newInstance(permissions, getSupportFragmentManager());

        EventTracker.trackEvent(this, "CZFW_zhuye1.0", "主页定位弹框_出现");

        dialog.setListener(new CLOSLocationPermissionsDialog.OnGoClickListener() {
            @Override
            public void onGoClick() {
                EncryptedPrefs.INSTANCE.setLocationPermissionRequested(true);
                ActivityCompat.requestPermissions(CLOSOwnerServiceHomeActivity.this,
                        permissions, 201);
            }
        });
    }

    /**
     * Distance type 0, the location-based ordering that setOnOrderSelected guards with the
     * permission check.
     */
    private void useDefaultDistance() {
        distanceType = 0;
        conditionView.setDistanceDefault(true);
    }

    /**
     * Distance type 1, used when location is not available.
     */
    private void useNearbyDistance() {
        distanceType = 1;
        conditionView.setDistanceDefault(false);
    }

    /**
     * Handles only request 301 from the city picker. An OK result carrying a city saves that
     * city's codes and name through the location view model. An OK result without a city, or any
     * other result code, is logged as a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 301) {
            if (resultCode == Activity.RESULT_OK) {
                CLCityCityModel city = data == null ? null
                        : ((CLCityCityModel) data.getParcelableExtra("city"));
                if (city != null) {
                    locationViewModel.saveLocation(city.getCityCode(), city.getName(), city.getAddressCode());
                    EventTracker.trackEvent(this, "CZFW_zhuye1.0", "主页定位弹框_城市选择_完成选择");
                } else {
                    EventTracker.trackEvent(this, "CZFW_zhuye1.0", "主页定位弹框_城市选择_取消");
                }
            } else {
                EventTracker.trackEvent(this, "CZFW_zhuye1.0", "主页定位弹框_城市选择_取消");
            }
        }
    }

    /**
     * Grants need at least two results, both granted. They are checked by index in the order the
     * permissions were requested. On success the default distance is used and location starts.
     * Otherwise nearby distance is used, and on the first-time prompt the city picker opens. The
     * flag is cleared in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // granted
                useDefaultDistance();
                locationViewModel.startLocation();
            } else {
                // no granted
                useNearbyDistance();
                if (needLocationPermission) {
                    Bundle extras = new Bundle();
                    extras.putInt("cityLevel", 2);
                    CourierManager.getInstance().startActivityForResult(this, new CourierRequest.CourierRequestBuilder()
                            .path("selectCity")
                            .extras(extras)
                            .build(), 301);

                    EventTracker.trackEvent(this, "CZFW_zhuye1.0", "主页_定位");
                }
            }
            needLocationPermission = false;
        }
    }

    /**
     * Returns the lazily resolved courier module.
     */
    private AppCourierClient getCourierClient() {
        return courierClient.getValue();
    }

    /**
     * 轮播Adapter
     */
    public static final class CLOSHomeBannerAdapter extends PagerAdapter
            implements CLPagerAdapter {

        /**
         * The adapter's own list. setData copies the given entries in, so later changes to the
         * caller's list are not seen.
         */
        private final List<ToolsBoxModel> items = new ArrayList<>();

        /**
         * Clears and refills the list, then notifies. Together with POSITION_NONE this rebuilds
         * every page.
         */
        public void setData(final List<ToolsBoxModel> data) {
            items.clear();
            items.addAll(data);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With more than one item the count is Integer.MAX_VALUE, so the pager can scroll on
            // endlessly, and instantiateItem wraps positions with a modulo. One item gives exactly
            // one page and an empty list gives zero.
            return items.size() > 1 ? Integer.MAX_VALUE : (items.size() == 1 ? 1 : 0);
        }

        @Override
        public int getRealCount() {
            // Returns the true size only when there are several items. A single item reports 0,
            // the same as none.
            return items.size() > 1 ? items.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own view, as returned from instantiateItem.
            return Intrinsics.areEqual(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells the pager that every existing page is stale, so after notifyDataSetChanged all
            // pages are recreated with the new data.
            return PagerAdapter.POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Wraps the virtual position onto the real list. For example, with 3 items position 7
            // maps to item 1.
            final ToolsBoxModel item = items.get(position % items.size());

            SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            draweeView.setImageURI(item.getIcon());

            // Only items with a non-blank command get a click handler. Tapping opens the command
            // and logs the item's name.
            if (!StringsKt.isBlank(item.getCmd())) {
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        AppCourierClient client = getClient();
                        client.openUrl(it.getContext(), item.getCmd(), "");
                        EventTracker.trackEvent(it.getContext(), "CZFW_zhuye1.0", "轮播图_" + item.getName());
                    }
                });
            }

            // The view is added to the container and also returned as the key, which
            // isViewFromObject compares against.
            container.addView(draweeView);

            return draweeView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's view, which is the same object instantiateItem returned.
            container.removeView((View) object);
        }

        /**
         * The adapter's own lazily resolved courier module, read on the first banner tap.
         */
        private final Lazy<AppCourierClient> courierClientLazy =
                LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<AppCourierClient>() {
                    @Override
                    public AppCourierClient invoke() {
                        return CourierManager.getInstance().getModule(AppCourierClient.class);
                    }
                });

        private AppCourierClient getClient() {
            return courierClientLazy.getValue();
        }
    }
}
