/*
 * Shows a full-width popup for picking a city in two levels: a pinned-section list of top-level
 * entries, plus a sub-list in a drawer that is filled on demand. Construction wires both lists,
 * then starts two independent tasks: getting the device's province, city and district (from stored
 * values or a location listener) and loading the top-level list. Each task sets its own flag and
 * calls autoSelectLocatedCity, so whichever finishes second matches the province against top-level
 * names. It then loads that entry's sub-list and matches the current city to fill the location
 * header. Picks and every dismissal are reported through OnCityPickListener.
 */
package cn.branonex.baojia.widget.popupwindow;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.model.CityListResult;
import cn.branonex.baojia.ui.adapter.PinnedCityListAdapter;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.amap.api.location.AMapLocation;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.http.ApiClient;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择弹窗.
 *
 */
public class CityPickerPopupWindow extends PopupWindow {
    private View rootView;
    private Context context;

    private DrawerLayout drawerLayout;
    private View loadingView;
    private PageAlertView alertView;

    /**
     * Assigned only when no stored province and city exist; the popup then waits on its callback.
     */
    private LocationHelper locationHelper;
    // 经纬度所在省份
    private String province;
    // 经纬度所在城市
    private String currentCity;
    // 经纬度所在区县
    private String district;

    // 定位城市
    private String locationCityName;

    /**
     * Set only by showSubCities after an automatic load finds a match; while null or empty,
     * tapping the header reports nothing.
     */
    private String locationCityId;

    private TextView locationCityView;

    /**
     * Top-level entries, replaced on each successful load and scanned by autoSelectLocatedCity.
     */
    private List<CityInfo> cities = new ArrayList<>();
    /**
     * Entries currently shown in the drawer; findLocatedCity searches this list.
     */
    private List<CityInfo> subCities = new ArrayList<>();

    private OnCityPickListener listener;
    private PinnedSectionListView cityListView;
    private PinnedCityListAdapter cityAdapter;
    private ListView subCityListView;
    private PinnedCityListAdapter subCityAdapter;
    CarApi apiService = ApiClient.createService(CarApi.class);
    /**
     * The most recent sub-list request; callbacks compare against it so responses from older,
     * superseded calls are dropped.
     */
    private Call<CityListResult> subCitiesCall;
    /**
     * Both flags must be true before autoSelectLocatedCity does anything; citiesLoaded is also set
     * when the request fails.
     */
    private boolean citiesLoaded;
    private boolean locationReady;
    private int screenWidth;
    /**
     * Adapter index with the header offset already removed.
     */
    private int selectedCityIndex;

    public CityPickerPopupWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Full width, height sized to the content.
        setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismissed();
                }
            }
        });

        rootView = LayoutInflater.from(context).inflate(R.layout.bj_popupwindow_city_list_view, null);
        initViews();
        // Set after initViews so the content view already has its lists and listeners wired.
        setContentView(rootView);

        // Clicks that reach the root view itself, outside the lists, close the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    protected void initViews() {
        // Must be read before initSubCityList, which sizes the drawer from it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);

        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        // Locked closed so the user cannot swipe it open; it is opened only from code in the
        // top-level item click.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(0x88000000);

        initCityList();
        initSubCityList();

        String p = LocalCityHelper.getProvince(context);
        String c = LocalCityHelper.getCity(context);
        String d = LocalCityHelper.getDistrict(context);
        // Stored values are used only if both province and city are non-empty; district may be
        // empty. Otherwise a fresh location is requested.
        if (!TextUtils.isEmpty(p) && !TextUtils.isEmpty(c)) {
            province = p;
            currentCity = c;
            district = d;
            locationReady = true;
            autoSelectLocatedCity();
        } else {
            locationHelper = LocationHelper.getInstance(context);
            // The failure callback does nothing, so locationReady stays false, no automatic match
            // runs and the header keeps its loading text.
            locationHelper.addListener(new LocationHelper.LocationListener() {
                @Override
                public void onLocationReceived(AMapLocation location) {
                    locationReady = true;
                    province = location.getProvince();
                    currentCity = location.getCity();
                    district = location.getDistrict();
                    autoSelectLocatedCity();
                }

                @Override
                public void onLocationFailed() {

                }
            });
            locationHelper.startLocation();
        }

        // 加载城市数据
        loadCities();
    }

    // 当城市数据和定位城市数据都加载完毕后，取城市ID和城市所在行政区域名，匹配对应的值，自动选中。
    private void autoSelectLocatedCity() {
        // For example, a province string of "ABC省" contains a top-level name "ABC", so that
        // entry's sub-list is loaded with loadLocationChan true. Every matching entry starts a
        // load, but only the last one started is kept by loadSubCities.
        if (citiesLoaded && locationReady) {
            for (int i = 0; i < cities.size(); i++) {
                CityInfo cityInfo = cities.get(i);
                if (province.contains(cityInfo.getCityName())) {
                    loadSubCities(cityInfo.getCityID(), true);
                }
            }
        }
    }

    private void initCityList() {
        cityListView = (PinnedSectionListView) rootView.findViewById(R.id.city_listview);
        // The header is added as the list's first row, which shifts every item position by one.
        View headerView = LayoutInflater.from(context).inflate(R.layout.bj_activity_city_location_text, null);
        locationCityView = (TextView) headerView.findViewById(R.id.location_city);
        locationCityView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The located city is reported only when one was found, but the popup closes
                // either way.
                if (locationCityId != null && !"".equals(locationCityId) && listener != null) {
                    listener.onLocationCitySelected(locationCityId, locationCityName);
                }

                dismiss();
            }
        });
        locationCityView.setText("正在定位城市...");

        cityListView.addHeaderView(headerView);
        cityAdapter = new PinnedCityListAdapter(context, false);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the location header, which has its own click listener.
                if (position == 0) {
                    return;
                }
                // With one header, a tap at position 3 maps to adapter index 2.
                selectedCityIndex = position - cityListView.getHeaderViewsCount();
                CityInfo cityInfo = (CityInfo) cityAdapter.getItem(selectedCityIndex);
                if (cityInfo == null) {
                    return;
                }
                // Closing first restarts the drawer animation when it is already open for another
                // entry.
                if (drawerLayout.isDrawerOpen(subCityListView)) {
                    drawerLayout.closeDrawer(subCityListView);
                }
                drawerLayout.openDrawer(subCityListView);
                // Old entries are cleared before the request so the previous sub-list is not shown
                // while loading.
                subCities.clear();
                subCityAdapter.clear();
                subCityAdapter.notifyDataSetChanged();
                // false keeps this manual load from touching the location header.
                loadSubCities(cityInfo.getCityID(), false);
            }
        });
    }

    private void initSubCityList() {
        subCityListView = (ListView) rootView.findViewById(R.id.city_sub_list);
        ViewGroup.LayoutParams lp = subCityListView.getLayoutParams();
        // Drawer takes three quarters of the screen, e.g. 1080 px wide gives 810 px.
        lp.width = (screenWidth * 3) / 4;
        subCityListView.setLayoutParams(lp);
        subCityAdapter = new PinnedCityListAdapter(context, true);
        subCityListView.setAdapter(subCityAdapter);
        subCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityInfo cityInfo = (CityInfo) subCityAdapter.getItem(position - subCityListView.getHeaderViewsCount());
                // Without a listener the tap is ignored and the popup stays open.
                if (cityInfo != null && listener != null) {
                    listener.onCitySelected(cityInfo.getCityID(), cityInfo.getCityName());
                    if (drawerLayout.isDrawerOpen(subCityListView)) {
                        drawerLayout.closeDrawer(subCityListView);
                    }
                    // 点击二级城市后，收起弹框
                    dismiss();
                }
            }
        });
    }

    private void loadCities() {
        loadingView.setVisibility(View.VISIBLE);
        // An empty id requests the top-level list; loadSubCities passes a real id for the second
        // level.
        apiService.getCityList("")
                .enqueue(new Callback<CityListResult>() {
                    @Override
                    public void onResponse(Call<CityListResult> call, Response<CityListResult> response) {
                        // If the host activity is finishing, the callback stops early, so the
                        // loading view and citiesLoaded are left unchanged.
                        if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                            return;
                        }
                        onRequestFinished();
                        // The list is replaced only when body and data are present; otherwise the
                        // previous contents stay and matching runs against them.
                        if (response.body() != null && response.body().data != null) {
                            cities.clear();
                            cities.addAll(response.body().data);
                            cityAdapter.clear();
                            cityAdapter.setCities(cities);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<CityListResult> call, Throwable t) {
                        if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                            return;
                        }
                        onRequestFinished();
                    }

                    private void onRequestFinished() {
                        loadingView.setVisibility(View.GONE);
                        citiesLoaded = true;
                        autoSelectLocatedCity();
                    }
                });
    }

    private void loadSubCities(String cityId, final boolean loadLocationChan) {
        loadingView.setVisibility(View.VISIBLE);
        // Overwriting the field makes any earlier in-flight sub-list call stale.
        subCitiesCall = apiService.getCityList(cityId);
        subCitiesCall
                .enqueue(new Callback<CityListResult>() {
                    @Override
                    public void onResponse(Call<CityListResult> call, Response<CityListResult> response) {
                        if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                            return;
                        }
                        // A stale response also leaves the loading view alone, since the newer
                        // call will hide it.
                        if (call != subCitiesCall) {
                            return;
                        }
                        hideLoading();

                        // An empty list leaves the drawer as it was; the header is not updated in
                        // that case either.
                        if (response.body() != null && response.body().data != null && response.body().data.size() != 0) {
                            showSubCities(response.body().data, loadLocationChan);
                        }
                    }

                    @Override
                    public void onFailure(Call<CityListResult> call, Throwable t) {
                        if (context instanceof BaseActionBarActivity && ((BaseActionBarActivity) context).isFinishingOrDestroyed()) {
                            return;
                        }
                        if (call != subCitiesCall) {
                            return;
                        }
                        hideLoading();
                    }

                    private void hideLoading() {
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    private void showSubCities(List<CityInfo> subCityInfos, boolean loadLocationChan) {
        subCities.clear();
        subCities.addAll(subCityInfos);
        subCityAdapter.clear();
        subCityAdapter.setCities(subCities);
        subCityAdapter.notifyDataSetChanged();
        if (subCityAdapter.getCount() > 0) {
            // Scrolls the drawer back to its first entry for the new data.
            subCityListView.setSelection(0);
        }
        // Only automatic loads update the header; it reads "定位失败" when no sub entry matches the
        // current city.
        if (loadLocationChan) {
            String[] chosenCity = findLocatedCity();
            if (chosenCity != null) {
                locationCityId = chosenCity[0];
                locationCityName = chosenCity[1];
                locationCityView.setText(locationCityName);
            } else {
                locationCityView.setText("定位失败");
            }
        }
    }

    /**
     * Returns [id, name] of the first sub entry whose name is contained in currentCity, or null
     * when none matches.
     */
    private String[] findLocatedCity() {
        for (int i = 0; i < subCities.size(); i++) {
            CityInfo cityInfo = subCities.get(i);
            if (currentCity.contains(cityInfo.getCityName())) {
                return new String[]{cityInfo.getCityID(), cityInfo.getCityName()};
            }
        }
        return null;
    }

    public interface OnCityPickListener {

        /**
         * 当二级城市被选择时
         *
         * @param cityId   选择城市 id
         * @param cityName 选择城市名称
         */
        void onCitySelected(String cityId, String cityName);

        /**
         * 点击定位城市.
         */
        void onLocationCitySelected(String cityId, String cityName);

        /**
         * Called from the dismiss listener, so every way the popup closes reaches it.
         */
        void onPopupDismissed();

    }

    public void setListener(OnCityPickListener listener) {
        this.listener = listener;
    }
}
