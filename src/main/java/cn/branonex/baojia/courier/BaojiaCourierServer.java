/*
 * Connects the host app's courier framework to the car-quote module. The lifecycle callbacks copy
 * the user id, environment, token, city, city code and device token from the host's
 * AppCourierClient into static BaojiaConfig fields, and onAppStart then refreshes a tab badge from
 * the network. The other public methods let the host get fragment classes, the praise switch and
 * compare-car data, and set the source tag and app name. onApplication should run before
 * onAppStart, and setCarTypeId before onAppStart if its tag is to reach the badge request, because
 * the later steps read the static config. Network work runs off the main thread, and results come
 * back through mHandler or a registrar.
 */
package cn.branonex.baojia.courier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.UriRouter;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.BaojiaClassifier;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.model.SwitchStatusResponse;
import cn.branonex.baojia.ui.fragment.FragmentCarTypeList;
import cn.branonex.baojia.ui.fragment.FragmentMainNewCar;
import cn.branonex.baojia.ui.fragment.extracarlist.RecommendCarListFragment;
import cn.branonex.baojia.utils.CityResolver;
import cn.branonex.baojia.utils.CollectionServiceConnector;
import cn.branonex.baojia.utils.SharedPrefs;
import cn.branonex.baojia.utils.TipsPrefs;
import cn.branonex.baojia.utils.prefs.CarDepreciatePrefs;

import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierData;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.callback.CourierCallback;
import com.dratetia.support.courier.callback.CourierRegistrar;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.dratetia.support.toolsbox.ToolsBoxManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaojiaCourierServer implements CourierCallback {
    /**
     * Bound to the main looper, so a badge count worked out on a pool thread is handed to the host
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onApplication(String userId) {
        // The user id is stored before the client check, so it is kept even when setup stops
        // early; loadBadge later passes it to setTabBadge.
        BaojiaConfig.userId = userId;
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client == null) {
            AdLog.error("cannot get proxy of QueryViolations, init Baojia failed!");
            return;
        }

        // The test environment is checked first, so a client that reports both test and
        // pre-publish gets versionCode 2; pre-publish alone gives 1, and anything else gives 0.
        if (client.isTestEvn()) {
            BaojiaConfig.versionCode = 2;
        } else if (client.isPrePublishEvn()) {
            BaojiaConfig.versionCode = 1;
        } else {
            BaojiaConfig.versionCode = 0;
        }

        // The token comes from the courier app info, not from the AppCourierClient, so it is set
        // whenever the client exists.
        String token = CourierManager.getInstance().getAppInfo().getToken();
        BaojiaConfig.token = token;

    }

    @Override
    public void onAppStart() {
        // As in onApplication, a missing AppCourierClient is logged and start stops early.
        AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
        if (client == null) {
            AdLog.error("cannot get proxy of AppCourierClient, start Baojia failed!");
            return;
        }

        String city = client.getCity();
        // A null city falls back to resolving 上海 and logs a warning, so currentUser is assigned on
        // both paths.
        if (city != null) {
            BaojiaConfig.currentUser = CityResolver.resolveCity(CourierManager.getInstance().getAppInfo().getContext(), city);
        } else {
            BaojiaConfig.currentUser = CityResolver.resolveCity(CourierManager.getInstance().getAppInfo().getContext(),"上海");
            AdLog.warn("cannot get city from main project! set it as default 上海.");
        }

        String cityCode = client.getCityCode();
        // When the host gives no city code, nothing is assigned here and BaojiaConfig.cityCode
        // keeps whatever value it already held, which loadBadge then sends.
        if (cityCode != null) {
            BaojiaConfig.cityCode = cityCode;
        } else {
            AdLog.warn("cannot get cityCode from main project! set it as default \"021\"");
        }

        String deviceToken = client.getDeviceToken();
        // As with the city code, a null device token leaves BaojiaConfig.source unchanged.
        if (deviceToken != null) {
            BaojiaConfig.source = deviceToken;
        } else {
            AdLog.warn("cannot get deviceToken from main project! set it as default null");
        }
        // The date is saved before the connector starts, so later starts skip this block until the
        // date expires again; the ready listener does nothing.
        if (CarDepreciatePrefs.isDateExpired()) {
            CarDepreciatePrefs.saveDate();
            CollectionServiceConnector connector = new CollectionServiceConnector(CourierManager.getInstance().getAppInfo().getContext());
            connector.start(true, new CollectionServiceConnector.ServiceReadyListener() {
                @Override
                public void onReady() {}
            });
        }

        // 从网络加载红点
        loadBadge();
    }
    /**
     * 加载红点信息
     */
    private void loadBadge() {
        final Context context = CourierManager.getInstance().getAppInfo().getContext();
        final ToolsBoxManager repository = new ToolsBoxManager(context,new BaojiaClassifier());
        // The request below runs synchronously, so it is moved onto AsyncTask's shared pool; it
        // reads sourceTag and cityCode at the moment the task runs, not when onAppStart was
        // called.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Call<HomeResponse> call = ApiClient.createService(CarApi.class).getVrTag(BaojiaConfig.sourceTag,BaojiaConfig.cityCode);
            try {
                HomeResponse response = call.execute().body();
                // Only a reply with code 1 and data counts as success; any other reply leaves the
                // stored icons and the badge unchanged.
                if (response != null && response.getCode() == 1 && response.data != null){
                    List<ToolsBoxModel> models = response.data.boxList;
                    // A null or empty box list also skips saving, so the last saved icons and
                    // badge stay as they were.
                    if (models != null && models.size() >0) {
                        // 保存最新的小图标
                        repository.saveModels(models);
                        // 读取图标列表
                        List<ToolsBoxModel> list = repository.loadLocal();
                        // 得到红点角标
                        int count = 0;
                        // The badge counts entries in the reloaded local list, not in the raw
                        // response, whose isNew equals 1; for three models flagged 1, 0, 1 the
                        // badge becomes 2.
                        for (ToolsBoxModel model : list) {
                            if (1 == model.getIsNew()) {
                                count++;
                            }
                        }
                        // The count is copied into a final local so the posted lambda can capture
                        // it.
                        final int badgeCount = count;
                        // 切回主线程显示出来
                        mHandler.post(() -> {
                            // The client is looked up again on the main thread, and the update is
                            // dropped if it has become unavailable.
                            AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                            if (client != null) {
                                client.setTabBadge(BaojiaConfig.userId, badgeCount);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Network, parsing or storage failures are only printed, and the badge is left as
                // before.
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Routing is delegated entirely, and its boolean result goes back to the host unchanged.
        return UriRouter.dispatchUri(context, uri);
    }

    /**
     * These getters return fragment classes, not instances, so the host creates the fragments
     * itself.
     */
    public Class getFragmentCarTypeListClass() {
        return FragmentCarTypeList.class;
    }

    public Class getFragmentMainNewCar() {
        return FragmentMainNewCar.class;
    }

    public Class getFragmentRecommendClass() {
        return RecommendCarListFragment.class;
    }

    public void getBaoJiaDepreciateInfo(Context context) {
        // Nothing is returned; the call only passes the context to
        // TipsPrefs.setFirstDepreciateTip.
        TipsPrefs.setFirstDepreciateTip(context);
    }

    public void getCarPraiseIcon(final CourierRegistrar registrar) {
        // The request is queued asynchronously. The registrar gets a CourierData holding
        // switchStatue only when the reply has code 1 and data; a failure or any other reply never
        // calls it.
        ApiClient.createService(CarApi.class).getPraiseSwitch().enqueue(new Callback<SwitchStatusResponse>() {
            @Override
            public void onResponse(Call<SwitchStatusResponse> call, Response<SwitchStatusResponse> response) {
                if (response.body() != null && response.body().getCode() == 1 && response.body().data != null) {
                    CourierData data = new CourierData.Builder()
                            .put("switchStatue", response.body().data.switchStatue)
                            .build();
                    registrar.register(data);
                }
            }

            @Override
            public void onFailure(Call<SwitchStatusResponse> call, Throwable t) {

            }
        });
    }

    public List<Map<String, String>> getPKCarInfo(Context context) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        CompareCarDao mDao = new CompareCarDao(context);
        // The two string arguments are "0" and the current compare count, read just before the
        // query.
        List<CarModelItem> carInfoList1 = mDao.getCompareCars("0", "" + mDao.getCompareCount());
        // A null or empty result gives an empty list, so callers never receive null.
        if (carInfoList1 != null && carInfoList1.size() > 0) {
            for (CarModelItem modelItem : carInfoList1) {
                // Each compare car becomes its own map with the keys carId, carName, carSeries and
                // seriesLogo.
                Map<String, String> map = new HashMap<>();
                map.put("carId", modelItem.getCar_id());
                map.put("carName", modelItem.getCar_name());
                map.put("carSeries", modelItem.getSeriesName());
                map.put("seriesLogo", modelItem.getSeriesLogo());
                list.add(map);
            }
        }
        return list;
    }

    public int getPKCarCount(Context context) {
        // When the pk point flag is off, the count is reported as 0 even if compare cars are
        // stored.
        boolean pkPoint = SharedPrefs.getPkPoint(context);
        if (!pkPoint) {
            return 0;
        }
        CompareCarDao mDao = new CompareCarDao(context);
        return mDao.getCompareCount();
    }

    public void setCarTypeId(String carTypeId) {
        // This tag is sent as the first argument of the getVrTag request in loadBadge.
        BaojiaConfig.sourceTag = carTypeId;
    }

    public void setCarTypeName(String carsTypeName) {
        BaojiaConfig.appName = carsTypeName;
    }
}
