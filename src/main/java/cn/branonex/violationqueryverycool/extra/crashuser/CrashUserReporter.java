/*
 * Keeps the crash-reporting user id in step with login state by listening for LoginEvent on the
 * default EventBus and setting the id on Bugly's CrashReport.
 */
package cn.branonex.violationqueryverycool.extra.crashuser;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfoPrefs;

import com.dratetia.libraries.login.event.LoginEvent;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CrashUserReporter {

    /**
     * Created eagerly, so the EventBus registration in the constructor happens when the class is
     * first initialized. It is never unregistered.
     */
    private static CrashUserReporter instance = new CrashUserReporter();

    public static CrashUserReporter getInstance() {
        return instance;
    }

    private CrashUserReporter() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // type 1 reports the current user id, type 3 resets it
        switch (event.type) {
            case 1:
                CrashReport.setUserId(UserInfoPrefs.getUID(CustomApplication.getAppContext()));
                break;
            case 3:
                CrashReport.setUserId("unknown");
                break;
        }
    }
}
