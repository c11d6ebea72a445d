/*
 * Edits one car's restriction push settings. init reads the car number from the launching Intent,
 * loads the current settings from the server, and fills two toggles and a city summary. Tapping
 * the city row opens TrafficControlCityList. The list it returns replaces limitCities, and if it
 * differs from the old one it is also stored in resultIntent. Saving posts the toggles and cities
 * as JSON. Dismissing the tip dialog calls finishWithResult, which passes resultIntent back to the
 * caller. limitCities is shared by the load callback, the city picker result and the save.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.tools.CityPushData;
import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.StringUtils;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.GsonProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficConfigAct extends BaseActivity {

    private TextView saveButton;

    /**
     * Read from the "extra_car_num" extra. After init it is non-empty, because init finishes the
     * activity otherwise.
     */
    String carNumber;

    ToggleButton yesterdayPushToggle;
    ToggleButton updatePushToggle;
    TextView limitCityText;
    View limitCityLayout;

    /**
     * Null until a load succeeds or the picker returns. It is always replaced as a whole, never
     * edited in place.
     */
    List<LimitCityModel> limitCities;

    /**
     * Stays null unless the picker returned a different city list. Once set, it is never cleared,
     * even if a later selection matches the original again.
     */
    Intent resultIntent;

    /**
     * The last data accepted from the server. Only refreshViews reads it.
     */
    CityPushData trafficConfig;

    /**
     * Marks the city picker launch. onActivityResult compares against this.requestCode because its
     * parameter has the same name.
     */
    private final int requestCode = 1001;

    public TrafficConfigAct() {
    }

    /**
     * The caller's requestCode receives this screen's result. The car number must be non-empty, or
     * init closes the screen at once.
     */
    public static void startTrafficConfig(Activity activity, int requestCode, String carNumber) {
        Intent intent = new Intent(activity, TrafficConfigAct.class);
        intent.putExtra("extra_car_num", carNumber);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * An empty car number sends no request. A response is used only when the body is non-null, its
     * code is 0 and its data is non-null. In every other case, including network failure, the
     * views keep their layout defaults.
     */
    public void loadTrafficConfig(String carno) {
        if (TextUtils.isEmpty(carno)) {
            return;
        }
        CouponApi retrofit = ApiClient.createService(CouponApi.class);
        retrofit.getLimitDrivingList(carno).enqueue(new Callback<DataResponse<CityPushData>>() {
            @Override
            public void onResponse(Call<DataResponse<CityPushData>> call, Response<DataResponse<CityPushData>> response) {
                DataResponse<CityPushData> data = response.body();
                if (data != null && data.getCode() == 0 && data.getData() != null) {
                    trafficConfig = data.getData();
                    // Taking the server list here lets the user save without opening the picker
                    // first.
                    limitCities = trafficConfig.getCity_list();
                    refreshViews();
                }
            }

            @Override
            public void onFailure(Call<DataResponse<CityPushData>> call, Throwable t) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_traffic_config;
    }

    @Override
    protected void init() {
        carNumber = getIntent().getStringExtra("extra_car_num");
        // Without a car number there is nothing to load or save. Returning before the view lookups
        // skips all setup.
        if (TextUtils.isEmpty(carNumber)) {
            finish();
            return;
        }
        // Every dismissal of tipDialog ends the screen through finishWithResult, including after
        // the success tip.
        tipDialog.setDismissListener(() -> finishWithResult());
        getToolbar().setTitle(carNumber);

        limitCityLayout = findViewById(R.id.limit_city_layout);
        limitCityText = findViewById(R.id.limit_city_tv);
        updatePushToggle = findViewById(R.id.push_traffic_msg);
        yesterdayPushToggle = findViewById(R.id.push_before_tb);
        saveButton = findViewById(R.id.save_tv);
        saveButton.setOnClickListener(this);
        limitCityLayout.setOnClickListener(this);
        // Runs after the view fields are assigned, because refreshViews writes to the toggles and
        // the city text.
        loadTrafficConfig(carNumber);
    }

    /**
     * RESULT_OK is set only when resultIntent exists. Otherwise finish leaves Android's default,
     * RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (resultIntent != null) {
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == limitCityLayout) {
            Intent selectCity = new Intent(v.getContext(), TrafficControlCityList.class);
            // A copy of the current selection is passed only when it is non-empty, so the picker
            // can start from it.
            if (limitCities != null && limitCities.size() != 0) {
                selectCity.putParcelableArrayListExtra(TrafficControlCityList.extraDataTag, new ArrayList<>(limitCities));
            }
            startActivityForResult(selectCity, requestCode);
        } else if (v == saveButton) {
            saveConfig();
        }
    }

    /**
     * An empty selection stops with a warning before any request is sent. The button stays
     * disabled until a callback runs, so repeated taps don't send duplicate saves. The body is a
     * JSON array with a single object holding carno_value, the two flags as 1 or 0, and city_list.
     */
    private void saveConfig() {
        if (limitCities == null || limitCities.size() == 0) {
            Tips.showWarning(this, "请选择限行的城市");
            return;
        }

        saveButton.setEnabled(false);
        tipDialog.showLoading("正在保存数据..");
        List<Object> paramList = new ArrayList<>();
        Map<String, Object> param = new HashMap<>();
        param.put("carno_value", carNumber);
        param.put("yesterday_push", yesterdayPushToggle.isChecked() ? 1 : 0);
        param.put("update_push", updatePushToggle.isChecked() ? 1 : 0);
        List<LimitCityModel> saveCityModels = new ArrayList<>();
        // Builds new models that carry only apikey, name and id, so any other fields of the
        // selected cities stay out of the payload.
        for (int i = 0; i < limitCities.size(); i++) {
            LimitCityModel limitCityModel = limitCities.get(i);
            LimitCityModel saveCityModel = new LimitCityModel();
            saveCityModel.setCity_apikey(limitCityModel.getCity_apikey());
            saveCityModel.setCity_name(limitCityModel.getCity_name());
            saveCityModel.setCity_id(limitCityModel.getCity_id());
            saveCityModels.add(saveCityModel);
        }
        param.put("city_list", saveCityModels);
        paramList.add(param);
        String js = GsonProvider.getGson().toJson(paramList);
        CouponApi retrofit = ApiClient.createService(CouponApi.class);
        retrofit.updateLimitDriving(js).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The response can arrive after the screen is gone. In that case views and the
                // dialog are left alone.
                if (isActivityDead()) {
                    return;
                }
                saveButton.setEnabled(true);
                BaseResponse data = response.body();
                if (data != null && data.getCode() == 0) {
                    tipDialog.showSuccess("保存成功", true);
                } else {
                    // Falls back to the generic failure text when the body is null or its message
                    // is empty.
                    tipDialog.showFail(data == null ? "保存失败" : StringUtils.defaultIfEmpty(data.getMsg(), "保存失败"));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (isActivityDead()) {
                    return;
                }
                saveButton.setEnabled(true);
                tipDialog.showFail("网络出问题");
            }
        });
    }

    /**
     * A push flag that parses to 1 checks its toggle. Any other parse result, for example "0" or
     * "2", leaves it unchecked.
     */
    void refreshViews() {
        if (trafficConfig != null) {
            updatePushToggle.setChecked(StringUtils.parseIntOrZero(trafficConfig.getUpdate_push()) == 1);
            yesterdayPushToggle.setChecked(StringUtils.parseIntOrZero(trafficConfig.getYesterday_push()) == 1);
            showCityNames(trafficConfig.getCity_list());
        }
    }

    /**
     * Shows at most the first two names, each followed by a space, plus a suffix when there are
     * more. For example, [A, B, C] gives "A B 等地区", [A] gives "A ", and null or empty clears the
     * text.
     */
    public void showCityNames(List<LimitCityModel> list) {
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i <= 1) {
                    sb.append((list.get(i)).getCity_name());
                    sb.append(" ");
                }
            }
            if (list.size() > 2) {
                sb.append("等地区");
            }
            limitCityText.setText(sb.toString());
        } else {
            limitCityText.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or one returning no data, leaves the current selection untouched.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            List<LimitCityModel> selectCities = data.getParcelableArrayListExtra(TrafficControlCityList.extraDataTag);
            // The comparison must happen before limitCities is overwritten, because it needs the
            // old list.
            boolean equal = isSameCityList(limitCities, selectCities);
            limitCities = selectCities;
            // Only hand a result back when the selected cities changed
            if (!equal) {
                resultIntent = new Intent();
                resultIntent.putParcelableArrayListExtra("trans_extra_city_list", new ArrayList<>(limitCities));
            }
            showCityNames(limitCities);
        }
    }

    /**
     * Returns false if either list is null, so a first selection after a failed load counts as a
     * change. Cities are compared by position: [a, b] against [b, a] is false. An item in the
     * first list with an empty apikey is skipped and matches anything.
     */
    boolean isSameCityList(List<LimitCityModel> cityList1, List<LimitCityModel> cityList2) {
        if (cityList1 == null || cityList2 == null) {
            return false;
        }
        if (cityList1.size() != cityList2.size()) {
            return false;
        }
        for (int i = 0; i < cityList1.size(); i++) {
            LimitCityModel item1 = cityList1.get(i);
            if (!TextUtils.isEmpty(item1.getCity_apikey()) && !item1.getCity_apikey().equals(cityList2.get(i).getCity_apikey())) {
                return false;
            }
        }
        return true;
    }
}
