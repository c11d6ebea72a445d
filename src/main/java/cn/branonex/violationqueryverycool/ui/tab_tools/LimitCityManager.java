package cn.branonex.violationqueryverycool.ui.tab_tools;

import cn.branonex.violationqueryverycool.api.CarServiceApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.tools.CityListResponse;
import cn.branonex.violationqueryverycool.model.tools.LimitCityModel;
import cn.branonex.violationqueryverycool.utils.AppTimePrefs;

import com.dratetia.support.http.ApiClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cities with driving restrictions. init (at the main screen's start) asks the server for the
 * list changed since the last update time it gave, and keeps a new list in the database, where
 * getCities reads it.
 */
public class LimitCityManager {
    private static final String KEY_UPTIME = "limit_city_uptime";
    private static LimitCityManager instance;

    public static synchronized LimitCityManager getInstance() {
        if (instance == null) {
            instance = new LimitCityManager();
        }
        return instance;
    }

    public void init() {
        long uptime = AppTimePrefs.getLong(CustomApplication.getAppContext(), KEY_UPTIME);
        ApiClient.createService(CarServiceApi.class).getCityLimitInfos(uptime).enqueue(new Callback<CityListResponse>() {
            @Override
            public void onResponse(Call<CityListResponse> call, Response<CityListResponse> response) {
                CityListResponse body = response.body();
                if (body == null || body.getCode() != 0 || body.getData() == null) {
                    return;
                }
                List<LimitCityModel> cities = body.getData().getList();
                if (cities != null && !cities.isEmpty()) {
                    DBAccessor.getInstance().saveLimitCities(cities);
                    AppTimePrefs.putLong(CustomApplication.getAppContext(), KEY_UPTIME, body.getData().getUptime());
                }
            }

            @Override
            public void onFailure(Call<CityListResponse> call, Throwable t) {
            }
        });
    }

    public List<LimitCityModel> getCities() {
        return DBAccessor.getInstance().getAllLimitCities();
    }
}
