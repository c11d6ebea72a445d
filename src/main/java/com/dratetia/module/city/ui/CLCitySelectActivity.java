/*
 * Shows a province, city and district picker and hands the choice back both as an EventBus event
 * and as an activity result. init reads the wanted depth (cityLevel) and an event tag from the
 * intent, sets up the toolbar and two lists, then binds the view models and starts loading. Once
 * provinces load, a location entry is put first in the province list, and the code either asks for
 * a location fix or asks for permission; the fix then rewrites that entry. Values that arrive from
 * CitySelectViewModel either drill one level deeper in a drawer list or end the flow by filling
 * the selected fields that deliverResult packs up before finishing.
 */
package com.dratetia.module.city.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.livedata.NonNullObserver;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.module.base.ui.CLBaseActivity;
import com.dratetia.module.city.R;
import com.dratetia.module.city.event.SelectedCityEvent;
import com.dratetia.module.city.model.AutoLocationModel;
import com.dratetia.module.city.model.CLCityCityModel;
import com.dratetia.module.city.model.CLCityDistrictModel;
import com.dratetia.module.city.model.CLCityProvinceModel;
import com.dratetia.module.city.viewmodel.CitySelectViewModel;
import com.dratetia.module.city.viewmodel.CityViewModel;

import java.util.List;

import cn.branonex.analytics.Analytics;
import org.greenrobot.eventbus.EventBus;

public final class CLCitySelectActivity extends CLBaseActivity {

    public static final Companion Companion = new Companion(null);

    private LoadingDataTipsView loadingView;
    private DrawerLayout drawerLayout;
    private RecyclerView provinceRecyclerView;
    private RecyclerView subListRecyclerView;
    private CityListAdapter cityAdapter;
    private ProvinceListAdapter provinceAdapter;
    private DistrictListAdapter districtListAdapter;
    private CityViewModel cityViewModel;
    /**
     * Selected province, city and district are filled step by step by the observers and
     * LocationCallback, and deliverResult reads them all. Only selectedProvince must be non-null
     * for a result to be set.
     */
    private CLCityProvinceModel selectedProvince;
    private CitySelectViewModel selectViewModel;
    private CLCityCityModel selectedCity;
    private CLCityDistrictModel selectedDistrict;
    /**
     * Returned by getLayoutId, which the base activity is expected to inflate before init runs, so
     * the findViewById calls in initViews can resolve.
     */
    private final int layoutId = R.layout.clcity_activity_city_select;
    /**
     * Passed unchanged into SelectedCityEvent. readIntentExtras keeps it non-null by falling back
     * to the empty string.
     */
    private String eventType = "";
    /**
     * Depth at which the flow stops. At 1 or below it ends after a province, at 2 after a city,
     * and at 3 or more it goes on to a district. readIntentExtras defaults it to 2.
     */
    private int cityLevel = 2;

    /**
     * NONE mode adds no locking, so this must only be read on the main thread. The permission
     * check inside runs at first read, not when the activity is built, and later changes go
     * through setters on this one shared instance.
     */
    private final Lazy locationStateLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LocationStateInitializer());

    // Builds the location entry shown at the top of the province list
    private final class LocationStateInitializer extends Lambda<AutoLocationModel> implements Function0<AutoLocationModel> {

        LocationStateInitializer() {
            super(0);
        }

        @Override
        public AutoLocationModel invoke() {
            final AutoLocationModel autoLocationModel;
            boolean isLocationGranted = isLocationGrantedFrom(CLCitySelectActivity.this);
            // Picks one of two texts by whether both location permissions are already held at the
            // moment of first read.
            String text = isLocationGranted ? "正在定位..." : "点击开启定位";
            autoLocationModel = new AutoLocationModel(text, isLocationGranted, isLocationGranted, null);
            return autoLocationModel;
        }
    }

    /**
     * This and the getters below return the field or throw UninitializedPropertyAccessException if
     * it has not been assigned yet. Views and adapters are set in initViews and view models in
     * bindViewModels, so calls made before init finishes fail here.
     */
    public static final LoadingDataTipsView getLoadingView(CLCitySelectActivity activity) {
        LoadingDataTipsView loadingView = activity.loadingView;
        if (loadingView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
        }
        return loadingView;
    }

    /**
     * These setters let the inner observer classes write the selection fields, which the
     * drill-down and deliverResult then read.
     */
    public static final void setSelectedCity(CLCitySelectActivity activity, CLCityCityModel city) {
        activity.selectedCity = city;
    }

    public static final void setSelectedDistrict(CLCitySelectActivity activity, CLCityDistrictModel district) {
        activity.selectedDistrict = district;
    }

    public static final void setSelectedProvince(CLCitySelectActivity activity, CLCityProvinceModel province) {
        activity.selectedProvince = province;
    }

    public static final CityViewModel getCityViewModel(CLCitySelectActivity activity) {
        CityViewModel cityViewModel = activity.cityViewModel;
        if (cityViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityViewModel");
        }
        return cityViewModel;
    }

    public static final ProvinceListAdapter getProvinceAdapter(CLCitySelectActivity activity) {
        ProvinceListAdapter provinceAdapter;
        provinceAdapter = activity.provinceAdapter;
        if (provinceAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
        }
        return provinceAdapter;
    }

    /**
     * Reads through the lazy holder, so the first call from any path creates the location entry.
     */
    public static final AutoLocationModel getLocationStateFrom(CLCitySelectActivity activity) {
        return activity.getLocationState();
    }

    public static final CityListAdapter getCityAdapter(CLCitySelectActivity activity) {
        CityListAdapter cityAdapter = activity.cityAdapter;
        if (cityAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityAdapter");
        }
        return cityAdapter;
    }

    public static final RecyclerView getSubListRecyclerView(CLCitySelectActivity activity) {
        RecyclerView subListRecyclerView = activity.subListRecyclerView;
        if (subListRecyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subListRecyclerView");
        }
        return subListRecyclerView;
    }

    public static final DrawerLayout getDrawerLayout(CLCitySelectActivity activity) {
        DrawerLayout drawerLayout = activity.drawerLayout;
        if (drawerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("drawerLayout");
        }
        return drawerLayout;
    }

    public static final DistrictListAdapter getDistrictAdapter(CLCitySelectActivity activity) {
        DistrictListAdapter districtListAdapter = activity.districtListAdapter;
        if (districtListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("districtListAdapter");
        }
        return districtListAdapter;
    }

    /**
     * The provider is scoped to this activity, so both view models outlive a configuration change.
     * Every observer is attached with this activity as lifecycle owner before loadCityList is
     * called at the end.
     */
    private final void bindViewModels() {
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) this);
        ViewModel viewModel = provider.get(CityViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "provider.get(CityViewModel::class.java)");
        this.cityViewModel = (CityViewModel) viewModel;
        ViewModel viewModel2 = provider.get(CitySelectViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "provider.get(CitySelectViewModel::class.java)");
        this.selectViewModel = (CitySelectViewModel) viewModel2;
        CityViewModel cityViewModel2 = CLCitySelectActivity.this.cityViewModel;
        if (cityViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityViewModel");
        }
        LiveData<Result> result = cityViewModel2.getResult();
        LifecycleOwner lifecycleOwner = this;
        result.observe(lifecycleOwner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((Result) o);
            }

            public final void handleResult(Result result) {
                // Loading shows the spinner and Error shows a retry view. Any other Result,
                // success included, hides the tips view.
                if (result instanceof Result.Loading) {
                    getLoadingView(CLCitySelectActivity.this).showLoading();
                } else if (result instanceof Result.Error) {
                    getLoadingView(CLCitySelectActivity.this).showNoNetRetry((LoadingDataTipsView.NoNetTouchListener) new LoadingDataTipsView.NoNetTouchListener() {
                        @Override
                        public final void onNoNetTouch() {
                            // A retry tap reloads the list, which sends a new Loading value back
                            // through this same observer.
                            getCityViewModel(CLCitySelectActivity.this).loadCityList();
                        }
                    });
                } else {
                    getLoadingView(CLCitySelectActivity.this).hide();
                }
            }
        });
        CityViewModel cityViewModel3 = CLCitySelectActivity.this.cityViewModel;
        if (cityViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityViewModel");
        }
        cityViewModel3.getProvinceList().observe(lifecycleOwner, (Observer) new NonNullObserver<>(new ProvinceListCallback()));
        CityViewModel cityViewModel4 = CLCitySelectActivity.this.cityViewModel;
        if (cityViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityViewModel");
        }
        cityViewModel4.getLocation().observe(lifecycleOwner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handleLocation((AMapLocation) o);
            }

            public final void handleLocation(AMapLocation aMapLocation) {
                String district;
                // A null location counts as a failed fix: the entry gets the failure text and
                // stops positioning, and no selection is made.
                if (aMapLocation != null) {
                    AutoLocationModel locationStateFrom = getLocationStateFrom(CLCitySelectActivity.this);
                    // Which part of the fix names the entry follows the depth. For example, 1 uses
                    // the province, 3 the district, and 2 or any other value, such as 4, the city.
                    int cityLevel = getCityLevel(CLCitySelectActivity.this);
                    if (cityLevel == 1) {
                        district = aMapLocation.getProvince();
                        Intrinsics.checkExpressionValueIsNotNull(district, "it.province");
                    } else if (cityLevel == 2) {
                        district = aMapLocation.getCity();
                        Intrinsics.checkExpressionValueIsNotNull(district, "it.city");
                    } else if (cityLevel != 3) {
                        district = aMapLocation.getCity();
                        Intrinsics.checkExpressionValueIsNotNull(district, "it.city");
                    } else {
                        district = aMapLocation.getDistrict();
                        Intrinsics.checkExpressionValueIsNotNull(district, "it.district");
                    }
                    locationStateFrom.setText(district);
                    getLocationStateFrom(CLCitySelectActivity.this).setLocationData(aMapLocation);
                    getLocationStateFrom(CLCitySelectActivity.this).setPositioning(false);
                    // Passes the same shared AutoLocationModel that sits first in the adapter's
                    // list, so only the entry's row needs a refresh.
                    getProvinceAdapter(CLCitySelectActivity.this).updateLocationItem(getLocationStateFrom(CLCitySelectActivity.this));
                    return;
                }
                getLocationStateFrom(CLCitySelectActivity.this).setText("定位失败");
                getLocationStateFrom(CLCitySelectActivity.this).setPositioning(false);
                getProvinceAdapter(CLCitySelectActivity.this).updateLocationItem(getLocationStateFrom(CLCitySelectActivity.this));
            }
        });
        CitySelectViewModel citySelectViewModel = CLCitySelectActivity.this.selectViewModel;
        if (citySelectViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectViewModel");
        }
        citySelectViewModel.getProvinceData().observe(lifecycleOwner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handleProvince((CLCityProvinceModel) o);
            }

            public final void handleProvince(CLCityProvinceModel province) {
                // Stored before the depth check so that deliverResult, called right after at depth
                // 1, already sees the province.
                setSelectedProvince(CLCitySelectActivity.this, province);
                if (getCityLevel(CLCitySelectActivity.this) <= 1) {
                    deliverResultFrom(CLCitySelectActivity.this);
                    return;
                }
                // One sub-list view is shared by the city and district stages. Its adapter is
                // swapped on each step, so picking a new province while districts are shown puts
                // the city adapter back.
                getSubListRecyclerView(CLCitySelectActivity.this).setAdapter(getCityAdapter(CLCitySelectActivity.this));
                getCityAdapter(CLCitySelectActivity.this).setItems(province.getCityList());
                // Opens the drawer only when it is closed, so a second pick while it is open just
                // replaces the list.
                if (!getDrawerLayout(CLCitySelectActivity.this).isDrawerOpen(getSubListRecyclerView(CLCitySelectActivity.this))) {
                    getDrawerLayout(CLCitySelectActivity.this).openDrawer(getSubListRecyclerView(CLCitySelectActivity.this));
                }
            }
        });
        CitySelectViewModel citySelectViewModel2 = CLCitySelectActivity.this.selectViewModel;
        if (citySelectViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectViewModel");
        }
        citySelectViewModel2.getCityData().observe(lifecycleOwner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handleCity((CLCityCityModel) o);
            }

            public final void handleCity(CLCityCityModel city) {
                setSelectedCity(CLCitySelectActivity.this, city);
                // At the default depth of 2, this is where a normal tap flow ends.
                if (getCityLevel(CLCitySelectActivity.this) <= 2) {
                    deliverResultFrom(CLCitySelectActivity.this);
                    return;
                }
                // The sub-list is switched from cities to districts in place, inside the drawer
                // that is already open.
                getSubListRecyclerView(CLCitySelectActivity.this).setAdapter(getDistrictAdapter(CLCitySelectActivity.this));
                getDistrictAdapter(CLCitySelectActivity.this).setItems(city.getDistrictList());
                if (!getDrawerLayout(CLCitySelectActivity.this).isDrawerOpen(getSubListRecyclerView(CLCitySelectActivity.this))) {
                    getDrawerLayout(CLCitySelectActivity.this).openDrawer(getSubListRecyclerView(CLCitySelectActivity.this));
                }
            }
        });
        CitySelectViewModel citySelectViewModel3 = CLCitySelectActivity.this.selectViewModel;
        if (citySelectViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectViewModel");
        }
        citySelectViewModel3.getDistrictData().observe(lifecycleOwner, (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handleDistrict((CLCityDistrictModel) o);
            }

            public final void handleDistrict(CLCityDistrictModel district) {
                setSelectedDistrict(CLCitySelectActivity.this, district);
                // A district always ends the flow, whatever cityLevel says, since no deeper level
                // exists.
                deliverResultFrom(CLCitySelectActivity.this);
            }
        });
        CitySelectViewModel citySelectViewModel4 = CLCitySelectActivity.this.selectViewModel;
        if (citySelectViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectViewModel");
        }
        // A value here ends the flow from the location fix instead of from list taps, through
        // LocationCallback.
        citySelectViewModel4.getLocationData().observe(lifecycleOwner, (Observer) new NonNullObserver<>(new LocationCallback()));
        CityViewModel cityViewModel5 = CLCitySelectActivity.this.cityViewModel;
        if (cityViewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityViewModel");
        }
        cityViewModel5.loadCityList();
    }

    public static final boolean isLocationGrantedFrom(CLCitySelectActivity activity) {
        return activity.hasLocationPermission();
    }

    public static final void requestLocationPermissionFrom(CLCitySelectActivity activity) {
        activity.requestLocationPermission();
    }

    public static final int getCityLevel(CLCitySelectActivity activity) {
        return activity.cityLevel;
    }

    private final class LocationCallback extends Lambda<Unit> implements Function1<AMapLocation, Unit> {

        LocationCallback() {
            super(1);
        }

        @Override
        public Unit invoke(AMapLocation aMapLocation) {
            onLocationResolved(aMapLocation);
            return Unit.INSTANCE;
        }

        /**
         * Builds models from the fix down to the cityLevel depth, then delivers. For example, at 2
         * it sets the province and city but leaves selectedDistrict untouched. Every model takes
         * the fix's adCode and gets an empty nested list, so a location-based result carries no
         * sub-lists.
         */
        public final void onLocationResolved(AMapLocation aMapLocation) {
            Intrinsics.checkParameterIsNotNull(aMapLocation, "it");
            // Depth 0 or below skips all three blocks. deliverResult then finds no province and
            // finishes without a result unless a province was picked earlier.
            if (getCityLevel(CLCitySelectActivity.this) >= 1) {
                CLCitySelectActivity activity = CLCitySelectActivity.this;
                String province = aMapLocation.getProvince();
                Intrinsics.checkExpressionValueIsNotNull(province, "it.province");
                String adCode = aMapLocation.getAdCode();
                Intrinsics.checkExpressionValueIsNotNull(adCode, "it.adCode");
                List<CLCityCityModel> cityList = CollectionsKt.emptyList();
                setSelectedProvince(activity, new CLCityProvinceModel(province, adCode, cityList));
            }
            if (getCityLevel(CLCitySelectActivity.this) >= 2) {
                CLCitySelectActivity activity = CLCitySelectActivity.this;
                String city = aMapLocation.getCity();
                Intrinsics.checkExpressionValueIsNotNull(city, "it.city");
                String adCode2 = aMapLocation.getAdCode();
                Intrinsics.checkExpressionValueIsNotNull(adCode2, "it.adCode");
                String cityCode = aMapLocation.getCityCode();
                Intrinsics.checkExpressionValueIsNotNull(cityCode, "it.cityCode");
                List<CLCityDistrictModel> districtList = CollectionsKt.emptyList();
                setSelectedCity(activity, new CLCityCityModel(city, adCode2, cityCode, districtList));
            }
            if (getCityLevel(CLCitySelectActivity.this) >= 3) {
                CLCitySelectActivity activity = CLCitySelectActivity.this;
                CLCityDistrictModel.DistrictModelCompanion companion = CLCityDistrictModel.Companion;
                String district = aMapLocation.getDistrict();
                Intrinsics.checkExpressionValueIsNotNull(district, "it.district");
                String adCode3 = aMapLocation.getAdCode();
                Intrinsics.checkExpressionValueIsNotNull(adCode3, "it.adCode");
                String cityCode2 = aMapLocation.getCityCode();
                Intrinsics.checkExpressionValueIsNotNull(cityCode2, "it.cityCode");
                setSelectedDistrict(activity, new CLCityDistrictModel(district, adCode3, cityCode2));
            }
            deliverResultFrom(CLCitySelectActivity.this);
        }
    }

    private final class ProvinceListCallback extends Lambda<Unit> implements Function1<List<CLCityProvinceModel>, Unit> {

        ProvinceListCallback() {
            super(1);
        }

        @Override
        public Unit invoke(List<CLCityProvinceModel> list) {
            onProvincesLoaded(list);
            return Unit.INSTANCE;
        }

        /**
         * Runs on each province list emission, rebuilding the items with the location entry first,
         * so a reload also re-triggers the location or permission step below.
         */
        public final void onProvincesLoaded(List<CLCityProvinceModel> list) {
            Intrinsics.checkParameterIsNotNull(list, "it");
            // The location entry always comes first, followed by the provinces
            List listOf = CollectionsKt.mutableListOf(new Object[]{getLocationStateFrom(CLCitySelectActivity.this)});
            listOf.addAll(list);
            getProvinceAdapter(CLCitySelectActivity.this).setItems(listOf);
            // With permission already held, a fix is asked for at once. Otherwise the fix is asked
            // for later from onRequestPermissionsResult, and only if both permissions are granted.
            if (isLocationGrantedFrom(CLCitySelectActivity.this)) {
                getCityViewModel(CLCitySelectActivity.this).requestLocation();
            } else {
                requestLocationPermissionFrom(CLCitySelectActivity.this);
            }
        }
    }

    public static final void deliverResultFrom(CLCitySelectActivity activity) {
        activity.deliverResult();
    }

    @Override
    public int getLayoutId() {
        return CLCitySelectActivity.this.layoutId;
    }

    /**
     * The event is posted and the result set only when a province is selected. finish still runs
     * either way, so the caller then gets the activity's default result.
     */
    private final void deliverResult() {
        CLCityProvinceModel province = CLCitySelectActivity.this.selectedProvince;
        if (province != null) {
            SelectedCityEvent selectedCityEvent = new SelectedCityEvent(CLCitySelectActivity.this.eventType, province, CLCitySelectActivity.this.selectedCity, CLCitySelectActivity.this.selectedDistrict);
            EventBus.getDefault().post(selectedCityEvent);
            Intent intent = new Intent();
            // The province extra is a copy built with an empty list argument rather than the
            // selected instance, and the city extra below is built the same way. The district goes
            // in as is.
            intent.putExtra("province", (Parcelable) CLCityProvinceModel.copyWithDefaults(province, null, null, CollectionsKt.emptyList(), 3, null));
            CLCityCityModel city = CLCitySelectActivity.this.selectedCity;
            if (city != null) {
                intent.putExtra("city", (Parcelable) CLCityCityModel.copyWithDefaults(city, null, null, null, CollectionsKt.emptyList(), 7, null));
            }
            CLCityDistrictModel district = CLCitySelectActivity.this.selectedDistrict;
            if (district != null) {
                intent.putExtra("district", (Parcelable) district);
            }
            CLCitySelectActivity.this.setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Both coarse and fine location must be granted. Holding only one counts as not granted.
     */
    private final boolean hasLocationPermission() {
        Context context = this;
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    private final void requestLocationPermission() {
        if (!hasLocationPermission()) {
            // The request code 601 must match the check in onRequestPermissionsResult, or the
            // grant is never acted on.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 601);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(strArr, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, strArr, grantResults);
        if (requestCode == 601) {
            // getOrNull turns a short or empty results array into null, which is treated as not
            // granted. Index 0 and index 1 follow the request order, coarse then fine, and both
            // must equal PERMISSION_GRANTED (0).
            Integer orNull = ArraysKt.getOrNull(grantResults, 0);
            if (orNull != null && orNull.intValue() == 0) {
                Integer orNull2 = ArraysKt.getOrNull(grantResults, 1);
                if (orNull2 != null && orNull2.intValue() == 0) {
                    // On a full grant the same entry is flipped to permitted and positioning,
                    // redrawn, and a fix is asked for. Its result then arrives through the
                    // location observer in bindViewModels. A denial changes nothing, so the entry
                    // keeps its text.
                    AutoLocationModel locationState = CLCitySelectActivity.this.getLocationState();
                    locationState.setHasLocationPermission(true);
                    locationState.setText("正在定位...");
                    locationState.setPositioning(true);
                    ProvinceListAdapter provinceListAdapter = CLCitySelectActivity.this.provinceAdapter;
                    if (provinceListAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
                    }
                    provinceListAdapter.updateLocationItem(CLCitySelectActivity.this.getLocationState());
                    CityViewModel cityViewModel2 = CLCitySelectActivity.this.cityViewModel;
                    if (cityViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cityViewModel");
                    }
                    cityViewModel2.requestLocation();
                }
            }
        }
    }

    /**
     * Must run before bindViewModels, whose observers and first Loading value use the loading
     * view, the drawer and the adapters assigned here.
     */
    protected void initViews() {
        View findViewById = findViewById(R.id.clcity_loading_view);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.clcity_loading_view)");
        this.loadingView = (LoadingDataTipsView) findViewById;
        View findViewById2 = findViewById(R.id.clcity_drawer_layout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.clcity_drawer_layout)");
        this.drawerLayout = (DrawerLayout) findViewById2;
        View findViewById3 = findViewById(R.id.clcity_province_list);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.clcity_province_list)");
        this.provinceRecyclerView = (RecyclerView) findViewById3;
        View findViewById4 = findViewById(R.id.clcity_sub_list);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.clcity_sub_list)");
        this.subListRecyclerView = (RecyclerView) findViewById4;
        Context context = this;
        // Orientation is vertical. The same decoration instance is added to both lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.cl_separator_color, null)));
        RecyclerView recyclerView = this.provinceRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceRecyclerView");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView recyclerView2 = this.provinceRecyclerView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceRecyclerView");
        }
        recyclerView2.addItemDecoration(dividerItemDecoration);
        // The province adapter is attached right away, while it is still empty. Its items arrive
        // only when ProvinceListCallback runs.
        this.provinceAdapter = new ProvinceListAdapter(this);
        RecyclerView recyclerView3 = this.provinceRecyclerView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceRecyclerView");
        }
        ProvinceListAdapter provinceListAdapter = this.provinceAdapter;
        if (provinceListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceAdapter");
        }
        recyclerView3.setAdapter(provinceListAdapter);
        RecyclerView recyclerView4 = this.provinceRecyclerView;
        if (recyclerView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provinceRecyclerView");
        }
        recyclerView4.addItemDecoration(new CityItemDecoration());
        // Both sub-list adapters are built up front, but the sub-list gets one only when a
        // province or city is picked.
        this.cityAdapter = new CityListAdapter(this);
        this.districtListAdapter = new DistrictListAdapter(this);
        RecyclerView recyclerView5 = this.subListRecyclerView;
        if (recyclerView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subListRecyclerView");
        }
        recyclerView5.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView recyclerView6 = this.subListRecyclerView;
        if (recyclerView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subListRecyclerView");
        }
        recyclerView6.addItemDecoration(dividerItemDecoration);
        RecyclerView recyclerView7 = this.subListRecyclerView;
        if (recyclerView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("subListRecyclerView");
        }
        recyclerView7.addItemDecoration(new CityItemDecoration());
    }

    private final void readIntentExtras() {
        // A missing eventType extra becomes the empty string. A missing cityLevel extra becomes 2.
        String stringExtra = getIntent().getStringExtra("eventType");
        this.eventType = stringExtra == null ? "" : stringExtra;
        this.cityLevel = getIntent().getIntExtra("cityLevel", 2);
    }

    private final void initToolbar() {
        getToolbar().setTitle("选择城市");
        // Closing from the toolbar records an analytics event and finishes without calling
        // setResult, so no selection is returned.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "it");
                Analytics.onEvent(view.getContext(), "820_city", "关闭");
                CLCitySelectActivity.this.finish();
            }
        });
    }

    @Override
    protected void init() {
        readIntentExtras();
        initToolbar();
        initViews();
        bindViewModels();
    }

    /**
     * Every path returns the same lazily built instance. Both the province adapter's first item
     * and the permission and location handlers change this one object.
     */
    private final AutoLocationModel getLocationState() {
        return (AutoLocationModel) CLCitySelectActivity.this.locationStateLazy.getValue();
    }

    /**
     * Has no members besides its constructors. The public constructor takes an unused marker and
     * forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
