package cn.branonex.violationqueryverycool;

import com.dratetia.support.http.offline.OfflineCacheStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.lang.reflect.Field;

import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.database.CacheManager;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.database.LicenseDatabase;
import cn.branonex.violationqueryverycool.database.WzSearchDatabaseHelper;
import cn.branonex.violationqueryverycool.ui.tab_main.query_violation.query.ViolationQueryClient;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;

import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.location.LocationHelper;

/**
 * The app's Application with the backend setting that the start and the tests give it before it
 * starts: ApiClient's host rewrite points every host of the app's services at the stand-in. Each
 * test's Application stands for a new process with a data directory of its own, so what static
 * fields keep with an earlier Application is dropped for it: AndroidX's view-model factory, the
 * app's database helper (DBAccessor, kept also by CarSyncManager, is given the new one), the
 * licence databases, the violation query client, which keeps the first caller's activity, the
 * signed-in user's message database (CacheManager), the location helper with its application and
 * the city that LocalCityHelper keeps (its prefs and their LiveData). The process-wide LiveData
 * (the car sync's results, the located city) start with no value and no post pending: a post whose
 * main-thread task an earlier test's end dropped would hold back every later post.
 */
public class StartApplication extends CustomApplication {

    @Override
    public void onCreate() {
        // Android gives every app a native library directory (SoLoader reads it); Robolectric none.
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib").getPath();
        new OfflineCacheStore(this).putHostRewrite("*", AppStart.backend().toString());
        try {
            field(ViewModelProvider.AndroidViewModelFactory.class, "sInstance").set(null, null);
            field(WzSearchDatabaseHelper.class, "instance").set(null, null);
            Object accessor = field(DBAccessor.class, "instance").get(null);
            if (accessor != null) {
                field(DBAccessor.class, "helper").set(accessor, WzSearchDatabaseHelper.getInstance(this));
            }
            field(LicenseDatabase.class, "instance").set(null, null);
            field(LicenseDatabase.class, "fallback").set(null, null);
            field(ViolationQueryClient.class, "instance").set(null, null);
            CacheManager.reset();
            field(LocationHelper.class, "instance").set(null, null);
            for (String name : new String[]{"prefs", "locationLive", "platformLive"}) {
                field(LocalCityHelper.class, name).set(null, null);
            }
            unset(LocalCityHelper.getLocationData());
            unset(LocalCityHelper.getPlatformData());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // After the start: CarSyncManager takes the app's DBAccessor, which needs it, when first loaded.
        try {
            unset(CarSyncManager.INSTANCE.getResult());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void unset(LiveData<?> live) throws ReflectiveOperationException {
        Object notSet = field(LiveData.class, "NOT_SET").get(null);
        field(LiveData.class, "mData").set(live, notSet);
        field(LiveData.class, "mPendingData").set(live, notSet);
        field(LiveData.class, "mVersion").set(live, -1);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
