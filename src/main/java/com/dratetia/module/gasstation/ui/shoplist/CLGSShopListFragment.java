/*
 * Shows a filterable, paged list of gas stations. The filter bar supplies oil type, oil number and
 * sort order, and once all three are set loadShops asks GasStationViewModel for a list; the
 * ViewModel's LiveData then feeds full lists, appended pages, oil types and load states back into
 * the adapter, footer, filter bar and tips view. onCreateView inflates and wires the root view
 * only once, in a fixed order: read arguments, bind views, pick the default sort from the location
 * permission, then start observing. Choosing distance sort without location permission starts a
 * permission request, and its result sets the order type and may reload or show a settings dialog.
 * City changes and EventBus price events both reset the ViewModel's oil query position.
 */
package com.dratetia.module.gasstation.ui.shoplist;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.dialog.CommonDialogFragment;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.multitype.list.LoadMoreView;
import com.dratetia.libraries.clui.multitype.list.item.FootItem;
import com.dratetia.libraries.clui.multitype.list.provider.FootProvider;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.module.gasstation.R;
import com.dratetia.module.gasstation.model.OilTypeItem;
import com.dratetia.module.gasstation.price.GasStationOilPriceList;
import com.dratetia.module.gasstation.ui.home.adpter.HomeStationListAdapter;
import com.dratetia.module.gasstation.utils.CourierGateway;
import com.dratetia.module.gasstation.utils.LoadState;
import com.dratetia.module.gasstation.viewmodel.GasStationViewModel;
import com.dratetia.module.gasstation.widget.condition.GasStationConditionView;
import com.dratetia.support.location.CarGuardianCarInfo;
import com.dratetia.support.location.LocalCityHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * companion.newInstance stores the statistics key, the statistics value and orderFrom in the
 * arguments; readArguments and bindViews read them back under the same names.
 */
public final class CLGSShopListFragment extends Fragment {

    /**
     * "key" data field of statistics
     */
    private String statisticsKey;
    /**
     * "value" data field of statistics
     */
    private String statisticsValue;

    /**
     * System permission set required to access device geographic location
     */
    private final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Oil type
     */
    private String oilType = "";
    /**
     * Oil number
     */
    private String oilNo = "";
    /**
     * Sort order type (0: not chosen yet/1: Sort by distance/2: used when location permission is missing)
     */
    private int orderType;


    /**
     * Built in the constructor; the ViewModel is created on the first getValue call and kept in
     * this fragment's own ViewModelStore rather than the activity's.
     */
    private final Lazy viewModelLazy;
    /**
     * Root view, inflated once and reused
     */
    private View contentView;
    /**
     * View component for the filter condition bar
     */
    private GasStationConditionView conditionView;
    /**
     * View component when showing filtering panel
     */
    private FrameLayout conditionDetailsView;
    /**
     * View component for displaying a list of gas stations
     */
    private RecyclerView shopListContainer;
    /**
     * View component for showing various messages
     */
    private LoadingDataTipsView loadingView;


    /**
     * List of gas station data adapters
     */
    private HomeStationListAdapter adapter;
    /**
     * View component for displaying the "Loading" text at the end of a list
     */
    private LoadMoreView footView;


    /**
     * Hook for extra view setup; currently does nothing
     */
    private void onViewsReady() {

    }

    private GasStationViewModel getViewModel() {
        // Every ViewModel access goes through this call, so whichever caller comes first creates
        // the GasStationViewModel.
        return (GasStationViewModel) viewModelLazy.getValue();
    }

    /**
     * Read parameters of incoming fragments
     */
    private void readArguments() {
        Bundle arguments;
        arguments = getArguments();
        // Missing arguments leave both statistics fields null. They are passed unchanged into the
        // adapter in bindViews, so readArguments must run before bindViews.
        statisticsKey = arguments == null ? null  : arguments.getString("key_statistics");
        arguments = getArguments();
        statisticsValue = arguments == null ? null   : arguments.getString("value_statistics");
    }


    /**
     * Bind data from the view component.
     *
     * @param view fragment root view component
     */
    private void bindViews(View view) {
        View view2;
        // Each lookup is null-checked by Intrinsics, so a layout without one of these ids fails
        // here with a NullPointerException instead of at a later use.
        view2 = view.findViewById(R.id.clgs_shop_list_condition);
        Intrinsics.checkNotNullExpressionValue(view2, "view.findViewById(R.id.clgs_shop_list_condition)");
        conditionView = (GasStationConditionView) view2;
        View view3;
        view3 = view.findViewById(R.id.clgs_sho_list_info_container);
        Intrinsics.checkNotNullExpressionValue(view3, "view.findViewById(R.id.c…_sho_list_info_container)");
        shopListContainer = (RecyclerView) view3;
        View view4;
        view4 = view.findViewById(R.id.clgs_shop_list_condition_details);
        Intrinsics.checkNotNullExpressionValue(view4, "view.findViewById(R.id.c…p_list_condition_details)");
        conditionDetailsView = (FrameLayout) view4;
        View view5;
        view5 = view.findViewById(R.id.clgs_shop_list_page_alert);
        Intrinsics.checkNotNullExpressionValue(view5, "view.findViewById(R.id.clgs_shop_list_page_alert)");
        loadingView = (LoadingDataTipsView) view5;

        // Define the view component for the filter that appears in the option bar after clicking the filter option by supplying the ViewGroup type FrameLayout to be used as a container for mounting
        GasStationConditionView view6;
        view6 = conditionView;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        FrameLayout layout1;
        layout1 = conditionDetailsView;
        if (layout1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsView");
        }
        // Both lookups above must already have run, because the filter bar mounts its details
        // panel into this FrameLayout.
        view6.setConditionDetailsContainer((ViewGroup) layout1);

        // [Filter options] Listen for the event of clicking the "Filter options bar" of the view to shrink the filter options
        FrameLayout view7;
        view7 = conditionDetailsView;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionDetailsView");
        }
        // A tap on the details area collapses the filter panel. The listener reads the view
        // through the static accessor because it is an anonymous class.
        view7.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CLGSShopListFragment.getConditionView(CLGSShopListFragment.this).hideDetails();
            }
        });
        GasStationConditionView view8;
        view8 = conditionView;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }
        // Clicks on a condition tab are accepted and ignored; only oil and order selections lead
        // to loading.
        view8.setOnConditionClicked(EmptyStringConsumer.INSTANCE);
        GasStationConditionView view9;
        view9 = conditionView;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }

        /**
         * [Oil Type Filter] Listen for events to click on "Oil Types" in the "Filter Options Bar" of the view
         */
        final class OilSelectedCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object o, Object o1) {
                onOilSelected((String) o, (String) o1);
                return Unit.INSTANCE;
            }

            /**
             * Stores both values first and then calls loadShops, which does nothing while the
             * order type is still 0 or either value is blank.
             */
            public final void onOilSelected(String oilType, String oilNo) {
                Intrinsics.checkNotNullParameter(oilType, "oilType");
                Intrinsics.checkNotNullParameter(oilNo, "oilNo");
                CLGSShopListFragment.setOilType(CLGSShopListFragment.this, oilType);
                CLGSShopListFragment.setOilNo(CLGSShopListFragment.this, oilNo);
                CLGSShopListFragment.loadShopsOf(CLGSShopListFragment.this);
            }

            OilSelectedCallback() {
                super(2);
            }
        }
        view9.setOnOilSelected(new OilSelectedCallback());
        GasStationConditionView view10;
        view10 = conditionView;
        if (view10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("conditionView");
        }

        /**
         * [Sort order selection] Listen for events of clicking on sort order in the "Filter option bar" of the view
         */
        final class OrderSelectedCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                onOrderSelected(((Number) o).intValue());
                return Unit.INSTANCE;
            }

            /**
             * Example: order 1 with no location permission only requests permissions and leaves
             * orderType as it was; the permission result handler later sets orderType and reloads.
             * Any other order, or 1 with permission granted, is stored and loads at once.
             */
            public final void onOrderSelected(int order) {
                if (order == 1 && !CLGSShopListFragment.hasLocationPermissionOf(CLGSShopListFragment.this)) {
                    CLGSShopListFragment.requestPermissionsOf(CLGSShopListFragment.this);
                } else {
                    CLGSShopListFragment.setOrderType(CLGSShopListFragment.this, order);
                    CLGSShopListFragment.loadShopsOf(CLGSShopListFragment.this);
                }
            }

            OrderSelectedCallback() {
                super(1);
            }
        }
        view10.setOnOrderSelected(new OrderSelectedCallback());

        // Initialize "list of gas station information" components
        adapter = new HomeStationListAdapter(
                statisticsKey,
                statisticsValue,
                this.getArguments() != null ? this.getArguments().getString("orderFrom") : null
        );
        // Registering the provider for FootItem lets the list's tail row show the LoadMoreView
        // footer.
        FootProvider provider;
        provider = new FootProvider();
        Context context;
        context = getContext();
        int clgs_selector_list_item_white_gray;
        clgs_selector_list_item_white_gray = R.drawable.clgs_selector_list_item_white_gray;
        RecyclerView view11;
        view11 = shopListContainer;
        if (view11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopListContainer");
        }
        // The footer is bound to the RecyclerView, so the RecyclerView must already be looked up.
        // Asking for more calls requestShopList, and the next page comes back through
        // getFilteredShopList and is appended.
        footView = new LoadMoreView(context, clgs_selector_list_item_white_gray, view11);
        LoadMoreView footView2;
        footView2 = footView;
        if (footView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        footView2.setOnMoreListener(new LoadMoreView.OnMoreListener() {
            @Override
            public final void getMore() {
                CLGSShopListFragment.viewModelOf(CLGSShopListFragment.this).requestShopList();
            }
        });
        LoadMoreView footView3;
        footView3 = footView;
        if (footView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        // Stays hidden until a load state arrives and bindLoadState shows it.
        footView3.hide();
        LoadMoreView footView4;
        footView4 = footView;
        if (footView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        provider.setFootView(footView4);
        HomeStationListAdapter adapter;
        adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // Must run before setAdapter below so FootItem rows can be bound as soon as the list lays
        // out.
        adapter.register(FootItem.class, provider);
        RecyclerView view12;
        view12 = shopListContainer;
        if (view12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopListContainer");
        }
        HomeStationListAdapter adapter2;
        adapter2 = this.adapter;
        if (adapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        view12.setAdapter(adapter2);
        RecyclerView view13;
        view13 = shopListContainer;
        if (view13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopListContainer");
        }
        Context context2;
        context2 = getContext();
        // The adapter is set before the layout manager; the list can lay out rows only once both
        // are set.
        view13.setLayoutManager(new LinearLayoutManager(context2));
    }



    /**
     * Listening to the ViewModel for data changes and events and updating the View component correspondingly
     */
    private void observeViewModel() {
        LiveData<MultiTypeList> data;
        // Every observer uses the fragment itself as lifecycle owner. observeViewModel runs only
        // when the view is first inflated, so each observer is registered once per fragment
        // instance.
        data = getViewModel().getShopList();
        LifecycleOwner lifecycleOwner;
        lifecycleOwner = this;
        data.observe(lifecycleOwner,  new Observer() {
            /**
             * Once the gas station list information arrives, the List view component displaying the gas station information is immediately rebuilt
             * @param o the list of gas station information arrived
             */
            @Override
            public void onChanged(Object o) {
                bindShops((MultiTypeList) o);
            }


            private void bindShops(MultiTypeList shops) {
                // A new full list replaces all adapter items, for example after a filter or sort
                // change.
                CLGSShopListFragment.getAdapter(CLGSShopListFragment.this).setItems(shops);
            }
        });
        getViewModel().getFilteredShopList().observe(lifecycleOwner,  new Observer() {
            /**
             * When more gas station list information arrives, add it to the existing List and refresh it
             * @param o Received gas station list information
             */
            @Override
            public void onChanged(Object o) {
                appendShops((MultiTypeList) o);
            }

            private void appendShops(MultiTypeList shops) {
                // Pages fetched by requestShopList are added after the items already shown.
                CLGSShopListFragment.getAdapter(CLGSShopListFragment.this).addItems(shops);
            }
        });
        getViewModel().getOilTypes().observe(lifecycleOwner, new Observer() {
            /**
             * Fill the oil type list in the filter panel with data
             * @param o oil type list
             */
            @Override
            public void onChanged(Object o) {
                bindOilTypes((List<OilTypeItem>) o);
            }

            private void bindOilTypes(List<OilTypeItem> list) {
                // Oil types requested by loadOilTypes fill the filter panel; picking one there
                // fires OilSelectedCallback.
                CLGSShopListFragment.getConditionView(CLGSShopListFragment.this).setOilTypes(list);
            }
        });
        getViewModel().getLoadStateLive().observe(lifecycleOwner,  new Observer() {
            /**
             * Bind the status of the gas station list information to the "data changes" of the View component
             * @param o Gas station list information status (no more data, nothing found, more available)
             */
            @Override
            public void onChanged(Object o) {
                bindLoadState((LoadState) o);
            }

            private void bindLoadState(LoadState state) {
                // Three states are mapped. LoadingState hides the page tips and puts a fixed text
                // in the footer; IdleState shows a fixed page message and hides the footer;
                // ReadyState hides the tips and shows the footer's more state. Any other state
                // leaves both views as they are.
                if (Intrinsics.areEqual(state, LoadState.LoadingState.instance)) {
                    CLGSShopListFragment.getLoadingView(CLGSShopListFragment.this).hide();
                    CLGSShopListFragment.getFootView(CLGSShopListFragment.this).showNoMore("我是有底线的");

                } else if (Intrinsics.areEqual(state, LoadState.IdleState.instance)) {
                    CLGSShopListFragment.getLoadingView(CLGSShopListFragment.this).showMessage("附近暂无符合条件的加油站", 5);
                    CLGSShopListFragment.getFootView(CLGSShopListFragment.this).hide();

                } else if (Intrinsics.areEqual(state, LoadState.ReadyState.instance)) {
                    CLGSShopListFragment.getLoadingView(CLGSShopListFragment.this).hide();
                    CLGSShopListFragment.getFootView(CLGSShopListFragment.this).showMore(false);
                }
            }
        });

        /**
         * Define the refresh event listener for city switching operation
         */
         final class CityChangedCallback extends Lambda implements Function1 {
             @Override
             public Object invoke(Object o) {
                 onRefresh((CarGuardianCarInfo) o);
                 return Unit.INSTANCE;
             }

            public final void onRefresh(CarGuardianCarInfo it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // A new location shows the loading tips and resets the oil query position in the
                // ViewModel. No list is requested here; new data reaches the view only through the
                // observers above.
                CLGSShopListFragment.getLoadingView(CLGSShopListFragment.this).showLoading();
                CLGSShopListFragment.viewModelOf(CLGSShopListFragment.this).resetOilQueryPos();
            }

            CityChangedCallback() {
                super(1);
            }
        }

        // Register and bind the city switching event change listener
        LocalCityHelper.getLocationLive(getContext())
                .observe(
                        this,
                        new NonNullObserver<>(new CityChangedCallback())
                );

        // Load the list of oil types
        getViewModel().loadOilTypes();
    }

    /**
     * See if you have permission to locate
     *
     * @return true if positioning permission has been granted/false if positioning permission has not been granted
     */
    private boolean hasLocationPermission() {
        // Both coarse and fine location must be granted; if either is denied the result is false.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }


    /**
     * Update the sort order type value and view component state
     */
    private void updateDistanceDefault() {
        // Sets the first order type, 1 with permission and 2 without. After this call orderType is
        // never 0, so loadShops then waits only on oil type and number.
        if (hasLocationPermission()) {
            GasStationConditionView view;
            view = conditionView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conditionView");
            }
            view.setDistanceDefault(true);
            orderType = 1;
        } else {
            GasStationConditionView view2;
            view2 = conditionView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("conditionView");
            }
            view2.setDistanceDefault(false);
            orderType = 2;
        }
    }

    /**
     * Pop up the authorization dialog for the system positioning service
     */
    private void requestLocationPermission() {
        // Request code 201 must match the check in onRequestPermissionsResult, or the result is
        // never handled.
        CLGSShopListFragment.this.requestPermissions(permissions, 201);
    }

    /**
     * Request the shop list once oil type, oil number and sort order are all chosen
     */
    private void loadShops() {
        // A blank oil type or number, or order 0, skips loading silently. For example, with
        // oilType set but oilNo still empty, nothing happens.
        if (!StringsKt.isBlank(oilType) && !StringsKt.isBlank(oilNo) && orderType != 0) {
            LoadingDataTipsView view;
            view = loadingView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            }
            // The loading tips appear before the request, and bindLoadState hides them again when
            // a new state arrives.
            view.showLoading();
            getViewModel().loadShopList(oilType, oilNo, orderType);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the request code used by requestLocationPermission are handled; any
        // other code only reaches the superclass.
        if (requestCode == 201) {
            if (getActivity() != null && grantResults.length >= 2) {
                // This assumes grantResults holds two entries in the order of the permissions
                // array (fine, then coarse). A shorter array is ignored.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    GasStationConditionView view;
                    view = conditionView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                    }
                    // Both permissions granted: switch to distance sort and reload with the
                    // current oil filters.
                    view.setDistanceDefault(true);
                    orderType = 1;
                    loadShops();
                } else {
                    GasStationConditionView view2;
                    view2 = conditionView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("conditionView");
                    }
                    // Denied: fall back to order 2. Nothing is reloaded here, so the list shown
                    // stays as it was.
                    view2.setDistanceDefault(false);
                    orderType = 2;
                    // The dialog path is reached only when the system would show a rationale for
                    // neither permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), this.permissions[0])) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), this.permissions[1])) {
                            // While the flag in CourierGateway is unset, this branch only sets it;
                            // once the flag is set, each later denial here shows the dialog.
                            if (CourierGateway.instance.isLocationTipShown("clgs_fragment_tip")) {
                                new CommonDialogFragment.Builder().setTitle("提示").setContent("需要您打开定位权限").setPositiveButton("去打开", new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        Intent intent;
                                        // Opens the system details screen for this app's package
                                        // so location can be granted there.
                                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        FragmentActivity activity;
                                        activity = requireActivity();
                                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                        startActivity(intent);
                                    }
                                })
                                        // Cancel only closes the dialog
                                        .setNegativeButton("取消", (View.OnClickListener) NoOpClickListener.INSTANCE)
                                        .show(getChildFragmentManager());
                            } else {
                                CourierGateway.instance.setLocationTipShown("clgs_fragment_tip", true);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Reload the shop list when the oil price changes
     */
    @Subscribe
    public final void onChangePrice(GasStationOilPriceList event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Only the oil query position is reset; no list is requested from this method directly.
        getViewModel().resetOilQueryPos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onCreateView. Because the view is reused, each view creation
        // registers again and each destruction unregisters, so the two calls must stay paired.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Runs on every view creation, including those that only return the cached view.
        EventBus.getDefault().register(this);
        // Avoid creating View components multiple times
        if (contentView == null) {
            View inflate;
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            inflate = inflater.inflate(R.layout.clgs_fragment_shop_list, container, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…p_list, container, false)");
            contentView = inflate;
            readArguments();
            View contentView;
            contentView = this.contentView;
            if (contentView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentView");
            }
            // contentView was just assigned, so this check cannot fail here.
            bindViews(contentView);
            onViewsReady();
            // Must follow bindViews because it writes to conditionView. It also runs before
            // observeViewModel, so orderType is already set before the filter callbacks can fire.
            updateDistanceDefault();
            observeViewModel();
        }
        View contentView;
        contentView = this.contentView;
        if (contentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentView");
        }
        // Later calls return the same cached view, so the adapter, filters and observers set up
        // the first time are kept.
        return contentView;

    }






    /**
     * These static accessors let the anonymous listeners and local callback classes reach the
     * fragment's private state.
     */
    public static final LoadMoreView getFootView(CLGSShopListFragment fragment) {

        LoadMoreView footView;
        footView = fragment.footView;
        if (footView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("footView");
        }
        return footView;
    }

    public static final HomeStationListAdapter getAdapter(CLGSShopListFragment fragment) {
        // Returns the field as it is; the observers call it only after bindViews has set the
        // adapter.
        return fragment.adapter;
    }

    public static final void setOilNo(CLGSShopListFragment fragment, String oilNo) {
        fragment.oilNo = oilNo;
    }

    public static final void setOilType(CLGSShopListFragment fragment, String oilType) {
        fragment.oilType = oilType;
    }

    public static final GasStationConditionView getConditionView(CLGSShopListFragment fragment) {
        return fragment.conditionView;
    }

    public static final void setOrderType(CLGSShopListFragment fragment, int orderType) {
        fragment.orderType = orderType;
    }

    public static final LoadingDataTipsView getLoadingView(CLGSShopListFragment fragment) {
        return fragment.loadingView;
    }

    public static final GasStationViewModel viewModelOf(CLGSShopListFragment fragment) {
        // Used by the footer and city callbacks so they share the same lazily created ViewModel.
        return fragment.getViewModel();
    }

    /**
     * Pop up the authorization dialog for the system positioning service
     */
    public static final void requestPermissionsOf(CLGSShopListFragment fragment) {
        // Called from OrderSelectedCallback when distance sort is chosen without location
        // permission.
        fragment.requestLocationPermission();
    }

    public static final boolean hasLocationPermissionOf(CLGSShopListFragment fragment) {
        return fragment.hasLocationPermission();
    }

    public static final void loadShopsOf(CLGSShopListFragment fragment) {
        // Entry point for callbacks; the preconditions are checked inside loadShops.
        fragment.loadShops();
    }

    /**
     * Reflection metadata of the delegated viewModel property
     */
    static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CLGSShopListFragment.class), "viewModel", "getViewModel()Lcom/dratetia/module/gasstation/viewmodel/GasStationViewModel;"))};

    /**
     * Build instances of fragments
     */
    public final static class Companion {

        private Companion() {
        }

        /**
         * Only forwards to the private constructor; it exists so the static companion field can be
         * created.
         */
        public Companion(DefaultConstructorMarker marker) {
           this();
        }

        public final CLGSShopListFragment newInstance(String key, String value, String orderFrom) {
            // key and value must be non-null, while orderFrom may be null. All three are stored
            // under the argument names that readArguments and bindViews read.
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(value, "value");
            CLGSShopListFragment fragment;
            fragment = new CLGSShopListFragment();
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("key_statistics", key);
            bundle.putString("value_statistics", value);
            bundle.putString("orderFrom", orderFrom);
            fragment.setArguments(bundle);
            return fragment;
        }

    }

    /**
     * Single shared factory; use companion.newInstance to create fragments with their statistics
     * arguments.
     */
    public final static Companion companion = new Companion(null);

    /**
     * Lazily created ViewModel, kept in this fragment's own ViewModelStore
     */
    public CLGSShopListFragment() {
        FragmentProvider ownerProducer;
        // The owner producer returns this fragment, and ViewModelStoreProvider turns it into its
        // ViewModelStore when the lazy first resolves.
        ownerProducer = new FragmentProvider(this);
        Function0 factoryProducer;
        factoryProducer = null;
        // With a null factory producer the default factory of createViewModelLazy is used. The
        // ViewModel is not built here, only on the first getValue.
        viewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(GasStationViewModel.class), new ViewModelStoreProvider(ownerProducer), factoryProducer);
    }

}
