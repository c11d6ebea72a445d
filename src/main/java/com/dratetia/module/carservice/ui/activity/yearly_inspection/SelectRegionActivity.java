/*
 * Lets the user pick a province, then optionally a city and a county, from a region tree, and
 * returns the picks to the caller as an activity result. The launch extras choose the tree: the
 * online-city list or the full region list. They also set how deep the user must go. Each tree is
 * first read from a local JSON cache and then refreshed from the server, sending the cache's
 * update time. The fields step and the selected* models drive a single RecyclerView: each tap
 * moves one level down, and back moves one level up or closes the screen.
 */
package com.dratetia.module.carservice.ui.activity.yearly_inspection;

import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.bean.CarServiceRegionModel;
import com.dratetia.module.carservice.bean.RegionCity;
import com.dratetia.module.carservice.ui.activity.BaseActivity;
import com.dratetia.module.carservice.util.JsonFileCache;
import com.dratetia.module.carservice.util.RegionAllListCache;
import com.dratetia.module.carservice.util.RegionOnlineCityListCache;
import com.dratetia.module.carservice.util.PlateProvinceMatcher;
import com.dratetia.module.carservice.widget.CustomProgressFragment;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Screen state lives in step plus the three selected models, and one adapter swaps its items as
 * the user moves between levels.
 */
public class SelectRegionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RegionAdapter adapter;
    // step: 0选择省；1：选择市；2：选择县
    private int step = 0;
    /**
     * Top-level provinces from the last loaded tree; the back action restores them when returning
     * from the city level.
     */
    private List<CarServiceRegionModel> regionList;
    private CarServiceRegionModel selectedProvince;
    private CarServiceRegionModel selectedCity;
    private CarServiceRegionModel selectedCounty;
    /**
     * type=2，加载在线城市列表
     * 其他值，加载全部地区列表
     */
    private int type;
    /**
     * level=2,默认,省市县都要选择
     * level=1，省市两级，不需要县
     * level=0，只要省即可
     */
    private int level;
    /**
     * Both loaders are created lazily on first use and reused to save fresh server data after a
     * successful response.
     */
    private RegionAllListCache provinceLoader;
    private RegionOnlineCityListCache regionTreeLoader;
    /**
     * Plate number read from the launching intent's "carnumber" extra; when present, matching
     * provinces are shown as unselectable at step 0.
     */
    private String carNumber;

    /**
     * Callers receive the result in onActivityResult with the given requestCode; type and level
     * map to the "extraType" and "extraLevel" extras read in initViews.
     */
    public static void start(Fragment from, int type, int level, int requestCode) {
        Intent intent = new Intent(from.getContext(), SelectRegionActivity.class);
        intent.putExtra("extraType", type);
        intent.putExtra("extraLevel", level);
        from.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity from, int type, int level, int requestCode) {
        Intent intent = new Intent(from, SelectRegionActivity.class);
        intent.putExtra("extraType", type);
        intent.putExtra("extraLevel", level);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clcarservice_activity_select_region;
    }

    @Override
    protected void initViews() {
        clearInputMethodReferences();

        // Missing extras default to the full region list (type 0) and to the full
        // province-city-county depth (level 2).
        step = 0;
        type = getIntent().getIntExtra("extraType", 0);
        level = getIntent().getIntExtra("extraLevel", 2);

        carNumber = getIntent().getStringExtra("carnumber");

        recyclerView = findViewById(R.id.recyclerview);
        adapter = new RegionAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Only type 2 loads the online-city tree; any other value, including the default 0, loads
        // the full region tree.
        if (type == 2) {
            loadCities();
        } else {
            loadProvinces();
        }
    }

    /**
     * Sets the toolbar title and routes the toolbar's navigation button through goBack, so it
     * behaves like the system back key.
     */
    private void clearInputMethodReferences() {
        toolbar.setTitle("选择地区");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Back is step-aware: it climbs one level instead of closing unless the province list is
     * showing.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * A cache read error is treated like an empty cache, so the network request still runs, with
     * update time 0.
     */
    private void loadProvinces() {
        if (provinceLoader == null) {
            provinceLoader = new RegionAllListCache(this);
        }
        provinceLoader.load(new JsonFileCache.ReadCallback<RegionCity>() {
            @Override
            public void onSuccess(RegionCity data) {
                showProvinces(data);
            }

            @Override
            public void onError(Throwable cause) {
                showProvinces(null);
            }
        });
    }

    /**
     * Shows a progress dialog and asks the server for the region list newer than the cached copy;
     * cache may be null when nothing was stored or reading failed.
     */
    private void showProvinces(final RegionCity cache) {
        final CustomProgressFragment progressFragment = new CustomProgressFragment();
        progressFragment.showSafely(getSupportFragmentManager());
        ApiClient.createService(CarServiceApi.class)
                .getRegionList(cache == null ? 0L : cache.getUpdateTime())
                .enqueue(new Callback<RegionCity>() {
                    @Override
                    public void onResponse(Call<RegionCity> call, Response<RegionCity> response) {
                        // After the activity starts finishing, the callback returns early without
                        // touching views; the progress dialog is not dismissed on that path.
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismiss();

                        // The server data replaces the cache only when the code is 0 and the list
                        // is non-empty. For example, a code-0 reply with an empty list keeps the
                        // cached tree and does not overwrite the stored file.
                        RegionCity result = cache;
                        if (response.body() != null
                                && response.body().getCode() == 0
                                && response.body().getData() != null
                                && !response.body().getData().isEmpty()) {
                            result = response.body();
                            provinceLoader.save(response.body());
                        }

                        // With no cache and no usable reply, result stays null and the list is
                        // left empty with no message; the toast appears only when a usable result
                        // has no entries.
                        if (result != null) {
                            regionList = result.getData();
                            if (regionList == null || regionList.isEmpty()) {
                                Toast.makeText(SelectRegionActivity.this, "很遗憾，没有获取到省市信息，请重试", Toast.LENGTH_SHORT).show();
                            } else {
                                adapter.setItems(regionList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegionCity> call, Throwable t) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        // On network failure the cached list is shown when it has entries;
                        // otherwise the list stays as it was.
                        progressFragment.dismiss();
                        if (cache != null && cache.getData() != null && !cache.getData().isEmpty()) {
                            regionList = cache.getData();
                            adapter.setItems(regionList);
                        }
                    }
                });
    }

    /**
     * Same flow as loadProvinces, but it uses the online-city cache file and endpoint.
     */
    private void loadCities() {
        if (regionTreeLoader == null) {
            regionTreeLoader = new RegionOnlineCityListCache(this);
        }
        regionTreeLoader.load(new JsonFileCache.ReadCallback<RegionCity>() {
            @Override
            public void onSuccess(RegionCity data) {
                showCities(data);
            }

            @Override
            public void onError(Throwable cause) {
                showCities(null);
            }
        });
    }

    /**
     * Mirrors showProvinces step for step against the online-city endpoint; its top level is still
     * stored in regionList, so back navigation works the same for both trees.
     */
    private void showCities(final RegionCity cache) {
        final CustomProgressFragment progressFragment = new CustomProgressFragment();
        progressFragment.showSafely(getSupportFragmentManager());
        ApiClient.createService(CarServiceApi.class)
                .getOnlineCityList(cache == null ? 0L : cache.getUpdateTime())
                .enqueue(new Callback<RegionCity>() {
                    @Override
                    public void onResponse(Call<RegionCity> call, Response<RegionCity> response) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismiss();

                        RegionCity result = cache;
                        if (response.body() != null
                                && response.body().getCode() == 0
                                && response.body().getData() != null
                                && !response.body().getData().isEmpty()) {
                            result = response.body();
                            regionTreeLoader.save(response.body());
                        }

                        if (result != null) {
                            regionList = result.getData();
                            if (regionList == null || regionList.isEmpty()) {
                                Toast.makeText(SelectRegionActivity.this, "很遗憾，没有获取到省市信息，请重试", Toast.LENGTH_SHORT).show();
                            } else {
                                adapter.setItems(regionList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegionCity> call, Throwable t) {
                        if (isActivityFinishing()) {
                            return;
                        }
                        progressFragment.dismiss();
                        // Falls back to the cached tree only if it has entries; otherwise the list
                        // stays unchanged.
                        if (cache != null && cache.getData() != null && !cache.getData().isEmpty()) {
                            regionList = cache.getData();
                            adapter.setItems(regionList);
                        }
                    }
                });
    }

    /**
     * Step 0 closes without setting a result, so the caller sees the default cancelled result.
     */
    private void goBack() {
        switch (step) {
            case 0:
                finish();
                break;
            case 1:
                step = 0;
                adapter.setItems(regionList);
                break;
            case 2:
                step = 1;
                // Step 2 is only reached after the selected province had a non-empty child list,
                // so its cities can be shown again here.
                adapter.setItems(selectedProvince.getList());
                break;
        }
    }

    /**
     * Holds its own copy of the rows; setItems clears and refills it, so the lists from the region
     * tree are never modified.
     */
    private class RegionAdapter extends RecyclerView.Adapter {
        private ArrayList<CarServiceRegionModel> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRegionViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRegionViewHolder((RegionViewHolder) holder, position);
        }

        public RegionViewHolder createRegionViewHolder(ViewGroup parent, int viewType) {
            return new RegionViewHolder(LayoutInflater.from(SelectRegionActivity.this).inflate(R.layout.clcarservice_region_item, parent, false));
        }

        /**
         * Each bind replaces the row's click listener, and the listener reads the current step
         * when tapped, not the step at bind time.
         */
        public void bindRegionViewHolder(RegionViewHolder holder, final int position) {
            holder.nameView.setText(items.get(position).getName());
            // Only at the province level, and only when a plate number was supplied, is a province
            // that the matcher pairs with the plate greyed out. It also shows the matcher's hint
            // and is made non-clickable.
            if (step == 0 && !TextUtils.isEmpty(carNumber) &&
                    PlateProvinceMatcher.getInstance().matchesProvince(carNumber, items.get(position).getName())) {
                holder.nameView.setTextColor(getResources().getColor(R.color.clcs_new_version_gray_dark));
                holder.simpleView.setVisibility(View.VISIBLE);
                holder.simpleView.setText(PlateProvinceMatcher.getInstance().getUnsupportedHint());
                // The unsupported state is reset explicitly in the else branch because rows are
                // recycled between levels and between provinces.
                holder.itemView.setClickable(false);
            } else {
                holder.itemView.setClickable(true);
                holder.simpleView.setVisibility(View.GONE);
                holder.nameView.setTextColor(getResources().getColor(R.color.clcs_new_version_black));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        switch (step) {
                            case 0:
                                // The step advances before the decision below, so the next tap is
                                // read as a city tap whenever the child list is shown.
                                selectedProvince = items.get(position);
                                step = 1;
                                ArrayList<CarServiceRegionModel> list = selectedProvince.getList();
                                // Finishes at the province level when level is 0 or less, or when
                                // the province has no children. For example, level 0 returns just
                                // "selectedProvince" and a one-entry map of the province id to its
                                // name.
                                if (level <= 0 || list == null || list.isEmpty()) {
                                    Map<String, String> provinceMap = new HashMap<>();
                                    provinceMap.put(selectedProvince.getId(), selectedProvince.getName());
                                    intent.putExtra("selectedProvince", selectedProvince);
                                    // The cast to HashMap makes putExtra take the Serializable
                                    // overload, since a plain Map does not match any putExtra
                                    // overload.
                                    intent.putExtra("selectedProvinceMap", (HashMap<String, String>) provinceMap);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    adapter.setItems(selectedProvince.getList());
                                }
                                break;
                            case 1:
                                // Ignores a tap whose captured position is beyond the current
                                // rows, which can happen if the list was swapped after this row
                                // was bound.
                                if (items.size() <= position) {
                                    return;
                                }

                                selectedCity = items.get(position);
                                step = 2;
                                ArrayList<CarServiceRegionModel> citys = selectedCity.getList();
                                // With level 1, a city with children still finishes here,
                                // returning the province and the city. With level 2 and an empty
                                // county list, the result is the same.
                                if (level <= 1 || citys == null || citys.isEmpty()) {
                                    Map<String, String> provinceMap = new HashMap<>();
                                    Map<String, String> cityMap = new HashMap<>();
                                    provinceMap.put(selectedProvince.getId(), selectedProvince.getName());
                                    cityMap.put(selectedCity.getId(), selectedCity.getName());
                                    intent.putExtra("selectedProvince", selectedProvince);
                                    intent.putExtra("selectedCity", selectedCity);
                                    intent.putExtra("selectedProvinceMap", (HashMap<String, String>) provinceMap);
                                    intent.putExtra("selectedCityMap", (HashMap<String, String>) cityMap);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    adapter.setItems(selectedCity.getList());
                                }
                                break;
                            case 2:
                                // The county level is always the last; the result carries all
                                // three models and three single-entry id-to-name maps.
                                selectedCounty = items.get(position);
                                Map<String, String> provinceMap = new HashMap<>();
                                Map<String, String> cityMap = new HashMap<>();
                                Map<String, String> countyMap = new HashMap<>();

                                provinceMap.put(selectedProvince.getId(), selectedProvince.getName());
                                cityMap.put(selectedCity.getId(), selectedCity.getName());
                                countyMap.put(selectedCounty.getId(), selectedCounty.getName());

                                intent.putExtra("selectedProvince", selectedProvince);
                                intent.putExtra("selectedCity", selectedCity);
                                intent.putExtra("selectedCounty", selectedCounty);
                                intent.putExtra("selectedProvinceMap", (HashMap<String, String>) provinceMap);
                                intent.putExtra("selectedCityMap", (HashMap<String, String>) cityMap);
                                intent.putExtra("selectedCountyMap", (HashMap<String, String>) countyMap);
                                setResult(RESULT_OK, intent);
                                finish();
                                break;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Takes a list that must not be null, because addAll would throw on null; the callers pass
         * lists that were checked non-empty or that were already shown.
         */
        public void setItems(List<CarServiceRegionModel> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    private class RegionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView simpleView;

        public RegionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textview_name);
            simpleView = itemView.findViewById(R.id.textview_simple);
        }
    }

}
