/*
 * Sets up push and Bugly crash reporting for one Application; nothing happens until init is
 * called, which runs push setup before crash reporting. Crash reports are tagged with the install
 * channel, and debug mode is on only for the "test" and "pre_publish" channels. Two hosts are
 * registered with HttpLogInterceptor, and a crash callback drains the interceptor's buffered
 * request logs into an "apis" field on each report. A logged-in user's UID becomes the crash user
 * id.
 */
package cn.branonex.violationqueryverycool.app;

import android.app.Application;

import cn.branonex.violationqueryverycool.extra.crashuser.CrashUserReporter;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;
import cn.branonex.violationqueryverycool.network.interceptor.HttpLogInterceptor;
import cn.branonex.violationqueryverycool.utils.PushUtils;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInitializer {
    private Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    public void init() {
        PushUtils.initPush(application);
        initCrashReport();
    }

    private void initCrashReport() {
        final String channel = DeviceInfo.getDefaultChannel(application);
        // Any other channel, including null, gives false, because the literal is the receiver of
        // equals.
        boolean isDebug = "test".equals(channel) || "pre_publish".equals(channel);

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channel);
        strategy.setUploadProcess(true);

        final List<String> hosts = new ArrayList<>();
        hosts.add("msg-test.example");
        hosts.add("msg.example");
        HttpLogInterceptor.addFilters(hosts);

        // The callback is synchronized, so concurrent crashes drain the shared buffers one at a
        // time.
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String crashMessage, String crashStackTrace) {
                Map<String, String> map = new HashMap<>();
                StringBuilder stringBuilder = new StringBuilder();

                try {
                    // Empty buffers are skipped; if taking or joining them throws, the map is
                    // returned without the "apis" key.
                    for (StringBuilder api : HttpLogInterceptor.takeBuffers()) {
                        if (api.length() > 0) {
                            stringBuilder.append(api);
                        }
                    }

                    map.put("apis", stringBuilder.toString());
                } catch (Exception error) {
                    // nothing
                }

                return map;
            }
        });


        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", isDebug, strategy);
        // Set only when logged in, so crashes from anonymous users carry no user id.
        if (UserInfoPrefs.isLogin(application)) CrashReport.setUserId(UserInfoPrefs.getUID(application));

        // Only obtains the singleton; the returned instance is not kept.
        CrashUserReporter.getInstance();
    }

}
