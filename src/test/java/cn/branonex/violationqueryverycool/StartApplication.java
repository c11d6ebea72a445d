package cn.branonex.violationqueryverycool;

import com.dratetia.support.http.offline.OfflineCacheStore;

import java.io.File;

import cn.branonex.violationqueryverycool.app.CustomApplication;

/**
 * The app's Application with the backend setting that the start and the tests give it before it
 * starts: ApiClient's host rewrite points every host of the app's services at the stand-in.
 */
public class StartApplication extends CustomApplication {

    @Override
    public void onCreate() {
        // Android gives every app a native library directory (SoLoader reads it); Robolectric none.
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        new OfflineCacheStore(this).putHostRewrite("*", AppStart.backend().toString());
        super.onCreate();
    }
}
