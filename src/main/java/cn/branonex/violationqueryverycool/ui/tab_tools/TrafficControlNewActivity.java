package cn.branonex.violationqueryverycool.ui.tab_tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.DataResponse;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.model.tools.CityPushData;
import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;
import cn.branonex.violationqueryverycool.ui.BaseActivity;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.support.http.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A car's driving restrictions (限行提醒): for each city the server lists for its plate
 * (LimitDriving/get_list), the area, the restricted tail numbers, the hours, the rule and a tip.
 * Opened by the restriction car list and by traffic push links.
 */
public class TrafficControlNewActivity extends BaseActivity {
    private static final String EXTRA_CAR_ID = "car_id";

    private LinearLayout cityContainer;
    private PageAlertView alertView;

    public static void start(Context context, long carId) {
        Intent intent = new Intent(context, TrafficControlNewActivity.class);
        intent.putExtra(EXTRA_CAR_ID, carId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_traffic_control_new;
    }

    @Override
    protected void init() {
        setTitle("限行提醒");
        cityContainer = findViewById(R.id.limit_city_container);
        alertView = findViewById(R.id.alert);
        BisCarInfo car = DBAccessor.getInstance().getCarById(getIntent().getLongExtra(EXTRA_CAR_ID, 0));
        if (car == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.car_number)).setText(car.getFullCarNum());
        alertView.showLoading();
        ApiClient.createService(CouponApi.class).getLimitDrivingList(car.getFullCarNum())
                .enqueue(new Callback<DataResponse<CityPushData>>() {
                    @Override
                    public void onResponse(Call<DataResponse<CityPushData>> call, Response<DataResponse<CityPushData>> response) {
                        if (isFinishing()) {
                            return;
                        }
                        alertView.hideLoading();
                        DataResponse<CityPushData> body = response.body();
                        List<LimitCityModel> cities = body != null && body.getCode() == 0 && body.getData() != null
                                ? body.getData().getCity_list() : null;
                        if (cities == null || cities.isEmpty()) {
                            alertView.showAlert("该车辆所在城市暂无限行信息", R.drawable.clui_alert_no_record);
                            return;
                        }
                        for (LimitCityModel city : cities) {
                            cityContainer.addView(createCityRow(city));
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResponse<CityPushData>> call, Throwable t) {
                        if (!isFinishing()) {
                            alertView.hideLoading();
                            alertView.showStyledAlert("网络不给力，请稍后再试", PageAlertView.STYLE_NO_NET);
                        }
                    }
                });
    }

    private View createCityRow(LimitCityModel city) {
        View row = getLayoutInflater().inflate(R.layout.row_traffic_limit_city, cityContainer, false);
        ((TextView) row.findViewById(R.id.limit_city_name)).setText(city.getCity_name());
        ((TextView) row.findViewById(R.id.limit_target)).setText(city.getTarget());
        ((TextView) row.findViewById(R.id.limit_area)).setText(city.getArea());
        ((TextView) row.findViewById(R.id.limit_time)).setText(city.getTime());
        ((TextView) row.findViewById(R.id.limit_rule)).setText(city.getRule());
        ((TextView) row.findViewById(R.id.limit_tip)).setText(city.getTip());
        return row;
    }
}
