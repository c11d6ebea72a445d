/*
 * Runs a two-level city picker. It shows a list of top-level entries fetched with an empty id, and
 * a side drawer of sub-cities fetched by the tapped entry's id. Tapping a sub-city, or the located
 * city in the list header, returns its id and name through setResult and finishes. Locating starts
 * only after the first list request ends, whether it succeeded or failed, and reads cached
 * province and city before falling back to LocationHelper. selectLocatedCity needs both
 * cityListLoaded and locationReady, then fetches the matching entry's sub-cities with isLocation
 * true, so that result fills the header instead of the drawer.
 */
package cn.branonex.baojia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.baojia.BaseActionBarActivity;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.CityListResult;
import cn.branonex.baojia.model.CityInfo;
import cn.branonex.baojia.ui.adapter.PinnedCityListAdapter;
import cn.branonex.baojia.utils.ToastUtils;
import com.dratetia.libraries.clui.tips.PageAlertView;

import com.amap.api.location.AMapLocation;
import com.dratetia.libraries.clui.sidebar.CLSideBarView;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.http.ApiClient;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CityListYiCheActivity extends BaseActionBarActivity {

    private View loadingView;
    private PageAlertView alertView;
    private DrawerLayout drawerLayout;

    /**
     * Top-level entries; the adapter is handed this same list, and selectLocatedCity searches it.
     */
    private List<CityInfo> cityList = new ArrayList<>();
    private List<CityInfo> subCityList = new ArrayList<>();

    private PinnedSectionListView cityListView;
    private PinnedCityListAdapter cityAdapter;
    private ListView subCityListView;
    private PinnedCityListAdapter subCityAdapter;

    private CLSideBarView sideBar;
    private TextView locationCityText;

    private int screenWidth;
    /**
     * Adapter index of the last tapped top-level row, with the header already subtracted.
     */
    private int selectedPosition;

    /**
     * Both flags must be true before selectLocatedCity does anything, whichever of the list load
     * or the location fix finishes last.
     */
    private boolean cityListLoaded;
    private boolean locationReady;

    private String locationProvince;
    private String locationCity;
    private String locationDistrict;
    /**
     * Set only when a located sub-city matches; while it is null or empty, header clicks are
     * ignored.
     */
    private String selectedCityId;
    private String selectedCityName;

    /**
     * getCityList("") returns the top level, and getCityList(id) returns the children of that id.
     */
    CarApi cityApi = ApiClient.createService(CarApi.class);

    private LocationHelper locationHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_activity_yiche_citylist);
        setTitle("选择城市");
        // Read before initSubCityListView, which sizes the drawer from it.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        loadingView = findViewById(R.id.bj_loading_view);
        alertView = (PageAlertView) findViewById(R.id.bj_alert);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open it; the row click handler opens it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // initCityListView creates cityAdapter, which setSideBar below needs.
        initCityListView();
        initSubCityListView();


        sideBar = (CLSideBarView) findViewById(R.id.sidebar);
        cityAdapter.setSideBar(sideBar);
        sideBar.bindAbsListView(cityListView);

        // Locating is not started here; the load's hideLoading starts it once the request ends.
        loadCities();

    }

    public void locateCity(){
        String province = LocalCityHelper.getProvince(this);
        String city = LocalCityHelper.getCity(this);
        String district = LocalCityHelper.getDistrict(this);

        // Only province and city must be present; district may be empty and is stored as is.
        if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)){
            locationProvince = province;
            locationCity = city;
            locationDistrict = district;
            locationReady = true;
            selectLocatedCity();
        }else{
            // Kept in a field so onDestroy can reset it; it stays null when cached values were
            // used.
            locationHelper = LocationHelper.getInstance(this);
            locationHelper.addListener(new LocationHelper.LocationListener() {
                @Override
                public void onLocationReceived(AMapLocation aMapLocation) {
                    locationReady = true;
                    locationProvince = aMapLocation.getProvince();
                    locationCity = aMapLocation.getCity();
                    locationDistrict = aMapLocation.getDistrict();
                    selectLocatedCity();
                }

                @Override
                public void onLocationFailed() {
                    // locationReady stays false, so the header keeps its in-progress text.
                    ToastUtils.showToast(CityListYiCheActivity.this, "定位失败");
                }
            });
            locationHelper.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != locationHelper) {
            locationHelper.reset();
        }
        super.onDestroy();
    }

    private void selectLocatedCity() {
        if (!cityListLoaded || !locationReady) {
            return;
        }
        boolean matched = false;
        for (int i = 0; i < cityList.size(); i++) {
            CityInfo cityInfo = cityList.get(i);
            // Matches when the entry name is a substring of the located province, e.g. "Hebei
            // Province" contains "Hebei". The loop does not stop, so each matching entry starts
            // its own request.
            if (locationProvince.contains(cityInfo.getCityName())) {
                matched = true;
                loadSubCities(cityInfo.getCityID(), true);
            }
        }
        if (!matched) {
            // Also reached when the list load failed and cityList is empty.
            locationCityText.setText("定位失败");
        }
    }

    private void initCityListView() {
        cityListView = (PinnedSectionListView) findViewById(R.id.city_listview);

        final View headerView = LayoutInflater.from(this).inflate(R.layout.bj_activity_city_location_text, null);
        locationCityText = (TextView) headerView.findViewById(R.id.location_city);
        locationCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No located sub-city has matched yet, so there is nothing to return.
                if (selectedCityId == null || "".equals(selectedCityId)) {
                    return;
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("tag_city_id", selectedCityId);
                mIntent.putExtra("tag_city_name", selectedCityName);
                // Marks the result as the located city; the sub-city click result omits this
                // extra.
                mIntent.putExtra("tag_is_location", true);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
        locationCityText.setText("正在定位城市...");
        // Added before setAdapter, which older ListView versions require for headers.
        cityListView.addHeaderView(headerView);

        cityAdapter = new PinnedCityListAdapter(this, false);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the location header.
                if (position == 0) {
                    return;
                }
                // With one header, tapping position 3 gives adapter index 2.
                selectedPosition = position - cityListView.getHeaderViewsCount();
                CityInfo cityInfo = (CityInfo) cityAdapter.getItem(selectedPosition);
                if (cityInfo == null) {
                    return;
                }

                // Closing and reopening the drawer, then clearing the old sub-cities, keeps a
                // previous entry's children from showing while the new request loads.
                if (drawerLayout.isDrawerOpen(subCityListView)) {
                    drawerLayout.closeDrawer(subCityListView);
                }
                drawerLayout.openDrawer(subCityListView);
                subCityList.clear();
                subCityAdapter.clear();
                subCityAdapter.notifyDataSetChanged();
                loadSubCities(cityInfo.getCityID(), false);
            }
        });
    }

    private void initSubCityListView() {
        subCityListView = (ListView) findViewById(R.id.city_sub_list);
        // 子城市列表宽度为屏幕宽度的3/4
        ViewGroup.LayoutParams layoutParams = subCityListView.getLayoutParams();
        // For example, a 1080-pixel screen gives a drawer width of 810.
        layoutParams.width = screenWidth * 3 / 4;
        subCityListView.setLayoutParams(layoutParams);

        subCityAdapter = new PinnedCityListAdapter(this, true);
        subCityListView.setAdapter(subCityAdapter);
        subCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count keeps the index aligned if headers are ever added;
                // it is 0 now.
                CityInfo cityInfo = (CityInfo) subCityAdapter.getItem(position - subCityListView.getHeaderViewsCount());
                if (cityInfo == null) {
                    return;
                }

                Intent mIntent = new Intent();
                mIntent.putExtra("tag_city_id",cityInfo.getCityID());
                mIntent.putExtra("tag_city_name",cityInfo.getCityName());
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });
    }


    /**
     * isLocation decides whether the result drives the header text (true) or the drawer contents
     * (false).
     */
    private void loadSubCities(String cityId, final boolean isLocation) {
        loadingView.setVisibility(View.VISIBLE);
        Call<CityListResult> callback = cityApi.getCityList(cityId);
        callback.enqueue(new Callback<CityListResult>() {
            @Override
            public void onResponse(Call<CityListResult> call, Response<CityListResult> response) {
                // Responses arriving after the activity starts finishing are dropped so no views
                // are touched.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                hideLoading();
                // A null or empty result changes nothing, so the drawer stays empty and the header
                // keeps its current text.
                if (response.body() != null && response.body().data != null && response.body().data.size() != 0) {
                    showSubCities(response.body().data, isLocation);
                }
            }

            @Override
            public void onFailure(Call<CityListResult> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                hideLoading();
                // Location lookups fail quietly; only a user-triggered load closes the drawer and
                // shows a toast.
                if (!isLocation) {
                    drawerLayout.closeDrawer(subCityListView);
                    ToastUtils.showToast(CityListYiCheActivity.this, "加载失败");
                }
            }

            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void showSubCities(List<CityInfo> subCities, boolean isLocation) {
        // A location lookup only matches against its sub-cities and leaves the drawer as it was.
        if (isLocation) {
            String[] cityArr = findLocatedCityInList(subCities);
            if (cityArr != null) {
                selectedCityId = cityArr[0];
                selectedCityName = cityArr[1];
                locationCityText.setText(selectedCityName);
            } else {
                locationCityText.setText("定位失败");
            }
            return;
        }

        // The contents are copied into subCityList, which is the list handed to the adapter.
        subCityList.clear();
        subCityList.addAll(subCities);
        subCityAdapter.clear();
        subCityAdapter.setCities(subCityList);
        subCityAdapter.notifyDataSetChanged();
        if (subCityAdapter.getCount() > 0) {
            // Scrolls back to the top so a reused drawer does not keep an old scroll position.
            subCityListView.setSelection(0);
        }
    }

    /**
     * Returns the id and name of the first sub-city whose name is a substring of locationCity, or
     * null. For example, "Shijiazhuang City" matches an entry named "Shijiazhuang".
     */
    private String[] findLocatedCityInList(List<CityInfo> cities) {
        String[] cityArr = null;
        for (int i = 0; i < cities.size(); i++) {
            CityInfo cityInfo = cities.get(i);
            if (locationCity.contains(cityInfo.getCityName())) {
                cityArr = new String[]{cityInfo.getCityID(), cityInfo.getCityName()};
                return cityArr;
            }
        }
        return null;
    }

    private void loadCities() {
        loadingView.setVisibility(View.VISIBLE);

        // An empty id asks for the top level; a null body leaves cityList as it was.
        cityApi.getCityList("").enqueue(new Callback<CityListResult>() {
            @Override
            public void onResponse(Call<CityListResult> call, Response<CityListResult> response) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (response.body() != null && response.body().data != null) {
                    cityList.clear();
                    cityList.addAll(response.body().data);

                    cityAdapter.clear();
                    cityAdapter.setCities(cityList);
                    cityAdapter.notifyDataSetChanged();

                }
                // Runs on success and on failure, so locating always follows the first load.
                hideLoading();
            }

            @Override
            public void onFailure(Call<CityListResult> call, Throwable throwable) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                hideLoading();
            }

            public void hideLoading() {
                loadingView.setVisibility(View.GONE);
                // Set before locateCity so the cached path, which calls selectLocatedCity at once,
                // passes its guard.
                cityListLoaded = true;
                locateCity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only then leaves the screen.
        if (drawerLayout.isDrawerOpen(subCityListView)) {
            drawerLayout.closeDrawer(subCityListView);
        } else {
            super.onBackPressed();
        }
    }
}
