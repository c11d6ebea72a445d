/*
 * Lets the user pick a city from a two-level list, or from the current location matched against
 * that list. The list is loaded from a local cache and refreshed from the server. init starts the
 * load: the cached list, or none, goes to applyCityData, which asks the server for changes since
 * the cached update time and shows whichever list it keeps. Location fixes arrive through a
 * LocationHelper listener and are held in lastLocation until cityGroups has been filled. Every
 * selection path sends the "action_update_city" local broadcast with a city id and address, then
 * finishes.
 */
package cn.branonex.violationqueryverycool.ui.setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.model.CityNode;
import cn.branonex.violationqueryverycool.model.dratetia.CityListResponse;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.setting.adapter.CityListAdapter;
import cn.branonex.violationqueryverycool.utils.CommonAreaCache;
import cn.branonex.violationqueryverycool.utils.JsonFileCache;
import cn.branonex.violationqueryverycool.utils.GpsPromptUtils;

import com.amap.api.location.AMapLocation;
import com.dratetia.libraries.clcommunity.event.CityEvent;
import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends BaseActivity {

    private TextView cityLocationText;
    private ListView cityListView;
    private CityListAdapter cityAdapter;
    /**
     * Set only by a successful location match; while it is null or empty, tapping the header does
     * nothing.
     */
    private String selectedCityId;
    private String selectedAddress;
    private LocationHelper.LocationListener locationListener;

    private DrawerLayout drawerLayout;
    private ListView subCityListView;
    private CityListAdapter subCityAdapter;
    /**
     * Top-level groups in list order; positions in cityListView are offset from this list by the
     * header view.
     */
    private List<CityNode> cityGroups = new ArrayList<>();
    private List<CityNode> subCities = new ArrayList<>();
    /**
     * Index into cityGroups of the last tapped group, read again when a drawer entry is tapped so
     * the drawer entry resolves against that group.
     */
    private int selectedGroupIndex;
    /**
     * Created lazily in loadCityList; applyCityData writes accepted server data back through it.
     */
    private CommonAreaCache cityListLoader;
    private AMapLocation lastLocation;

    @Override
    protected void init() {
        getToolbar().setTitle("选择城市");
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Views and adapters are set up before loading starts because the load callbacks fill
        // cityAdapter and write cityLocationText.
        setupCityList();
        setupSubCityList();
        loadCityList();

        locationListener = new LocationHelper.LocationListener() {
            @Override
            public void onLocationReceived(AMapLocation location) {
                // Location results are matched against cityGroups, so a fix that arrives before
                // the list has loaded is kept and matched once the list is shown.
                lastLocation = location;
                if (cityGroups.isEmpty()) {
                    return;
                }
                // Updates stop only once a fix can be matched against a loaded list, so an early
                // fix does not end locating.
                LocationHelper.getInstance(CityListActivity.this).stopLocation();
                String[] result = matchLocation(location.getProvince(), location.getCity(), location.getDistrict());
                if (result != null) {
                    selectedCityId = result[0];
                    selectedAddress = result[1];
                    cityLocationText.setText(selectedAddress);
                } else {
                    cityLocationText.setText("定位失败");
                    GpsPromptUtils.showGpsDialog(CityListActivity.this);
                }
            }

            @Override
            public void onLocationFailed() {
                GpsPromptUtils.showGpsDialog(CityListActivity.this);
            }
        };
        // The listener is removed in onDestroy so the shared helper stops calling this activity
        // after it is gone.
        LocationHelper.getInstance(this).addListener(locationListener);
    }

    /**
     * Returns {city id as text, group name + sub name} for the first group whose name appears in
     * the province and whose sub-entry name appears in the city or district; returns null if
     * nothing matches. Because matching uses contains, a group "Foo" matches the province "Foo
     * Province", and the order of cityGroups decides between several matches.
     */
    private String[] matchLocation(String province, String city, String district) {
        // When province and city are the same, the sub-list is matched against the district
        if (province.equals(city)) {
            for (int i = 0; i < cityGroups.size(); i++) {
                CityNode cityGroup = cityGroups.get(i);
                if (cityGroup.subList() != null && province.contains(cityGroup.cityName())) {
                    for (int j = 0; j < cityGroup.subList().size(); j++) {
                        CityNode subCity = (CityNode) cityGroup.subList().get(j);
                        if (district.contains(subCity.cityName())) {
                            // For example, group "Foo" with sub-entry "Bar" of id 12 yields {"12",
                            // "FooBar"}.
                            return new String[]{subCity.cityId() + "", cityGroup.cityName() + subCity.cityName()};
                        }
                    }
                }
            }
            return null;
        } else {
            // Otherwise the fix's city name is matched: province "Foo Province" with city "Bar
            // City" selects group "Foo" and its sub-entry "Bar".
            for (int i = 0; i < cityGroups.size(); i++) {
                CityNode cityGroup = cityGroups.get(i);
                if (cityGroup.subList() != null && province.contains(cityGroup.cityName())) {
                    for (int j = 0; j < cityGroup.subList().size(); j++) {
                        CityNode subCity = (CityNode) cityGroup.subList().get(j);
                        if (city.contains(subCity.cityName())) {
                            return new String[]{subCity.cityId() + "", cityGroup.cityName() + subCity.cityName()};
                        }
                    }
                }
            }
            return null;
        }
    }

    private void setupCityList() {
        cityListView = (ListView) findViewById(R.id.city_listview);

        // The location text is a list header, so it scrolls with the list and shifts every item
        // position by one.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_city_location_text, cityListView, false);
        cityLocationText = (TextView) headerView.findViewById(R.id.location_city);
        cityLocationText.setOnClickListener(v -> this.onLocationClick(v));
        cityLocationText.setText("正在定位城市...");
        cityListView.addHeaderView(headerView);

        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener((parent, view, position, id) -> this.onCityItemClick(parent, view, position, id));
    }

    private void onLocationClick(View v) {
        if (selectedCityId != null && !"".equals(selectedCityId)) {
            Intent i = new Intent("action_update_city");
            i.putExtra("tag_city_id", selectedCityId);
            i.putExtra("tag_address", selectedAddress);
            localBroadcast.sendBroadcast(i);
            finish();
        }
    }

    private void onCityItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the location header, which has its own click listener.
        if (position == 0) {
            return;
        }
        // With one header, position 1 maps to cityGroups index 0.
        selectedGroupIndex = position - cityListView.getHeaderViewsCount();
        CityNode cityNode = cityGroups.get(selectedGroupIndex);
        // Groups without sub-entries are chosen directly, without opening the drawer.
        if (cityNode.subList() == null || cityNode.subList().size() == 0) {
            Intent intent = new Intent("action_update_city");
            intent.putExtra("tag_city_id", cityNode.cityId());
            String groupName = cityGroups.get(selectedGroupIndex).cityName();
            String subName = cityNode.cityName();
            // Here groupName and subName both come from cityNode, so the address is the group's
            // own name.
            String cityAddr = groupName.equals(subName) ? subName : groupName + subName;
            intent.putExtra("tag_address", cityAddr);
            localBroadcast.sendBroadcast(intent);
            finish();
        } else {
            // An already open drawer is closed and reopened before it is refilled with the newly
            // tapped group.
            if (drawerLayout.isDrawerOpen(subCityListView)) {
                drawerLayout.closeDrawer(subCityListView);
            }
            drawerLayout.openDrawer(subCityListView);

            // Both the backing list and the adapter are cleared before refilling, so no entries
            // from a previously opened group remain.
            subCities.clear();
            subCityAdapter.clear();
            subCities.addAll(cityGroups.get(selectedGroupIndex).subList());
            subCityAdapter.addItems(subCities);
            subCityAdapter.notifyDataSetChanged();
        }
    }

    private void setupSubCityList() {
        subCityListView = (ListView) findViewById(R.id.city_sub_list);
        subCityAdapter = new CityListAdapter(this);
        subCityListView.setAdapter(subCityAdapter);
        subCityListView.setOnItemClickListener((parent, view, position, id) -> this.onSubCityItemClick(parent, view, position, id));
    }

    private void onSubCityItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer list has no header, so position indexes the group's sub list directly.
        CityNode subCityNode = (CityNode) cityGroups.get(selectedGroupIndex).subList().get(position);

        Intent intent = new Intent("action_update_city");
        intent.putExtra("tag_city_id", subCityNode.cityId());

        String groupName = cityGroups.get(selectedGroupIndex).cityName();
        String subName = subCityNode.cityName();
        // A shared name appears only once: group "Foo" with sub "Bar" gives "FooBar", while group
        // "Foo" with sub "Foo" gives "Foo".
        String cityAddr = groupName.equals(subName) ? subName : groupName + subName;
        intent.putExtra("tag_address", cityAddr);
        localBroadcast.sendBroadcast(intent);
        // Besides the broadcast, a drawer selection also posts a CityEvent on the default
        // EventBus.
        EventBus.getDefault().post(new CityEvent(subCityNode.cityId(), cityAddr));
        finish();
    }

    private void loadCityList() {
        if (cityListLoader == null) {
            cityListLoader = new CommonAreaCache(this);
        }
        cityListLoader.readAsync(new JsonFileCache.ReadCallback<CityListResponse>() {
            @Override
            public void onSuccess(CityListResponse data) {
                applyCityData(data);
            }

            @Override
            public void onError(Throwable e) {
                // A failed cache read is treated as having no cache, so the server is asked with
                // update time 0.
                applyCityData(null);
            }
        });
    }

    private void applyCityData(CityListResponse localData) {
        DratetiaApi api = ApiClient.createService(DratetiaApi.class);
        // The cached update time lets the server answer relative to the cached copy; 0 is sent
        // when there is no cache.
        api.getAreaList(localData == null ? 0L : localData.getData().getUpdateTime()).enqueue(new Callback<CityListResponse>() {
            @Override
            public void onResponse(Call<CityListResponse> call, Response<CityListResponse> response) {
                // Starts from the cached list. The server's response replaces it only when code is
                // 1 and both data and list are present, and only then is it written back to the
                // cache.
                CityListResponse remoteData = localData;
                if (response.body() != null && response.body().getCode() == 1) {
                    if (response.body().getData() != null && response.body().getData().getList() != null) {
                        remoteData = response.body();
                        cityListLoader.writeAsync(response.body());
                    }
                }

                if (remoteData != null) {
                    cityGroups.clear();
                    cityAdapter.clear();
                    cityGroups.addAll(remoteData.getData().getList());
                    cityAdapter.addItems(cityGroups);
                    cityAdapter.notifyDataSetChanged();
                    // A fix that arrived before the list was shown is matched now; location stops
                    // once a fix has been matched against the shown list.
                    if (lastLocation != null) {
                        locationListener.onLocationReceived(lastLocation);
                    }
                } else {
                    // Reached when neither the cache nor the server supplied a list.
                    Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CityListResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                if (localData != null) {
                    // With a cached list, a failed request goes through onResponse with an empty
                    // body, which falls back to showing the cached list.
                    onResponse(call, Response.success((CityListResponse) null));
                    return;
                }
                Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_cityselect;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper.getInstance(this).removeListener(locationListener);
    }
}
