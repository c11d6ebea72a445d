/*
 * Two-level picker: provinces fill the main list, and a province's sub-cities fill a list in a
 * drawer. The city list cached in CityListPrefs is shown at once, then a network request replaces
 * both the list and the cache when it returns a non-empty result. Picking a province with no
 * sub-cities, or a sub-city, sends a local "city_selected" broadcast with province and city codes
 * and names, then finishes. provinceIndex links the two click handlers: a province click sets it,
 * and a sub-city click reads it back to find the province.
 */
package cn.branonex.violationqueryverycool.module.mycar.ui.selectcity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.model.CarModelApiResponse;
import cn.branonex.violationqueryverycool.module.mycar.model.city.CarCity;
import cn.branonex.violationqueryverycool.module.mycar.prefs.CityListPrefs;
import cn.branonex.violationqueryverycool.module.mycar.ui.selectcity.adapter.ValuationCityListAdapter;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, CityListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Holds the same entries cityAdapter shows, in the same order, so list positions (minus
     * headers) index into it.
     */
    private List<CarCity> provinces = new ArrayList<>();
    private List<CarCity> subCities = new ArrayList<>();

    private ListView cityListView;
    private ListView citySubListView;

    private ValuationCityListAdapter cityAdapter;
    private ValuationCityListAdapter citySubAdapter;

    private DrawerLayout drawerLayout;

    /**
     * Set only by a province click; until one happens it stays 0.
     */
    private int provinceIndex;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_cityselect;
    }

    @Override
    protected void init() {
        getToolbar().setTitle("选择城市");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        setupCityList();
        setupSubCityList();
        loadCities();
    }

    private void setupCityList() {
        cityListView = (ListView) findViewById(R.id.city_listview);
        cityAdapter = new ValuationCityListAdapter(this);
        cityListView.setAdapter(cityAdapter);

        cityListView.setOnItemClickListener(this::onCityListItemClick);
    }

    private void onCityListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows count in position, so they are subtracted; with one header, tapping position
        // 3 selects provinces.get(2).
        provinceIndex = position - cityListView.getHeaderViewsCount();

        CarCity city = provinces.get(provinceIndex);

        // A province with a null or empty sub list is itself the final choice, so its id and name
        // fill both the province and city extras.
        if (city.getSub() == null || city.getSub().size() == 0) {
            Intent intent = new Intent("city_selected");
            intent.putExtra("province_code", provinces.get(provinceIndex).getId());
            intent.putExtra("province_name", provinces.get(provinceIndex).getName());
            intent.putExtra("city_code", city.getId());
            intent.putExtra("city_name", city.getName());

            localBroadcast.sendBroadcast(intent);

            finish();
        } else {
            // Whether or not the drawer was open, it ends up open showing this province's
            // children.
            if (drawerLayout.isDrawerOpen(citySubListView)) {
                drawerLayout.closeDrawer(citySubListView);
            }
            drawerLayout.openDrawer(citySubListView);
            // Both the backing list and the adapter are cleared first, so the drawer never mixes
            // cities from two provinces.
            subCities.clear();
            citySubAdapter.clear();
            subCities.addAll(provinces.get(provinceIndex).getSub());
            citySubAdapter.addItems(subCities);
            citySubAdapter.notifyDataSetChanged();
        }
    }

    private void setupSubCityList() {
        citySubListView = (ListView) findViewById(R.id.city_sub_list);
        citySubAdapter = new ValuationCityListAdapter(this);
        citySubListView.setAdapter(citySubAdapter);

        citySubListView.setOnItemClickListener(this::onSubCityClick);
    }

    private void onSubCityClick(AdapterView<?> parent, View view, int position, long id) {
        // The city is read from the province's sub list, the same list copied into subCities when
        // the drawer was filled, so positions match.
        CarCity c = provinces.get(provinceIndex).getSub().get(position);
        Intent intent = new Intent("city_selected");
        intent.putExtra("province_code", provinces.get(provinceIndex).getId());
        intent.putExtra("province_name", provinces.get(provinceIndex).getName());
        intent.putExtra("city_code", c.getId());
        intent.putExtra("city_name", c.getName());
        localBroadcast.sendBroadcast(intent);

        this.finish();

    }

    private void loadCities() {
        // Showing the cached list first keeps the screen populated while the request runs or if it
        // fails.
        String cityList = CityListPrefs.getCityList(getApplicationContext());
        if (!TextUtils.isEmpty(cityList)) {
            List<CarCity> cityLists = GsonProvider.getGson().fromJson(cityList, new TypeToken<List<CarCity>>() {
            }.getType());
            // Both the cached list and the network list replace the current rows only when
            // non-empty.
            if (!cityLists.isEmpty()) {
                provinces.clear();
                cityAdapter.clear();
                provinces.addAll(cityLists);
                cityAdapter.addItems(provinces);
                cityAdapter.notifyDataSetChanged();
            }

        }

        ApiClient.createService(MainApi.class).getValuationCities().enqueue(new Callback<CarModelApiResponse<List<CarCity>>>() {
            @Override
            public void onResponse(Call<CarModelApiResponse<List<CarCity>>> call, Response<CarModelApiResponse<List<CarCity>>> response) {
                // A null body or empty data leaves the current list, cached or empty, without any
                // message.
                List<CarCity> citys = response.body() != null ? response.body().getData() : null;
                if (citys != null && citys.size() > 0) {
                    provinces.clear();
                    cityAdapter.clear();
                    provinces.addAll(citys);
                    cityAdapter.addItems(provinces);
                    cityAdapter.notifyDataSetChanged();

                    // The cache is written only after a non-empty response, so it always holds the
                    // last list that was shown.
                    String tmpProvinces = GsonProvider.getGson().toJson(citys);
                    CityListPrefs.saveCityList(CityListActivity.this, tmpProvinces);
                }
            }

            @Override
            public void onFailure(Call<CarModelApiResponse<List<CarCity>>> call, Throwable t) {
                // On failure only a toast appears; any cached list stays on screen.
                Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void finish() {
        super.finish();
    }
}
