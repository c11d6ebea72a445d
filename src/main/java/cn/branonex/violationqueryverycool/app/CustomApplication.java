package cn.branonex.violationqueryverycool.app;

import android.app.Application;
import android.content.Context;

import cn.branonex.violationqueryverycool.extra.drawee.FrescoConfig;
import cn.branonex.violationqueryverycool.network.interceptor.CommonParamInterceptor;
import cn.branonex.violationqueryverycool.network.interceptor.HttpLogInterceptor;
import cn.branonex.violationqueryverycool.network.interceptor.LogoutInterceptor;
import cn.branonex.violationqueryverycool.network.interceptor.RecentViewInterceptor;
import cn.branonex.violationqueryverycool.utils.ScreenshotMonitor;

import cn.branonex.common.account.user.AccountManager;

import cn.branonex.violationqueryverycool.model.main.AppealColumns;
import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.core.ShareRequest;
import com.dratetia.support.ad.AdConfig;
import com.dratetia.support.ad.AdManager;
import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.download.DownloadConfig;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ApiConfig;
import com.dratetia.support.location.LocalCityHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * The app's Application, named in the manifest: it keeps the one instance that the app's classes
 * reach through getInstance, getApp and getAppContext.
 */
public class CustomApplication extends Application {

    /**
     * The server environment: 0 online, 1 pre-release, 2 test (ApiConfig, the courier modules).
     */
    public static int environment = 0;

    public static boolean debugMode = false;

    /**
     * The modules that the courier starts: each one's com.dratetia.support.courier.*CourierIndex
     * registers its server and routes.
     */
    private static final String[] MODULES = {"app", "CLAddressBook", "CLBusinessCommon", "CLCity",
            "CLGarage", "CLGasStation", "CLInspection", "CLOwnerService", "clLogin", "clbaojia",
            "clcarservice", "clchelun", "clcommunity", "clfeedback", "clinfo", "cloilcardrecharg", "clusedcartrader"};

    private static CustomApplication instance;

    /** What the user last typed into a query's extra-data dialog, by plate (VehicleInfoFillDialog refills it). */
    public AppealColumns.CachedQueryData eventData;

    public void setEventData(String key, Map<String, String> data) {
        eventData = new AppealColumns.CachedQueryData(key, new HashMap<String, Object>(data));
    }

    public static CustomApplication getInstance() {
        return instance;
    }

    public static Application getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The app's interceptors see each request under the host its service names.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new CommonParamInterceptor());
        interceptors.add(new LogoutInterceptor());
        interceptors.add(new HttpLogInterceptor());
        interceptors.add(new RecentViewInterceptor());
        // ApiClient's env: 0 release, 1 test, 2 pre-release hosts of each service.
        ApiClient.init(new ApiConfig.Builder()
                .setContext(this)
                .setEnv(environment == 2 ? 1 : environment == 1 ? 2 : 0)
                .setInterceptors(interceptors)
                .build());
        CourierManager.getInstance().init(this, MODULES);
        Fresco.initialize(this, FrescoConfig.create(this));
        // The ad client asks with the user's token and the located city; it filters nothing.
        AdManager.INSTANCE.init(new AdConfig(this, getPackageName(), () -> AccountManager.getAcToken(this),
                () -> LocalCityHelper.getCityCode(this), () -> null, () -> null, () -> false, () -> false));
        DownloadManager.getInstance().init(new DownloadConfig.Builder(this).build());
        // The share channels' SDKs: WeChat under the app id that its bind names (wxappid); no Weibo key is named.
        ShareClient.getInstance().setShareContent(new ShareRequest.Builder(this)
                .setWechatConfig("your_wechat_app_id", "")
                .setWeiboConfig("", "", "")
                .build());
        ScreenshotMonitor.init(this);
        new AppInitializer(this).init();
    }
}
